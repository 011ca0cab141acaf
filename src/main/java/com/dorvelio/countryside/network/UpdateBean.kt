/*
 * Three nested data classes give a code, msg and data layout, with the update details two levels
 * down.
 */
package com.dorvelio.countryside.network

data class UpdateBean(
    val code: Int,
    val msg: String,
    val data: DataBean
) {
    data class DataBean(
        val updateinfo: UpdateinfoBean
    ) {
        /**
         * mustUpdate and updateStatus are plain Ints whose values are not checked here.
         */
        data class UpdateinfoBean(
            val updateStatus: Int,
            val lastVersion: String,
            val mustUpdate: Int,
            val appUrl: String,
            val updateInfo: String
        )
    }
}
