package crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a Base64 X.509 public key: encrypts a key for the server and checks the server's
 * signature of a reply.
 */
public final class RsaCipher {
    private RsaCipher() {
    }

    private static PublicKey publicKey(String base64Key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
    }

    public static byte[] encryptByPublicKey(String base64Key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(base64Key));
        return cipher.doFinal(data);
    }

    public static boolean verifySign(byte[] data, byte[] sign, String base64Key) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey(base64Key));
            signature.update(data);
            return signature.verify(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
