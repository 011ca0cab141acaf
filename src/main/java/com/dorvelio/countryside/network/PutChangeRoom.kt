/*
 * Describes one apartment by id and name with layout counts, area, image and allocations; no field
 * has a default.
 */
package com.dorvelio.countryside.network

data class PutChangeRoom(
    var apartment_id: String,
    var operator_id: String,
    var apartment_name: String,
    var area: Int,
    var parlors: Int,
    var rooms: Int,
    var toilets: Int,
    var apartment_image: String,
    var allocation_list: List<AllocationListBean.Allocation_listBean>
)
