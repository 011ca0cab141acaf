/*
 * Immutable pair of a file URL and a filename, both required at construction.
 */
package com.dorvelio.countryside.network.response

data class ImgFileBean(
    val file_url: String,
    val filename: String
)
