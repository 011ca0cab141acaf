/*
 * Holds one village info response as plain data classes: a count and two area totals, each kept as
 * a Double and as a String, beside a label list and a village list.
 */
package com.dorvelio.countryside.network.response

//response_villageinfo_bean
data class villageinfo_Bean(
    var count: Int,
    var area_buildings: Double,
    var area_sums: Double,
    var area_buildings_string: String,
    var area_sums_string: String,

    var labels_list: List<labels_list_bean>,

    var village_info: List<village_info_bean>
) {
    /**
     * One village entry. Only lng and lat are numeric; areas, phones, labels, ctime and utime are
     * Strings, so callers must parse them before doing arithmetic.
     */
    data class village_info_bean(
        var vid: String,
        var vname: String,
        var towns: String,
        var lng: Double,
        var lat: Double,
        var address: String,
        var location_link: String,
        var location_id: String,
        var area_sum: String,
        var area_building: String,
        var person_name: String,
        var person_phone: String,
        var village_phone: String,
        var union_phone: String,
        var labels: String,
        var ctime: String,
        var utime: String
    )

    /**
     * Pairs a label name with an Int status.
     */
    data class labels_list_bean(
        var label_name: String,
        var status: Int
    )
}
