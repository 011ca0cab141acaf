/*
 * Wraps a list of allocation entries, each with an id, a name and an integer status.
 */
package com.dorvelio.countryside.network

/**
 * 分期列表
 *
 * */
data class AllocationListBean(val allocation_list: List<Allocation_listBean>) {


    data class Allocation_listBean(
            var allocation_id : String,
            var allocation_name : String,
            var allocation_status : Int

    )
}
