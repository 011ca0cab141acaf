/*
 * Holds app-wide constants: the request base address, keys for extras and stored values, request
 * codes, server status codes that are compared with ExceptionHandle.errorCode, picture folders,
 * the JSON media type for request bodies, and one mutable toast slot.
 */
package com.dorvelio.countryside.utils

import android.widget.Toast
import okhttp3.MediaType

object Constant {

    /// 基地址
    const val BASE_URL = "https://api.rental.example/app/open/"    //正式地址

    const val APP_ID = "YOUR_WECHAT_APP_ID"

    const val BIND_USERID = "bind_userid"
    const val PHONE_REGIST = "phone_regist"
    const val PHONE_FORGGET_PSD = "phone_forget_psd"
    const val CONTEXT_MSG = "context_msg"
    const val STATUS_ACTIVITY = "status_activity"
    const val WX_LOGIN = "wx_login"
    const val HSY = "hsy"
    const val TZQX = "tzqx"
    const val MY = "my"
    const val USER_ID = "userid"
    /**
     * USER_ID and USERID have the same value, so either name reads and writes the same key.
     */
    const val USERID = "userid"
    const val TOKEN = "token"
    const val ROLE = "role"
    const val USER_LOGIN = "user_login"
    const val SUCCESS = 0

    const val IDENTITY_CARD_BEFOR = 102
    const val IDENTITY_CARD_BRACK = 103
    const val IDENTITY_RL = 104

    const val NOT_LOGIN = 401

    const val IN_PATH = "/xqwklandlord/pic/"

    const val SD_PATH = "/sdcard/xqwklandlord/pic/"

    const val RESPONSE_INFO = "responseInfo"
    const val RC_STORAGE_PERM = 100

    var showToast: Toast? = null

    /**
     * This is computed once from BASE_URL, and getRequestBody signs the JSON only when it is true;
     * with BASE_URL as set here, neither comparison matches.
     */
    var isBeta = BASE_URL == "http://testapi.rental.example/"
            || BASE_URL == "https://api.rental.example/"

    val BODY_TYPE = MediaType.parse("application/json")

}
