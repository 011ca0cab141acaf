/*
 * Wraps one PutWXLogin.Wx_infoBean under the wx_userinfo property.
 */
package com.dorvelio.countryside.network

data class wxInfoBean(
    val wx_userinfo: PutWXLogin.Wx_infoBean
)
