/*
 * Plain data holders for a list of banner entries plus a separately stored count.
 */
package com.dorvelio.countryside.network.response

/**
 * Nothing keeps count equal to banner_info.size; both are set independently.
 */
data class banner_info_bean(
    var banner_info: List<banner_info_ist>,
    var count: Int
) {
    data class banner_info_ist(
        var uid: String,
        var image_name: String,
        var group_id: Int,
        var show: Int,
        var sort: Int,
        var title: String,
        var ctime: String,
        var utime: String,
        var read_count: Int,
        var link_type: Int,
        var link: String,
        var link2_type: Int,
        var link2: String
    )
}
