package crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES for the analytics payloads and stored JSON.
 */
object AesCrypto {

    /** AES/ECB with the UTF-8 bytes of the key string. */
    fun encrypt(key: String, data: ByteArray): ByteArray = ecb(Cipher.ENCRYPT_MODE, key, data)

    fun decrypt(key: String, data: ByteArray): ByteArray = ecb(Cipher.DECRYPT_MODE, key, data)

    /** AES/CBC; the first 16 bytes of iv are used. */
    @JvmStatic
    fun encrypt(key: ByteArray?, data: ByteArray?, iv: ByteArray?): ByteArray? = cbc(Cipher.ENCRYPT_MODE, key, data, iv)

    @JvmStatic
    fun decrypt(key: ByteArray?, data: ByteArray?, iv: ByteArray?): ByteArray? = cbc(Cipher.DECRYPT_MODE, key, data, iv)

    /** A random 128-bit key as 32 hex characters. */
    @JvmStatic
    fun generateKeyHex(): ByteArray {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }.toByteArray()
    }

    private fun ecb(mode: Int, key: String, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return cipher.doFinal(data)
    }

    private fun cbc(mode: Int, key: ByteArray?, data: ByteArray?, iv: ByteArray?): ByteArray? {
        if (key == null || data == null || iv == null) return null
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv.copyOf(16)))
        return cipher.doFinal(data)
    }
}
