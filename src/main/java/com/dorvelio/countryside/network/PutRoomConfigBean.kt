/*
 * Carries room details and an optional allocation list; every field has a default, so callers may
 * pass only some by name.
 */
package com.dorvelio.countryside.network

data class PutRoomConfigBean(

        val operator_id: String = "",
        val building_id: String = "",
        val apartment_name: String = "",
        val unit_name: String = "",
        val floor: Int = 0,
        val area: Int = 0,
        val parlors: Int = 0,
        val rooms: Int = 0,
        val toilets: Int = 0,
        val apartment_image: String = "",
        val allocation_list: MutableList<AllocationListBean.Allocation_listBean>? = mutableListOf()// 配置列表
)
