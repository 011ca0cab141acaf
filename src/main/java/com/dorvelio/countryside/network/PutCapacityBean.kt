/*
 * Holds an operator id with an integer duration and reduce value, all read-only.
 */
package com.dorvelio.countryside.network

data class PutCapacityBean(
    val operator_id: String,
    val duration: Int,
    val reduce_value: Int
)
