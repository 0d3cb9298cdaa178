package qh;

import java.security.GeneralSecurityException;

/** Authenticated encryption, as a keyset's encrypting key: b decrypts. */
public interface b_2 {
    byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
