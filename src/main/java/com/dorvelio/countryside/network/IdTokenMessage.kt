/*
 * Builds encrypted credential strings. putSafeMessage packs the stored token and user id with a
 * nonce and a seconds timestamp into JSON and RSA-encrypts it. getAuthcodeSignature hashes a
 * message's encoded bytes and encrypts their first 100 characters, sending the rest beside them.
 * Both use the same embedded public key and return an empty string when anything throws.
 */
package com.dorvelio.countryside.network

import android.util.Log

import com.google.gson.Gson
import com.dorvelio.countryside.utils.RSA
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.sha3.HexUtils
import com.dorvelio.countryside.utils.sha3.Keccak
import com.dorvelio.countryside.utils.sha3.Parameters
import com.dorvelio.owner.common.body.PutAutoBody

import java.nio.charset.Charset

import org.json.JSONObject

object IdTokenMessage {
    /**
     * Accepts only the chars '0' to '9' (codes 48 to 57): "123" gives true, "12a" false, and the
     * empty string true because the loop never runs.
     */
    fun isNumeric(str: String): Boolean {
        for (i in 0 until str.length) {
            if( str[i].toInt() < 48|| str[i].toInt() > 57 ) {
                return  false
            }
        }
        return true
    }

    fun putSafeMessage(): String {
        // Both values come from SPreference with an empty default.
        var userid: String by  SPreference("userid", "")
        var mtoken: String by  SPreference("token", "")
        var jsonObject = JSONObject()
        jsonObject.put("tokenkey", mtoken)
        try {
            // A numeric userid goes into the payload as a number; any NumberFormatException (a
            // value too long for Long) is swallowed and the payload goes without it.
            if(isNumeric(userid) && !userid.isNullOrEmpty())  {
                jsonObject.put("userid", userid.toLong())
            }
        } catch (Ex: Exception) {

        }
        jsonObject.put("noncestr", IdWorker.getFlowIdWorkerInstance().nextId().toString())
        var timecurrent = System.currentTimeMillis()
        // The timestamp is in whole seconds, so 12345 ms becomes 12.
        jsonObject.put("timestamp", (timecurrent/1000).toInt())
        try {
            // Encrypts the whole JSON text under the embedded public key; any exception is logged
            // and yields an empty result.
            return RSA.encrypt(jsonObject.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1yG11OmRBie71vWhOKDhN2CKDEZIXO7BFcZgT7DfltEcVEEy1FooQa4YLWVIM0cNpk9IaNqDNPGPwbhi6iRMuxc44Og0mqgyaDgprTVOn31ZB3Q+lnBBGMFRzlRw4uS/LwWanROCTYwzw7rC+Yf3CyMWqR4TAj9j1BIt9+rP5M042d5B8o6n+AzVuqIWOHplaMJ4Jcyvt8bEFwxTQklz6IFl7B8kknI7hyBeYbf3EzFyos02SDv2yJRegY+jMaYiyfsbge276t1uYxcqll9VBvEGcoAjSKgjhEpIKH3WumbT0dyp0SpYoM3xXFkkPqNAG5VlKxBxVHg5XPpX++zWpwIDAQAB")
        }
        catch (e : Exception) {
            Log.e("tag", e.toString())
            return ""
        }
    }

    fun getAuthcodeSignature(  message :String): String {
        println("我竟来了")
        try {
            val result = RSA.getEncodeBase64(message)
            var ciphertext = String(result, Charset.forName("UTF-8"))
            // The signature covers the encoded bytes before any split, so it also covers the
            // attach part.
            val signture =  HexUtils.convertBytesToString(Keccak().getHash(   result, Parameters.SHA3_256))
            println("signture::  " + signture.toString())
            println("result::  " + ciphertext)
            var attach = ""
            // Only the first 100 characters are encrypted and the rest go plain in attach: 150
            // characters split into 100 and 50, and at exactly 100 attach stays empty.
            if(ciphertext.length>99){
                attach = ciphertext.subSequence(100,ciphertext.length ).toString()
                ciphertext= ciphertext.subSequence(0,100).toString()
            }
            ciphertext = RSA.encrypt(ciphertext, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1yG11OmRBie71vWhOKDhN2CKDEZIXO7BFcZgT7DfltEcVEEy1FooQa4YLWVIM0cNpk9IaNqDNPGPwbhi6iRMuxc44Og0mqgyaDgprTVOn31ZB3Q+lnBBGMFRzlRw4uS/LwWanROCTYwzw7rC+Yf3CyMWqR4TAj9j1BIt9+rP5M042d5B8o6n+AzVuqIWOHplaMJ4Jcyvt8bEFwxTQklz6IFl7B8kknI7hyBeYbf3EzFyos02SDv2yJRegY+jMaYiyfsbge276t1uYxcqll9VBvEGcoAjSKgjhEpIKH3WumbT0dyp0SpYoM3xXFkkPqNAG5VlKxBxVHg5XPpX++zWpwIDAQAB")
            System.out.println("ciphertext::  " + ciphertext)
            // Gson turns PutAutoBody (signature, encrypted head, attach) into the returned JSON.
            return Gson().toJson(PutAutoBody( signture, ciphertext,  attach))
        } catch (Ex: Exception) {
            println(Ex)
            Log.e("IdTokenMessage", "getAuthcodeSignature错误::"+Ex.toString())
            return ""
        }
    }

}
