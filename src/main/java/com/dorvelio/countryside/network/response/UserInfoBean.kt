/*
 * Wraps a single mutable nested user_info_bean record.
 */
package com.dorvelio.countryside.network.response

data class UserInfoBean (
    var user_info: user_info_bean
        )
{
    /**
     * All seven fields are mutable, non-null Strings without defaults.
     */
    data class user_info_bean(
        var userid: String,
        var mobile: String,
        var username: String,
        var icon: String,
        var nick: String,
        var ctime: String,
        var utime: String
            )
}
