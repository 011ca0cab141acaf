/*
 * Binds each banner_info_ist item to an adapter_item_zx row showing title, read count, time and a
 * rounded, high-priority Glide image. Taps on zx_img and wz_title are registered as child clicks,
 * so the list's owner receives them through BaseQuickAdapter's child-click listener rather than
 * through this class.
 */
package com.dorvelio.countryside.ui.adapter

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.countryside.R
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.utils.GlideRoundTransform

/**
 *@描述 咨询列表Adapter
 */
class NewsAdapter(val contexts: FragmentActivity?, datas: MutableList<banner_info_bean.banner_info_ist>) :
    BaseQuickAdapter<banner_info_bean.banner_info_ist, BaseViewHolder>(R.layout.adapter_item_zx, datas) {
    override fun convert(helper: BaseViewHolder, item: banner_info_bean.banner_info_ist) {
        helper.setText(R.id.zx_title,item.title)
        helper.setText(R.id.zx_num,item.read_count.toString())
        helper.setText(R.id.zx_time,item.ctime)
        helper.addOnClickListener(R.id.zx_img)
        helper.addOnClickListener(R.id.wz_title)
        val options1: RequestOptions = RequestOptions()
            .transform(GlideRoundTransform(10))//这里是为图片圆角时的设置
            .priority(Priority.HIGH)
        // With a null contexts the texts and click targets are still bound, but no image is
        // requested.
        contexts?.let {
            Glide.with(it)
                .load(item.image_name)
                .apply(options1)
                .into(helper.getView<ImageView>(R.id.zx_img))
        }
    }

}
