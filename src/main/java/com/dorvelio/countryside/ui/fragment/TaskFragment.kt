/*
 * Shows a map of villages that can be filtered by town, by tag labels and by a searched name, and
 * keeps the tag chips and header in step with each server response. initView sets up the map and
 * its listeners and then calls select(). select() asks MapPersenter for the system config and the
 * village list, and the presenter answers through systemSuccess and getVillageSuccess.
 * getVillageSuccess clears the map, redraws the district outline through search(), rebuilds
 * tagList and places markers. The click handlers, the callbacks and the adapters share fields such
 * as tagList statuses, labels, towns, num and the yctype, qxtype, bqboolean, type and sdq_type
 * flags, which the handlers set and the callbacks read and reset.
 */
package com.dorvelio.countryside.ui.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseFragment
import com.dorvelio.countryside.base.view.RankingPopupWindow
import com.dorvelio.countryside.mvp.presenter.MapPersenter
import com.dorvelio.countryside.mvp.view.MapsVeiw
import com.dorvelio.countryside.network.response.AllocationListBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean
import com.dorvelio.countryside.ui.activity.MapserchActivity
import com.dorvelio.countryside.ui.activity.wdActivity
import com.dorvelio.countryside.ui.adapter.FlowTag2Adapter
import com.dorvelio.countryside.ui.adapter.FlowTagAdapter
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.ThreadUtil
import com.dorvelio.countryside.utils.ToastUtil
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

/**
 * The fragment registers itself with the map as the marker, POI and info-window click listener, so
 * every map tap event comes back to the overrides below.
 */
class TaskFragment : BaseFragment(), DistrictSearch.OnDistrictSearchListener, View.OnClickListener, MapsVeiw.View,
    AMap.OnPOIClickListener,
    AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    var isDestroy = false

    /**
     * onCreate runs before the view exists, so the saved state is kept here until initView can
     * pass it to MapView.onCreate.
     */
    private var bundle: Bundle? = null
    /**
     * Holds only the most recent marker added in getVillageSuccess; each loop pass overwrites it.
     */
    var marker: Marker? = null
    private var markerOption: MarkerOptions? = null

    private var progDialog: ProgressDialog? = null// 显示进度框
    private var mMapView: MapView? = null// 地图控件
    private var mAMap: AMap? = null// 地图对象


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)//生命周期相关
        bundle = savedInstanceState
    }

    override fun initView() {

        // initView uses requireView(), so it must run after the fragment's view has been created.
        mMapView = requireView().findViewById<MapView>(R.id.map)
        // The MapView must get onCreate before its map is read; the lifecycle overrides below also
        // depend on mMapView having been set here.
        mMapView?.onCreate(bundle)// 此方法必须调用
        mAMap = mMapView?.map//防止空指针
        mAMap?.uiSettings?.isZoomControlsEnabled = false
        mAMap?.setOnMarkerClickListener(this)
        // The view is attached before the first select(), so the presenter's callbacks can reach
        // this fragment.
        mapPersenter.attachView(this)

        mAMap?.setOnPOIClickListener(this)


        mAMap?.setOnInfoWindowClickListener(this)

        // The first query runs with towns and labels both "" and whatever text the name field
        // holds.
        select()


        //限制地图范围


        val southwestLatLng = LatLng(22.615908, 112.9142)
        // The camera is kept inside the rectangle between these two corners, each given as
        // latitude then longitude.
        val northeastLatLng = LatLng(23.135613, 113.435197)
        val latLngBounds = LatLngBounds(southwestLatLng,northeastLatLng)
        mAMap?.setMapStatusLimits(latLngBounds)

        initMultiFlowTagLayout()

        initMultiFlowTagLayout2()


        // The town picker lists znameList, which systemSuccess fills, and marks the current header
        // name. Picking a town clears the name field and labels and sets yctype and qxtype back to
        // true. The next response then resets the more/less buttons, and the next toggle-all tap
        // selects all. The pick also loads the town icon from zlist at the same position and
        // re-queries for that town.
        requireView().findViewById<ImageView>(R.id.xhzq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                RankingPopupWindow(
                    activity as Activity, znameList,
                    requireView().findViewById<TextView>(R.id.tv_home_village_name)?.text.toString(), object :
                        RankingPopupWindow.Listener {
                        override fun onItemClickListener(position: Int) {
                            requireView().findViewById<TextView>(R.id.yqname).text = ""
                            requireView().findViewById<TextView>(R.id.yqname).text = ""
                            labels = ""
                            yctype = true
                            qxtype = true
                            var options = RequestOptions()

                            // The same image is used as placeholder and error image, so the icon
                            // view shows it while loading and when loading fails.
                            options.placeholder(R.mipmap.icon).error(R.mipmap.icon)


                            context?.let {
                                Glide.with(it).load(zlist[position].icon_name)
                                    .apply(options)
                                    .into(requireView().findViewById(R.id.icon));
                            }
                            requireView().findViewById<TextView>(R.id.tv_home_village_name).text = znameList[position]

                            towns = znameList[position]
                            select()
                        }
                    },
                    requireView().findViewById(R.id.xhzq),
                    2.0,
                    40
                )
            }
        })



        // Opens the search screen with request code 1, which onActivityResult checks. The bundle
        // added to the intent is empty, so no extras are passed.
        requireView().findViewById<LinearLayout>(R.id.serch).setOnClickListener {
            requireView().findViewById<TextView>(R.id.yqname).text = ""

            type = false
            val intent = Intent(activity, MapserchActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        }
        // The "more" button shows every tag by setting num to the whole list size, and swaps
        // itself for the "less" button.
        requireView().findViewById<TextView>(R.id.gd).setOnClickListener {
            requireView().findViewById<TextView>(R.id.gd).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sq).visibility = View.VISIBLE
            num = tagList.size

            updateTag()
        }


        // Toggle-all marks every tag status 1 while qxtype is true, or 0 otherwise, and then flips
        // qxtype, so taps alternate between select-all and clear-all. labels is rebuilt by
        // prepending each selected name with a trailing space. For selected tags A then B, it goes
        // "A " and then "B A ".
        requireView().findViewById<TextView>(R.id.qh).setOnClickListener {
            requireView().findViewById<TextView>(R.id.yqname).text = ""
            yctype = false

            for (bean in tagList) {
                if (qxtype) {
                    bean.status = 1
                } else {
                    labels = ""
                    bean.status = 0

                }
            }

            qxtype = !qxtype
            updateTag()
            labels = ""
            for (bean in tagList) {
                if (bean.status == 1) {
                    labels = bean.label_name + " " + labels
                }
            }

            select()
        }

        // Returns from the selected-only chip layout to the full tag layout.
        requireView().findViewById<TextView>(R.id.gd2).setOnClickListener {
            requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select).visibility = View.VISIBLE
            requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select2).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.xztype).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cshtype).visibility = View.VISIBLE
        }


        // "Less" shows only the selected tags in the second layout when any are selected.
        // Otherwise it collapses the full layout back to 6 tags and shows "more" again.
        requireView().findViewById<TextView>(R.id.sq).setOnClickListener {
            requireView().findViewById<TextView>(R.id.yqname).text = ""
            var list = tagList.filter { it.status == 1 }
            if (list.isNotEmpty()) {
                updateTag2()
                requireView().findViewById<LinearLayout>(R.id.xztype).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.cshtype).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.gd).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.sq).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.xztype).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.cshtype).visibility = View.VISIBLE
                num = 6
                updateTag()
            }
        }
    }

    /**
     * While true, the next toggle-all tap selects every tag; when false, it clears them.
     */
    var qxtype = true

    //初始化数据
    private val mapPersenter by lazy { MapPersenter() }
    /**
     * Set true by a search result so the next getVillageSuccess copies the found village's town
     * into the header. It is reset after the first village.
     */
    var type = false
    /**
     * Persisted through SPreference under key "bind_userid", defaulting to "all", and sent with
     * every system config request.
     */
    private var bind_userid: String by SPreference("bind_userid", "all")
    /**
     * Selected town name; it stays "" until a town is picked.
     */
    private var towns = ""
    private var vname = ""
    /**
     * Number of tags updateTag puts in the first layout: 6 when collapsed, tagList.size when
     * expanded.
     */
    var num = 6
    /**
     * Builds the village query from the current town, the current text of the name field and
     * labels. It always asks for page "1" with page size "100", leaving the other filters empty.
     * The system config is requested again on every call, so systemSuccess can run after each
     * query.
     */
    fun select() {


        var data =
            mapOf(
                "towns" to towns,
                "vname" to requireView().findViewById<TextView>(R.id.yqname).text.toString(),
                "person_name" to "",
                "person_phone" to "",
                "labels" to labels,
                "area_sum" to "",
                "area_building" to "",
                "page" to "1",
                "pagesize" to "100"
            )


        mapPersenter.system(mapOf("bind_userid" to bind_userid))
        System.out.println("园区名称：" + vname)
        mapPersenter.getVillage(data)
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        // This and the following lifecycle overrides forward to the MapView with !!, so they rely
        // on initView having set mMapView.
        mMapView!!.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
        // Marks the fragment as destroyed after the map view has been told.
        isDestroy = true
    }


    /**
     * Looks up a fixed district keyword with its boundary included. The search runs asynchronously
     * and delivers to onDistrictSearched. getVillageSuccess calls it after clearing the map, so
     * the outline is redrawn after each clear.
     */
    fun search() {
        val districtSearch = DistrictSearch(context)
        val query = DistrictSearchQuery()
        query.keywords = "顺德区"
        query.isShowBoundary = true
        districtSearch.query = query
        districtSearch.setOnDistrictSearchListener(this)
        districtSearch.searchDistrictAsyn()// 异步搜索
    }

    /**
     * A null result or district list ends the method quietly. Only error code 1000 leads to the
     * camera move and the outline drawing; any other code is shown through ToastUtil.showerror.
     */
    override fun onDistrictSearched(districtResult: DistrictResult?) {
        if (districtResult == null || districtResult.district == null) {
            return
        }
        val aMapException = districtResult.aMapException
        if (aMapException != null && aMapException.errorCode == 1000) {
            // Only the first district in the result is used.
            val item = districtResult.district[0] ?: return
            val center = item.center
            if (center != null) {
                // Centres the camera on the district at zoom 8, the same zoom getVillageSuccess
                // sets before calling search().
                mAMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(center.latitude, center.longitude),
                        8f
                    )
                )
            }
            // Boundary parsing runs on a ThreadUtil worker. Each boundary string holds
            // ";"-separated points, each written as "lng,lat", so son[1] becomes the latitude. For
            // example, "113.2,22.8;113.3,22.9" gives LatLng(22.8,113.2) and LatLng(22.9,113.3),
            // and then the first point again.
            ThreadUtil.getInstance().execute(object : Runnable {
                override fun run() {
                    val strings = item.districtBoundary()
                    // A null or empty boundary list draws nothing; the camera move above has
                    // already happened.
                    if (strings == null || strings.size <= 0) {
                        return
                    }

                    for (s in strings) {
                        val strings1 = s.split(";".toRegex()).toTypedArray()
                        val tempPulOption = PolylineOptions()
                        // Keeps the first parsed point so it can be appended after the loop.
                        var temp: LatLng? = null
                        var first = true
                        for (s1 in strings1) {
                            val son = s1.split(",".toRegex()).toTypedArray()
                            if (first) {
                                first = false
                                temp = LatLng(
                                    son[1].toDouble(),
                                    son[0].toDouble()
                                )
                            }
                            val point = LatLng(son[1].toDouble(), son[0].toDouble())
                            tempPulOption.add(point)
                        }
                        // 首点再加一次，使边界闭合
                        if (temp != null) {
                            tempPulOption.add(temp)
                        }
                        // Each boundary ring becomes its own blue polyline, 10 wide.
                        tempPulOption.width(10f).color(Color.BLUE)
                        mAMap!!.addPolyline(tempPulOption)
                    }
                }
            })
        } else if (aMapException != null) {
            ToastUtil.showerror(context, aMapException.errorCode)
        }
    }

    /**
     * Loading callbacks from the presenter do nothing here, so no progress indicator is shown.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }

    private fun changeCamera(update: CameraUpdate) {
        mAMap?.moveCamera(update)
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {

        return false
    }

    /**
     * Set by a search result; it makes the next getVillageSuccess place markers even when no label
     * is selected, and then clears itself.
     */
    var bqboolean = false
    var byboolean = false


    /**
     * Clears every overlay, zooms to 8 and then calls search() to bring the district outline back,
     * so the outline is not lost with the clear. It also fills the area and building totals from
     * the response.
     */
    override fun getVillageSuccess(result: BaseBean<villageinfo_Bean>) {
        mAMap?.clear()

        mAMap?.moveCamera(CameraUpdateFactory.zoomTo(8F));

        search()
        list.clear()
        requireView().findViewById<TextView>(R.id.area_sum).text = result.data.area_sums_string
        requireView().findViewById<TextView>(R.id.yqnum).text = result.data.area_buildings_string

        //标签处理
        tagList.clear()
        // tagList is replaced with the server's labels, including their status values. Local
        // selections survive only as far as the server echoes them.
        tagList.addAll(result.data.labels_list)
        // Only while yctype is true does a response reset the buttons: fewer than 8 tags hides
        // both "more" and "less", and 8 or more collapses the list to 6 with "more" shown.
        if (yctype) {
            if (tagList.size < 8) {
                requireView().findViewById<TextView>(R.id.gd).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.sq).visibility = View.GONE
            } else {
                num = 6
                requireView().findViewById<TextView>(R.id.gd).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.sq).visibility = View.GONE
            }
        }
        updateTag()


        // Village markers are placed only if at least one returned label has status 1. Each marker
        // carries the village name as its snippet, which onInfoWindowClick later sends to the
        // presenter, and its info window is opened at once.
        val list1 = result.data.labels_list.filter { it.status == 1 }
        if (list1.isNotEmpty()) {
            for (village in result.data.village_info) {
                var latLng = LatLng(village.lat, village.lng)
                markerOption =
                    MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210f)).position(latLng).title("")
                        .snippet(village.vname).draggable(true)
                marker = mAMap?.addMarker(markerOption)
                marker!!.showInfoWindow()
            }
        }

        // A search result adds markers for every returned village whatever the labels are. With
        // type set, the header takes the first village's town.
        if (bqboolean) {
            bqboolean = false
            for (village in result.data.village_info) {
                var latLng = LatLng(village.lat, village.lng)
                markerOption =
                    MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210f)).position(latLng).title("")
                        .snippet(village.vname).draggable(true)
                marker = mAMap?.addMarker(markerOption)
                marker!!.showInfoWindow()
                if (type) {
                    requireView().findViewById<TextView>(R.id.tv_home_village_name).text = village.towns
                }
                type = false
            }
        }

    }

    /**
     * Opens the village detail screen with the vid from the detail response, which
     * onInfoWindowClick requested.
     */
    override fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>) {
        var intent = Intent(activity, wdActivity::class.java).putExtra(
            "vid",
            result.data.village_info.vid
        )//传出id
        startActivity(intent)
    }

    override fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>) {
        TODO("Not yet implemented")
    }

    override fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>) {
        TODO("Not yet implemented")
    }

    override fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>) {
        TODO("Not yet implemented")
    }

    override fun getnNewsnumSuccess(result: BaseBean<EmptyBean>) {
        TODO("Not yet implemented")
    }


    /**
     * Presenter errors are ignored, so a failed query leaves the map and tags as they were.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun villageList(result: BaseBean<villageList_Bean>) {
        TODO("Not yet implemented")
    }


    /**
     * Rebuilds the town name list from the config. zlist is appended to without being cleared, so
     * its positions line up with znameList only for the entries added first.
     */
    override fun systemSuccess(result: BaseBean<system_config_bean>) {
        znameList.clear()
        for (data in result.data.system_config.towns_icon) {
            zlist.add(system_config_bean.system_config_bean2.banner_info_ist(data.towns_name, data.icon_name))
            znameList.add(data.towns_name)
        }
        // Only the first config response loads a header icon, taken from the last zlist entry.
        // sdq_type is then cleared, so later responses leave the icon alone.
        if (sdq_type) {
            var options = RequestOptions()

            options.placeholder(R.mipmap.icon).error(R.mipmap.icon)


            context?.let {
                Glide.with(it).load(zlist[zlist.size - 1].icon_name)
                    .apply(options)
                    .into(requireView().findViewById(R.id.icon));
            }

        }

        sdq_type = false
    }



    var sdq_type = true
    /**
     * Space-separated names of the selected tags, in reverse order of tagList because each name is
     * prepended.
     */
    private var labels = ""//选中的标签名
    /**
     * Matched against POI ids in onPOIClick to find a village id.
     */
    private var yqnamelist: MutableList<AllocationListBean.Allocation_listBean> = mutableListOf()
    private var znameList: MutableList<String> = mutableListOf()
    private var cxlist: MutableList<String> = mutableListOf()
    /**
     * Cleared on every village response.
     */
    var list: MutableList<MultiPointItem> = mutableListOf()
    var zlist: MutableList<system_config_bean.system_config_bean2.banner_info_ist> = mutableListOf()
    /**
     * Sets up the main tag layout for multi-select. A tap clears the name field and sets the
     * tapped tag's status from whether selectedList holds its position. It then rebuilds labels
     * the same prepending way as toggle-all and re-queries. yctype is then set false, so the
     * following response keeps the current more/less state.
     */
    private fun initMultiFlowTagLayout() {
        tagAdapter = FlowTagAdapter(activity)
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select).adapter = tagAdapter
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select).tagCheckedMode =
            FlowTagLayout.FLOW_TAG_CHECKED_MULTI
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select).onTagSelectListener =
            FlowTagLayout.OnTagSelectListener { parent, position, selectedList ->
                requireView().findViewById<TextView>(R.id.yqname).text = ""
                byboolean = true
                labels = ""
                if (selectedList.contains(position)) {
                    tagList[position].status = 1
                } else {
                    tagList[position].status = 0
                }
                for (bean in tagList) {
                    if (bean.status == 1) {
                        labels = bean.label_name + " " + labels
                    }
                }
                select()
                yctype = false
            }
    }

    /**
     * The second layout shows only the selected tags and has no select listener, so taps on it
     * change nothing.
     */
    private fun initMultiFlowTagLayout2() {
        tagAdapter2 = FlowTag2Adapter(activity)


        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select2).adapter = tagAdapter2
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select2).tagCheckedMode =
            FlowTagLayout.FLOW_TAG_CHECKED_MULTI
    }

    /**
     * Only the search screen's request code 1 with RESULT_OK is handled. The returned
     * "CommunityName" goes into the name field, where select() reads it, and type and bqboolean
     * are raised for the next getVillageSuccess.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            type = true
            requireView().findViewById<TextView>(R.id.yqname).text = data?.getStringExtra("CommunityName")
            bqboolean = true
            vname = requireView().findViewById<TextView>(R.id.yqname).text.toString()
            select()
        }
    }

    private var tagAdapter: FlowTagAdapter? = null
    private var tagAdapter2: FlowTag2Adapter? = null
    /**
     * Labels from the latest village response. Status 1 means selected; tag taps and toggle-all
     * change it locally before the next query.
     */
    private var tagList: MutableList<villageinfo_Bean.labels_list_bean> = mutableListOf()
    /**
     * While true, getVillageSuccess may reset num and the more/less buttons; tag taps set it
     * false, and picking a town sets it back.
     */
    var yctype = true
    /**
     * Selected positions start with 100 and then take the index of every status-1 tag, even ones
     * beyond num, while only the first num names are added. With num 6, ten tags and tags 2 and 8
     * selected, names 0 to 5 are shown and the positions are [100, 2, 8].
     */
    private fun updateTag() {// 更新标签
        val selectList: MutableList<Int> = mutableListOf()
        selectList.add(100)
        cxlist.clear()
        tagAdapter?.clearData()
        for ((index, bean) in tagList.withIndex()) {
            if (bean.status == 1) {
                selectList.add(index)
            }
            if (index <= num - 1) {
                tagAdapter?.addTag(bean.label_name)
            }
        }
        tagAdapter?.setSelectedPositions(selectList)
        tagAdapter?.notifyDataSetChanged()


    }

    /**
     * Lists only the selected tags, adding at most 8 names (indices 0 to 7) but marking every
     * index as selected. With 10 selected tags, 8 names appear and the positions are 100 followed
     * by 0 to 9.
     */
    private fun updateTag2() {// 更新标签
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select).visibility = View.GONE
        requireView().findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select2).visibility = View.VISIBLE
        val selectList: MutableList<Int> = mutableListOf()
        selectList.add(100)
        tagAdapter2?.clearData()

        var list = tagList.filter { it.status == 1 }
        for ((index, bean) in list.withIndex()) {
            selectList.add(index)
            if (index <= 7) {
                tagAdapter2?.addTag(bean.label_name)
            }
        }
        tagAdapter2?.setSelectedPositions(selectList)
        tagAdapter2?.notifyDataSetChanged()
    }

    /**
     * Logs the tapped POI and then opens the detail screen for each entry in yqnamelist whose
     * allocation_name equals the POI id. Two matching entries would start two screens.
     */
    override fun onPOIClick(poi: Poi?) {
        if (poi != null) {
            Log.i("MY", poi.poiId + poi.name)
        }
        for (allocation in yqnamelist) {
            if (poi != null) {
                val allocation_name = allocation.allocation_name
                System.out.println(allocation_name)
                if (poi.poiId == allocation.allocation_name) {
                    var intent = Intent(activity, wdActivity::class.java).putExtra(
                        "vid",
                        allocation.vid
                    )//传出id
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Requests village details with the fixed values "1" for the first argument and for vid, and
     * the marker snippet as vname. The answer arrives in getVillageinfoSuccess, which opens the
     * detail screen.
     */
    override fun onInfoWindowClick(marker: Marker?) {


        if (marker != null) {
            mapPersenter.getVillageinfo(
                "1",
                mapOf(
                    "vid" to "1",
                    "vname" to marker.snippet

                )
            )
        }


    }

    override fun getInfoWindow(marker: Marker?): View {
        TODO("Not yet implemented")
    }

    override fun getInfoContents(marker: Marker?): View {
        TODO("Not yet implemented")
    }


}
