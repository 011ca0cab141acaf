/*
 * Shows an about page whose texts, icons and link targets all come from one aboutInfo request made
 * through InitPresenter. onCreate attaches the activity as the presenter's view, starts the
 * request and wires taps on five areas. aboutInfoSuccess then fills the labels and images and
 * stores the returned items. Each tap picks its item by a fixed position in that stored list and
 * passes its label, link and link type to startactivity, which opens either the in-app web page or
 * WeChat.
 */
package com.dorvelio.countryside.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.base.view.WebViewPage
import com.dorvelio.countryside.mvp.presenter.InitPresenter
import com.dorvelio.countryside.mvp.view.InitView
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.UserInfoBean
import com.dorvelio.countryside.utils.WxUtils

class slsdActivity : BaseActivity(),InitView.View {

    private var initPresenter: InitPresenter = InitPresenter()
    /**
     * Filled by aboutInfoSuccess in response order, so index 0 is the top area, 1 the bottom, 2
     * the centre image, 3 the left and 4 the right.
     */
    private var aboutlist: MutableList<AboutInfoBean.about_info_bean> = mutableListOf()
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is attached before aboutInfo so the presenter has a target for its callback;
        // aboutInfoSuccess looks up views from the layout set below, so it relies on the result
        // arriving after setContentView.
        initPresenter.attachView(this)
        initPresenter.aboutInfo()
        setContentView(R.layout.activity_slsd)

        findViewById<CustomTitleBar>(R.id.bar_top_ljsd).setTitleLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })

        findViewById<LinearLayout>(R.id.pzzc).setOnClickListener {

            // aboutlist stays empty until aboutInfoSuccess runs, so a tap before the data arrives,
            // or after the request failed, does nothing.
            aboutlist.getOrNull(0)?.run { startactivity(label_name,link,link_type) }
        }
        findViewById<ImageView>(R.id.center_img).setOnClickListener {

            aboutlist.getOrNull(2)?.run { startactivity(label_name,link,link_type) }
        }
        findViewById<LinearLayout>(R.id.yjzc).setOnClickListener {

            aboutlist.getOrNull(3)?.run { startactivity(label_name,link,link_type) }
        }
        findViewById<LinearLayout>(R.id.czzc).setOnClickListener {

            aboutlist.getOrNull(1)?.run { startactivity(label_name,link,link_type) }
        }
        findViewById<LinearLayout>(R.id.kfzc).setOnClickListener {

            aboutlist.getOrNull(4)?.run { startactivity(label_name,link,link_type) }
        }

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun initSuccess(result: BaseBean<UserInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun updateinfoSuccess(result: BaseBean<EmptyBean>) {
        TODO("Not yet implemented")
    }

    /**
     * Reads items 0 to 5 by position: items 0, 1, 3 and 4 each give a title and an icon, item 2
     * gives only the centre icon, and item 5 gives only the bq_img icon, which is loaded without
     * the shared options.
     */
    override fun aboutInfoSuccess(result: BaseBean<AboutInfoBean>) {
        var option = RequestOptions()
        findViewById<TextView>(R.id.top_title).setText(result.data.about_info[0].label_name)
        findViewById<TextView>(R.id.botton_title).setText(result.data.about_info[1].label_name)
        findViewById<TextView>(R.id.let_title).setText(result.data.about_info[3].label_name)
        findViewById<TextView>(R.id.right_title).setText(result.data.about_info[4].label_name)
        Glide.with(this).load(result.data.about_info[5].icon).into(findViewById(R.id.bq_img))
        Glide.with(this).load(result.data.about_info[0].icon).apply(option).into(findViewById(R.id.top_img))
        Glide.with(this).load(result.data.about_info[1].icon).apply(option).into(findViewById(R.id.botton_img))
        Glide.with(this).load(result.data.about_info[2].icon).apply(option).into(findViewById(R.id.center_img))
        Glide.with(this).load(result.data.about_info[3].icon).apply(option).into(findViewById(R.id.let_img))
        Glide.with(this).load(result.data.about_info[4].icon).apply(option).into(findViewById(R.id.right_img))
        // addAll appends, so if this callback ran again, the first response's items would stay at
        // the indices 0 to 4 that the tap handlers use.
        aboutlist.addAll(result.data.about_info)

    }

    // type 1 opens the link in the web page, any other type goes through WeChat
    fun startactivity(title:String,url :String,type : Int){
        // An empty link makes the tap do nothing, whatever the type.
        if(url != ""){
            if(type==1){
                // The label and link are passed to WebViewPage as the "title" and "url" extras.
                startActivity(
                        Intent(
                                this@slsdActivity,
                                WebViewPage::class.java)
                                .putExtra("title",title)
                                .putExtra("url",url))
            }else{
                WxUtils.goToWX(url,"",this@slsdActivity)
            }
        }
    }
}
