/*
 * Carries a mutable token and role, each defaulting to an empty string.
 */
package com.dorvelio.countryside.network.response

data class LandladyResponse(
    var token: String = "",
    var role : String = ""
)
