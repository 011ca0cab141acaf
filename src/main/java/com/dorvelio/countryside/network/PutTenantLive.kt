/*
 * Wraps a single user id string in a data class.
 */
package com.dorvelio.countryside.network

data class PutTenantLive(
        val userid:String
)
