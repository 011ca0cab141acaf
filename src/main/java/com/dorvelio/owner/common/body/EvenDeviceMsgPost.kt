/*
 * Mutable holder for an isUpdaterAll flag plus nullable unitName, floorID, status and search
 * values.
 */
package com.dorvelio.owner.common.body

data class EvenDeviceMsgPost(
    var isUpdaterAll: Boolean,
    var unitName: String?,
    var floorID: String?,
    var status: Int?,
    var search: String?
)
