/*
 * Lists function entries fetched through MapPersenter in a snapping RecyclerView with
 * pull-to-refresh. onCreate attaches this activity as the presenter's view, and select then
 * requests the list. getFunctionInfoSuccess rebuilds letList, which the adapter shares, and stops
 * the refresh spinner. Tapping an entry opens a web page, a WxUtils target or slsdActivity,
 * depending on its link_type.
 */
package com.dorvelio.countryside.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.base.view.WebViewPage
import com.dorvelio.countryside.mvp.presenter.MapPersenter
import com.dorvelio.countryside.mvp.view.MapsVeiw
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean
import com.dorvelio.countryside.ui.adapter.FunctionAdapter
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.WxUtils

class FunnctionActivity : BaseActivity(), MapsVeiw.View {
    private val mapPersenter by lazy {
        MapPersenter()
    }
    /**
     * Backed by SPreference under the key "bind_userid", with "all" as the fallback; its value is
     * sent with every list request.
     */
    private var bind_userid: String by SPreference("bind_userid", "all")
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private var letList: MutableList<banner_info_bean.banner_info_ist> = mutableListOf()

    private val functionAdapter: FunctionAdapter by lazy {
        FunctionAdapter(
            this,
            letList
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.funnction_activity)
    findViewById<RecyclerView>(R.id.recycler_build_fragment_gd).adapter=functionAdapter

        // Attach the view before calling select so the presenter has a view to deliver the result
        // to.
        mapPersenter.attachView(this)

        findViewById<CustomTitleBar>(R.id.bar_top_gd).setTitleLeftClickListener(View.OnClickListener {
            finish()
        })
        // Snaps scrolling so that an item settles at the centre of the list.
        val linearSnapHelper: SnapHelper = LinearSnapHelper()
        linearSnapHelper.attachToRecyclerView(findViewById(R.id.recycler_build_fragment_gd))
        functionAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // position indexes letList directly, so the list must match what the adapter
                // shows.
                val bannerItem = letList[position]
                // Entries with an empty link ignore taps.
                if (bannerItem.link!= "") {
                    if (bannerItem.link_type == 1) {
                        val intent = Intent(
                            this@FunnctionActivity,
                            WebViewPage::class.java
                        )
                            .putExtra("title", bannerItem.title)
                            .putExtra("url", bannerItem.link)
                        startActivity(intent)
                    }else if (bannerItem.link_type== 2) {
                        WxUtils.goToWX(bannerItem.link,"",this@FunnctionActivity)
                    }
                    else {
                        // Any other link_type opens slsdActivity without passing the entry's link.
                        val intent = Intent(this@FunnctionActivity, slsdActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).setOnRefreshListener {

            select()
        }
        // A pull keeps the spinner on and reloads the list.
        findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).isRefreshing = true
            select()
        }
        // The first load starts at once, with the spinner showing.
        findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).isRefreshing = true
        select()
    }

    /**
     * Requests page 1 with up to 100 entries, show set to "1" and the other filters empty, so
     * entries past the first 100 are not fetched.
     */
    fun select() {
        mapPersenter.getFunctionInfo(
            mapOf(
                "title" to "",
                "date" to "",
                "show" to "1",
                "link_type" to "",
                "bind_userid" to bind_userid,
                "page" to "1",
                "pagesize" to "100",
            )
        )
    }

    override fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>) {
    }

    override fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>) {
        letList.clear()
        // Drops entries whose link is "2" before copying them; for example, three entries with
        // links "a", "2" and "" leave two rows, including the one with an empty link.
        val bannerLists = result.data.banner_info.filter {
            it.link!= "2"
        }

        for (bannerItem in bannerLists) {
            // Each kept entry is copied field by field, with the last two fields set to 0 and an
            // empty string.
            letList.add(
                banner_info_bean.banner_info_ist(
                    bannerItem.uid,
                    bannerItem.image_name,
                    bannerItem.show,
                    bannerItem.sort,
                    bannerItem.group_id,
                    bannerItem.title,
                    bannerItem.ctime,
                    bannerItem.utime,
                    bannerItem.read_count,
                    bannerItem.link_type,
                    bannerItem.link,
                    0,""
                )
            )
        }

        // The adapter is told that the whole list changed before the spinner is stopped.
        functionAdapter.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).isRefreshing = false
    }

    override fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>) {
    }

    override fun showLoading() {
    }

    /**
     * Also stops the spinner when the presenter ends loading.
     */
    override fun dismissLoading() {
        findViewById<SwipeRefreshLayout>(R.id.mSrlRefresh_gd).isRefreshing = false
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun systemSuccess(result: BaseBean<system_config_bean>) {
        TODO("Not yet implemented")
    }

    override fun getVillageSuccess(result: BaseBean<villageinfo_Bean>) {
    }

    override fun villageList(result: BaseBean<villageList_Bean>) {
        TODO("Not yet implemented")
    }

    override fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>) {
    }

    override fun getnNewsnumSuccess(result: BaseBean<EmptyBean>) {
    }

}
