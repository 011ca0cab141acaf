/*
 * Carries one mutable token string, which defaults to empty when not supplied.
 */
package com.dorvelio.countryside.network.response

data class FirstSetPsdResponse(var token: String = "")
