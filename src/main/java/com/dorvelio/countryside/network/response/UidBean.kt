/*
 * Wraps one read-only uid string that must be supplied at construction.
 */
package com.dorvelio.countryside.network.response

data class UidBean (
        val uid: String
        )
