/*
 * Holds one record as plain data: identity and image names, dates, billing days, money amounts,
 * utility shares, prices and starting readings, plus three lists whose entry types are nested
 * below.
 */
package com.dorvelio.countryside.network

/**
 * Only rent and deposit are nullable and have defaults, so callers may omit them and get 0.0.
 * Fields declared var can be reassigned after construction, and copy() is shallow, so copies share
 * the same lists.
 */
data class PutTenantBean2 (
    val bid: String,
    val house_id: String,
    val username: String,
    val mobile: String,
    val idcard_number: String,
    val idcard_image_name_a: String,
    val idcard_image_name_b: String,
    val face_image_name: String,
    val wx_pay_qr: String,
    val start_date: String,
    val end_date: String,
    val pay_cycle: Int,
    val bill_create_which_day: Int,
    val bill_expire_which_day: Int,
    val rent: Double? = 0.0,
    val deposit: Double? = 0.0,
    val already_pay_money: Double,
    val share_power: Int,
    val share_cold_water: Int,
    val share_hot_water: Int,
    val price_power: Double,
    val price_cold_water: Double,
    var price_hot_water: Double,
    val init_value_power: Double,
    var init_value_cold_water: Double,
    var init_value_hot_water: Double,
    val other_fee_list: List<AdvantageListBean>,
    val together_person_list: List<RoommateBean>,
    var goup_list: List<gouplistbean>,
    val ctime: String,
    val openid: String,
    val wxqr: String,
    var status: Int,
    var bill_id: String,
    var meter_pay_status: Int,


    ) {


    /**
     * Outer-record equality compares these entries by all three fields, since data classes
     * generate equals from constructor properties.
     */
    data class AdvantageListBean(
        var fee_id: String,
        var fee_name: String,
        var fee_price: Double

    )

    /**
     * Identity fields are fixed, but the three image names are var and can be replaced in place.
     */
    data class RoommateBean(
        val username: String,
        val mobile: String,
        val idcard_number: String,
        var idcard_image_name_a: String,
        var idcard_image_name_b: String,
        var face_image_name: String
    )
    /**
     * All fields are val, so entries change only by replacing goup_list, which is var outside.
     */
    data class gouplistbean(
        val  goup_date: String,
        val  goup_type: Int,
        val  goup_value: Int
    )

}
