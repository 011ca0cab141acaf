/*
 * Holds the new avatar and nickname as two read-only strings.
 */
package com.dorvelio.countryside.network

data class PutChangePersonBean(
    val icon: String, //头像
    val nick: String //昵称
)
