/*
 * Combines a login-response info object with mobile details into one value.
 */
package com.dorvelio.countryside.network

import com.dorvelio.countryside.network.response.LoginResponse

data class PutWXLogin(
        val wx_info :LoginResponse.Wx_infoBean,
        val mobile_info:Mobile_infoBean

) {

    /**
     * Mobile number, auth code and pl, all required strings.
     */
    data class Mobile_infoBean(
            val mobile:String,
            val authcode:String,
            val pl:String
    )

    /**
     * Nested profile type; the wx_info field uses LoginResponse.Wx_infoBean, not this one.
     */
    data class Wx_infoBean(
            val openid: String,
            val nickname: String,
            val sex: Int,
            val language: String,
            val city: String,
            val province: String,
            val country: String,
            val headimgurl: String,
            val privilege: List<Any>,
            val unionid: String)

}
