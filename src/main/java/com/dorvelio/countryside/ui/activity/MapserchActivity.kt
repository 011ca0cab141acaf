/*
 * Runs a village search screen. A text field sends queries through MapPersenter, the results fill
 * a list, and a tap on one returns it to the caller. The villages list is shared:
 * getVillageSuccess replaces its contents and notifies the adapter, and the click handler reads
 * the same list by position. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.dorvelio.countryside.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.mvp.presenter.MapPersenter
import com.dorvelio.countryside.mvp.view.MapsVeiw
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean
import com.dorvelio.countryside.ui.adapter.IdentificationGetCommunityAdapter

/**
 * Village search: each change of the typed name asks the server for matching villages; picking
 * one returns RESULT_OK with "CommunityName" (vname) and "CommunityID" (vid).
 */
class MapserchActivity : BaseActivity(), MapsVeiw.View {

    private val mapPersenter: MapPersenter by lazy { MapPersenter() }
    /**
     * A val that is only cleared and refilled, so the list object given to the adapter is always
     * the one updated.
     */
    private val villages: MutableList<villageinfo_Bean.village_info_bean> = mutableListOf()
    private lateinit var adapter: IdentificationGetCommunityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mapserch)
        // Attached before the text watcher is set up, so a view is present when the first query
        // goes out.
        mapPersenter.attachView(this)

        adapter = IdentificationGetCommunityAdapter(this, villages)
        val recycler = findViewById<RecyclerView>(R.id.recycler_serch)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        // position indexes villages directly, so the click must refer to the list as it was last
        // shown.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(
                Activity.RESULT_OK, Intent()
                    .putExtra("CommunityName", villages[position].vname)
                    .putExtra("CommunityID", villages[position].vid)
            )
            finish()
        }

        // The back image leaves without setting a result.
        findViewById<View>(R.id.img_brack_serch).setOnClickListener { finish() }

        findViewById<EditText>(R.id.et_serch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Surrounding spaces are dropped, so a query of only spaces counts as empty. For
                // example, "  " clears the list and sends nothing.
                val name = s?.toString()?.trim() ?: ""
                if (name.isEmpty()) {
                    // Clearing on empty input drops the old results without a request.
                    villages.clear()
                    adapter.notifyDataSetChanged()
                    return
                }
                // The same query TaskFragment sends, with no town or label filter.
                mapPersenter.getVillage(
                    mapOf(
                        "towns" to "",
                        "vname" to name,
                        "person_name" to "",
                        "person_phone" to "",
                        "labels" to "",
                        "area_sum" to "",
                        "area_building" to "",
                        "page" to "1",
                        "pagesize" to "100"
                    )
                )
            }
        })
    }

    /**
     * Each answer replaces the previous results rather than adding to them.
     */
    override fun getVillageSuccess(result: BaseBean<villageinfo_Bean>) {
        villages.clear()
        villages.addAll(result.data.village_info)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching drops this activity from the presenter once it is destroyed.
        mapPersenter.detachView()
    }

    /**
     * Searches run without a loading indicator.
     */
    override fun showLoading() {}

    override fun dismissLoading() {}

    /**
     * The MapsVeiw callbacks below answer requests this screen never sends (it sends only
     * getVillage), so they do nothing here.
     */
    override fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>) {}

    override fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>) {}

    override fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>) {}

    override fun systemSuccess(result: BaseBean<system_config_bean>) {}

    override fun villageList(result: BaseBean<villageList_Bean>) {}

    override fun getnNewsnumSuccess(result: BaseBean<EmptyBean>) {}

    override fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>) {}
}
