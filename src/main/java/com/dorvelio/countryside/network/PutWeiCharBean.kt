/*
 * Wraps one required code string, which has no default.
 */
package com.dorvelio.countryside.network

data class PutWeiCharBean (
    val code:String//:	微信登录凭证


)
