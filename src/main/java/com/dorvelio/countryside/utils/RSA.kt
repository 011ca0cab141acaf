package com.dorvelio.countryside.utils

import android.util.Base64

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSA {

    /**
     * Encrypts text (UTF-8) with the Base64 X.509 public key, RSA/ECB/PKCS1Padding, and returns
     * the Base64 of the cipher bytes. One block only: a 2048-bit key takes at most 245 bytes.
     */
    fun encrypt(text: String, publicKey: String): String {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        // PKCS1 padding is random, so the same text gives different output on each call.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // NO_WRAP keeps the result free of line breaks.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * The Base64 (no line breaks) of the UTF-8 text, as bytes.
     */
    fun getEncodeBase64(text: String): ByteArray = Base64.encode(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
