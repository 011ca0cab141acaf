/*
 * Binds each banner_info_ist item to an adapter_item_fn row. BaseQuickAdapter calls convert once
 * per row, which shows the item's title under the icon and loads image_name into the icon with
 * Glide.
 */
package com.dorvelio.countryside.ui.adapter

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.countryside.R
import com.dorvelio.countryside.network.response.banner_info_bean

/**
 *@描述 功能图标列表adapter
 */
class FunctionAdapter(val contexts: FragmentActivity?, datas: MutableList<banner_info_bean.banner_info_ist>) :
    BaseQuickAdapter<banner_info_bean.banner_info_ist, BaseViewHolder>(R.layout.adapter_item_fn, datas) {
    override fun convert(helper: BaseViewHolder, item: banner_info_bean.banner_info_ist) {
        helper.setText(R.id.icon_name,item.title)
        // When contexts is null, the title is still set but no image request is made, and the icon
        // is left as it was.
        contexts?.let { Glide.with(it).load(item.image_name).into(helper.getView<ImageView>(R.id.icon)) }
    }

}
