/*
 * Plain data holders: a list of villages, each with three string fields.
 */
package com.dorvelio.countryside.network.response

data class villageList_Bean(
    var village_list: List<Village_list>
) {
    data class Village_list(
        var bind_userid: String,
        var vid: String,
        var vname: String
    )
}
