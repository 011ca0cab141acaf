/*
 * Pairs a list of apartment ids, nullable and empty by default, with one shared layout, area,
 * image and allocation list.
 */
package com.dorvelio.countryside.network

data class PutAllChangeRoomBean(
    var apartment_list: List<String>?=arrayListOf(),
    var operator_id: String,
    var parlors: Int,
    var rooms: Int,
    var toilets: Int,
    var area: Int,
    var apartment_image: String,
    var allocation_list: List<AllocationListBean.Allocation_listBean>
)
