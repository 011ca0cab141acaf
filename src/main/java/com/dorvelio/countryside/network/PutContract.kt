package com.dorvelio.countryside.network

/**
 * Start and end times travel as plain strings, so their format and order are not checked here;
 * contract_type and sign_type are raw integer codes.
 */
data class PutContract(
    val operator_id: String, //变更人 | 签约人
    val apartment_id: String, //房屋id
    val userid: String, //客户id
    val contract_image: String, // 合同照片
    val start_time: String, //合同起始时间
    val end_time: String, //合同到期时间
    val contract_type: Int, //合同类型
    val sign_type: Int// 签约方式
)
