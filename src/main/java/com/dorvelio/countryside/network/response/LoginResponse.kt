package com.dorvelio.countryside.network.response

/**
 * Only token, role and userid have defaults, so rolelist and wx_userinfo must always be supplied when
 * constructing this class.
 */
data class LoginResponse (
        var token: String = "",
        var role: String = "",
        var userid: String = "",
        val rolelist: List<Role_List>,
        val wx_userinfo: Wx_infoBean

        )
{

    /**
     * Data class equals and hashCode compare the privilege Array by reference, so two beans with
     * equal privilege contents are not equal.
     */
    data class Wx_infoBean(
            val openid: String = "",
            val nickname: String = "",
            val sex: Int = 0,
            val language: String = "",
            val city: String = "",
            val province: String = "",
            val country: String = "",
            val headimgurl: String = "",
            val privilege: Array<String>,
            val unionid: String = ""
    )

    /**
     * If Gson builds these classes, it bypasses the constructor. A missing field can then be null
     * despite the non-null type, and defaults may not apply.
     */
    data class Role_List(
            val key: String,
            val value: String,
            val status: Int

    )
}
