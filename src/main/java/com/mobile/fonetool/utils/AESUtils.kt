/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode with PKCS5 padding; each call
 * builds a new cipher from the raw key.
 */
package com.mobile.fonetool.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    private const val AES_BLOCK_SIZE = 16
    /**
     * The output is the input padded up to the next multiple of 16 bytes, so 20 bytes become 32. A
     * key that is not 16, 24 or 32 bytes long makes init throw, and the method returns null.
     */
    fun encryptAesEcbPkcs5padding(pInBuff: ByteArray, pKey: ByteArray): ByteArray? {
        try {
            var keySpec = SecretKeySpec(pKey, "AES")
            var cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            return cipher.doFinal(pInBuff)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun decryptAesEcbPkcs5padding(pInBuff: ByteArray, pKey: ByteArray): ByteArray? {
        try {
            var keySpec = SecretKeySpec(pKey, "AES")
            var cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            return cipher.doFinal(pInBuff)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
