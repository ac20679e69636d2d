/*
 * Computes a keyed SHA-1 signature and returns it as text.
 */
package com.syleren.bh.utils

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSha1Signature {

    /**
     * The OAuth 1 signature of data: HMAC-SHA1 under key, Base64 on one line.
     */
    fun Signature(data: String, key: String): String {
        // A new Mac is made on each call, because a Mac object keeps state between calls.
        val mac = Mac.getInstance("HmacSHA1")
        // Both the key and the data are taken as UTF-8 bytes.
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        return Base64.encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
