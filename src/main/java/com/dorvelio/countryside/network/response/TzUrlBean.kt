/*
 * Groups an integer type with a url and a title, all mutable and required.
 */
package com.dorvelio.countryside.network.response

data class TzUrlBean (
        var type: Int,
        var url: String,
        var title: String
        )
