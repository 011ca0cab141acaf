/*
 * Shows village_info_bean entries as adapter_mapname rows. BaseQuickAdapter calls convert for each
 * row, which writes only the entry's vname into tv_community.
 */
package com.dorvelio.countryside.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.countryside.R
import com.dorvelio.countryside.network.response.villageinfo_Bean

/**
 *@描述 社区列表
 */
class IdentificationGetCommunityAdapter(val contexts: Context, datas: MutableList<villageinfo_Bean.village_info_bean>) :
    BaseQuickAdapter<villageinfo_Bean.village_info_bean, BaseViewHolder>(R.layout.adapter_mapname, datas) {
    override fun convert(helper: BaseViewHolder, item: villageinfo_Bean.village_info_bean) {
        helper.setText(R.id.tv_community,item.vname)
    }


}
