/*
 * Holds one response as plain data: a count, two area totals, labels, a list of link entries and a
 * nested village record, whose shapes the two inner classes define.
 */
package com.dorvelio.countryside.network.response

data class labels_list_Bean(
    var count: Int,
    var area_buildings: Double,
    var area_sums: Double,
    var labels_list: MutableList<String>,
    var link:MutableList<link_info>,
    var village_info: village_info_bean

)
{
    /**
     * Every property is a non-null String without a default, so each one must be supplied on
     * construction.
     */
    data class link_info
    (
        var uid: String,
        var sort_id: String,
        var type_id: String,
        var icon: String,
        var link: String,
        var wxapp: String
    )
    /**
     * Coordinates are Doubles, but the area figures stay Strings here.
     */
    data class village_info_bean
    (
        var vid: String,
        var vname: String,
        var towns: String,
        var lng: Double,
        var lat: Double,
        var address: String,
        var location_link: String,
        var area_sum: String,
        var area_building: String,
        var area_sum_string: String,
        var area_building_string: String,
        var person_name: String,
        var person_phone: String,
        var village_phone: String,
        var banner_text: String,
        var banner_icon: String,
        var union_phone: String,
        var labels: String,
        var ctime: String,
        var utime: String

    )

}
