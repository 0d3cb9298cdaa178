package biz;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

/** Signing certificates of packages. */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /** The Base64 of an X.509 signing certificate's public key, or null when it can't be read. */
    public static String publicKeyOf(BizContext context, byte[] certificate) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            return Base64.getEncoder().encodeToString(cert.getPublicKey().getEncoded());
        } catch (CertificateException | RuntimeException e) {
            return null;
        }
    }
}
