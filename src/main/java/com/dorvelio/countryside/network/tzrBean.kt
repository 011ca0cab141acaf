/*
 * Only uid and the three image-name fields are var, so they can be reassigned.
 */
package com.dorvelio.countryside.network

data class tzrBean(
    var uid: String,
    val username: String,
    val mobile: String,
    val idcard_number: String,
    var idcard_image_name_a :String,
    var idcard_image_name_b :String,
    var face_image_name :String
)
