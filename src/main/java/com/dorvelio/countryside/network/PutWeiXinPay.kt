/*
 * Carries four values together, all typed as String, including add_month.
 */
package com.dorvelio.countryside.network

data class PutWeiXinPay(
    val platform:String,
    val paytype:String,
    val add_month:String,
    val house_number:String
)
