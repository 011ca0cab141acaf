/*
 * Holds one tenant record for the network layer: contract terms, identity papers, contact numbers,
 * fee entries and roommates. Equality, hashCode and copy cover every constructor property,
 * including both lists.
 */
package com.dorvelio.countryside.network

/**
 * rent and deposit are nullable and default to 0.0 when omitted. collect_time_type, wastage_water
 * and wastage_e are var, so they can change after construction.
 */
data class PutTenantBean(
    val apartment_id: String,
    val userid: String,
    val person_type:String,
    val building_id:String,
    val papers_number: String,
    val papers_image1: String,
    val papers_image2: String,
    val start_time: String,
    val end_time: String,
    val operator_id: String,
    val name: String,
    val mobile: String,
    val phone: String,
    val rent: Double? = 0.0,
    val deposit: Double? = 0.0,
    val remind_status: Int,
    val remind_before: Int,
    val cycle_rent: Int,
    val raise_type: Int,
    val raise_value: Int,
    val bill_before: Int,
    var collect_time_type: Int,
    val cycle_raise: Int,
    var wastage_water: Double,
    var wastage_e: Double,
    val fee_list: MutableList<AdvantageListBean>,
    val roommate: MutableList<RoommateBean>
) {

    /**
     * One entry in fee_list; every field is var.
     */
    data class AdvantageListBean(
        var fee_id : String,
        var fee_name: String,
        var fee_status: Int,
        var fee_price: Double,
        var value_start: Double
    )

    /**
     * One roommate in roommate, with its own name, mobile and paper fields.
     */
    data class RoommateBean(
        val name: String,
        val mobile: String,
        val papers_number: String,
        val papers_image1: String,
        val papers_image2: String
    )
}
