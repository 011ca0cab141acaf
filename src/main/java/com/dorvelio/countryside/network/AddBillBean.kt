/*
 * Holds the values for adding one bill: house and tenant ids, pay and bill types, and one cost
 * line.
 */
package com.dorvelio.countryside.network

data class AddBillBean(val house_id: String, val tenant_userid: String,  val pay_type: Int,
                       val bill_type :  Int,
                       val add_or_sub :  Int, val sub_cost_name : String,
                       val sub_cost_value : Double, val sub_note : String, val sub_plan_pay_date : String)
