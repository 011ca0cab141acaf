/*
 * Pairs an operator id string with an integer add value.
 */
package com.dorvelio.countryside.network

data class PutRenewalBean(
        val operator_id:String,
        val add_value: Int
)
