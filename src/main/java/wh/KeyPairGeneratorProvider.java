package wh;

import com.google.crypto.tink.shaded.protobuf.a0_2;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** The key pair generator engine wrapper: its engine instance is the one createInstance gives. */
public interface KeyPairGeneratorProvider extends a0_2 {
    Object createInstance(String algorithm, Provider provider) throws GeneralSecurityException;

    @Override
    default Object e(String algorithm, Provider provider) throws GeneralSecurityException {
        return createInstance(algorithm, provider);
    }
}
