/*
 * Wraps a list of allocation entries, each pairing a mutable name with a vid.
 */
package com.dorvelio.countryside.network.response

data class AllocationListBean(val allocation_list: List<Allocation_listBean>) {
    data class Allocation_listBean(
            var allocation_name: String,
            var vid: String
    )
}
