/*
 * Wraps a list of about entries, each holding icon, label, link and location strings with empty
 * defaults.
 */
package com.dorvelio.countryside.network.response

data class AboutInfoBean(val about_info: List<about_info_bean>){

    data class about_info_bean(
        val icon: String = "",
        val label_name: String = "",
        val link: String = "",
        val link_type: Int = 1,
        val location_name: String = "",
        val sort_id: String ="",
        val utime: String = ""
    )
}
