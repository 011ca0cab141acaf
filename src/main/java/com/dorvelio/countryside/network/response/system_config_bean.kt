/*
 * Nested mutable holders for a system configuration: one wrapper property leads to a phone string,
 * four title/image/link/link_type entries and a list of town and icon name pairs. They hold no
 * logic; equality, hashing and copy come from the generated data-class members.
 */
package com.dorvelio.countryside.network.response

data class system_config_bean(
    var system_config: system_config_bean2
) {
    data class system_config_bean2(
        var union_phone: String,
        var home_page_middle_banner: home_page_middle_banner_bean,
        var policy: policy_bean,
        var policy3: policy_bean3,
        var village_banner: village_banner_bean,
        var towns_icon: List<banner_info_ist>
    ) {
        data class banner_info_ist(
            var towns_name: String,
            var icon_name: String
        )

        /**
         * policy_bean and home_page_middle_banner_bean have identical fields but are distinct
         * types, so their instances never compare equal to each other.
         */
        data class policy_bean(
            var title_name: String,
            var image_name: String,
            var link: String,
            var link_type: Int
        )

        data class policy_bean3(
            var title_name3: String,
            var image_name3: String,
            var link3: String,
            var link_type3: Int
        )

        data class home_page_middle_banner_bean(
            var title_name: String,
            var image_name: String,
            var link: String,
            var link_type: Int
        )

        data class village_banner_bean(
            var title_name4: String,
            var image_name4: String,
            var link4: String,
            var link_type4: Int
        )
    }
}
