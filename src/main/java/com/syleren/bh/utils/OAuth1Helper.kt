/*
 * Builds signed OAuth 1.0 request URLs using the HMAC-SHA1 method. getOauthURL splits the URL into
 * its base and query parts. generateParamString merges a fresh nonce and timestamp with the OAuth
 * fields and the query, then sorts them. generateBaseString joins the method, the encoded base URL
 * and the encoded parameters, and the signature computed over that string is appended as
 * oauth_signature.
 */
package com.syleren.bh.utils

import java.net.URLEncoder
import java.util.Locale
import kotlin.random.Random

object OAuth1Helper {

    private const val LENGTH = 12
    private val ALPHA_NUMERIC: List<Char> =
        ('0'..'9') + ('A'..'Z') + ('a'..'z')

    private fun generateBaseString(method: String, url: String, paramStr: String): String {
        return method.uppercase(Locale.getDefault()) + '&' + URLEncoder.encode(url, "UTF-8") + '&' + URLEncoder.encode(
            paramStr
        , "UTF-8")
    }

    private fun generateParamString(queries: String): String {
        val nonce = generateNonce()
        val timestamp = System.currentTimeMillis() / 1000
        var str = "oauth_consumer_key=YOUR_CONSUMER_KEY"
        str = str + "&oauth_nonce=$nonce" + "&oauth_signature_method=HMAC-SHA1" +
                "&oauth_timestamp=$timestamp" + "&oauth_version=1.0"
        // The queries string starts with '&', so its pairs join on directly, and an empty string
        // adds nothing.
        str+=queries
        // Parameters are sorted as required for the signature base string
        return str.split("&").sorted().joinToString("&")

    }

    fun getOauthURL(method: String, url: String): String {
        var baseUrl : String =""
        var queries : String=""
        if(url.contains("?")){
            var urlArr = url.split("?")
            baseUrl = urlArr[0]
            queries = "&"+urlArr[1]
        }
        else
            baseUrl = url
        val paramString = generateParamString(queries)
        val baseString = generateBaseString(method, baseUrl, paramString)
        val OAUTH_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
        // The signing key is the consumer secret followed by '&', with no token secret after it.
        val key = "$OAUTH_CONSUMER_SECRET&"
        val signature = HmacSha1Signature.Signature(baseString, key)
        val signatureParam = "&oauth_signature=" + URLEncoder.encode(signature, "UTF-8")
        var result = url+"?"+paramString+signatureParam
        // With a query string, the result keeps url's own query and appends only the OAuth
        // parameters, which sorting may have mixed in among the query's own.
        if(queries.length > 0){
            // Removing the query's own pairs leaves only the OAuth fields. For example, with
            // queries "&q=1" the split gives "" and "q=1"; both are removed, and the result
            // becomes url + "&" + the sorted OAuth pairs + the signature.
            var oauthParams = paramString.split("&") - queries.split("&").toSet()
            result = url+"&"+oauthParams.joinToString("&")+ signatureParam
        }

        return result
    }

    private fun generateNonce(): String {
        // Produces twelve characters, each drawn at random from the 62 digits and letters.
        return (1..OAuth1Helper.LENGTH)
            .map { Random.nextInt(0, OAuth1Helper.ALPHA_NUMERIC.size) }
            .map(OAuth1Helper.ALPHA_NUMERIC::get)
            .joinToString("")
    }
}
