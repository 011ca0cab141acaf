/*
 * Shows one village or park: it loads a banner from the system config and the village details
 * through MapPersenter, fills image buttons, text fields and a tag list, and keeps the links and
 * phone numbers in fields that the click handlers read later. onCreate attaches this activity as
 * the presenter's view, sets up the tag layout, then asks for the system config and for the
 * village named by the "vid" extra. The presenter answers through systemSuccess and
 * getVillageinfoSuccess. A village picked in MapserchActivity comes back through onActivityResult
 * and reloads the same fields. Until a callback has run, the handlers see empty strings or an
 * empty list and mostly do nothing.
 */
package com.dorvelio.countryside.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseApplication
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
import com.dorvelio.countryside.ui.adapter.FlowTag2Adapter
import com.dorvelio.countryside.utils.FlowTagLayout
import com.dorvelio.countryside.utils.GlideRoundTransform
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.WxUtils
import com.dorvelio.countryside.utils.showToast

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the MapsVeiw.View that MapPersenter reports to; the loading and error callbacks are
 * empty, so a failed request leaves the screen unchanged.
 */
class wdActivity : AppCompatActivity(),MapsVeiw.View  {


    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    /**
     * Kept in shared preferences through SPreference, with "all" as the default, and sent as the
     * only parameter of the system config request.
     */
    private var bind_userid: String by SPreference("bind_userid","all")
    /**
     * A value of 1 opens the banner link in WebViewPage; any other value hands the link to
     * WxUtils.goToWX.
     */
    var banner_linkType: Int = 0
    private var tagAdapter: FlowTag2Adapter? = null
    /**
     * Used both to check whether a map app is installed and to pin the navigation intent to that
     * app.
     */
    private val GAODE_PACKAGE_NAME = "com.autonavi.minimap"
    private  val BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap"
    val ACTION_NAME =  "baiMapNavigatorMethod"
    private val mapPersenter: MapPersenter by lazy { MapPersenter() }
    /**
     * Written as "0" or "2" just before HomeActivity is opened from the two bottom buttons.
     */
    private var hsy: String by SPreference("hsy","")
    /**
     * Positions 0 to 4 match the ksmj, yqkt, cxfw, rzqy and wd_sp image buttons, in that order.
     */
    private var wd_list:MutableList<labels_list_Bean.link_info> = mutableListOf()
    var link = ""
    var phone1 = ""
    var phone2 = ""
    var lat = ""
    var lng = ""
    var banner_link = ""
    var banner_title = ""
    /**
     * Limits how many tags updateTag adds: 4 when collapsed, the full tag count when expanded.
     */
    var num = 4

    /**
     * Only CALL_PHONE is checked before dialing.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.CALL_PHONE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wd)
        // Attached before any request, so the presenter has a view to call back.
        mapPersenter.attachView(this)

        // The adapter must exist before updateTag runs, since updateTag reaches it only through
        // safe calls and would do nothing without it.
        initMultiFlowTagLayout()

        mapPersenter.system(mapOf("bind_userid" to bind_userid))

        findViewById<LinearLayout>(R.id.yq_fh).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.yq_serch).setOnClickListener {
            val intent = Intent(  this ,  MapserchActivity::class.java)
            val bundle =  Bundle()
            intent.putExtras(bundle)
            // Request code 1 is the one onActivityResult checks; the bundle added here is empty.
            startActivityForResult(intent, 1)
        }

        findViewById<ImageView>(R.id.dh).setOnClickListener {

            // Uses the address that getVillageinfoSuccess puts in xqwz; before that it is whatever
            // text the layout holds.
            navigateTo(findViewById<TextView>(R.id.xqwz).text as String)

        }

        findViewById<LinearLayout>(R.id.banner).setOnClickListener {
            // banner_link stays empty until systemSuccess sets it, so early taps are ignored.
            if(banner_link == ""){
                return@setOnClickListener
            }else{
                if(banner_linkType == 1){
                    startactivity(banner_title,banner_link)
                }else{
                    WxUtils.goToWX(banner_link, "", this)
                }
            }
        }

        findViewById<ImageView>(R.id.ksmj).setOnClickListener {
            // wd_list is empty until getVillageinfoSuccess fills it, so a tap before the first
            // load, or after a failed one, does nothing; a non-numeric type_id throws on toInt.
            if(wd_list.isEmpty() || wd_list[0].type_id == ""){
                return@setOnClickListener
            }else{
                // A type_id of 1 opens the entry's link in WebViewPage; any other number passes
                // its wxapp value to WxUtils.
                if(wd_list[0].type_id.toInt() == 1){
                    startactivity("可售面积",wd_list[0].link)
                }else{
                    WxUtils.goToWX(wd_list[0].wxapp, "", this)
                }
            }
        }

        findViewById<ImageView>(R.id.yqkt).setOnClickListener {
            // Same handling as ksmj, for the entry at position 1.
            if(wd_list.isEmpty() || wd_list[1].type_id == ""){
                return@setOnClickListener
            }else{
                if(wd_list[1].type_id.toInt() == 1){
                    startactivity("园区配套",wd_list[1].link)
                }else{
                    WxUtils.goToWX(wd_list[1].wxapp, "", this)
                }
            }
        }

        findViewById<ImageView>(R.id.cxfw).setOnClickListener {
            if(wd_list.isEmpty() || wd_list[2].type_id == ""){
                return@setOnClickListener
            }else{
                if(wd_list[2].type_id.toInt() == 1){
                    startactivity("创新服务",wd_list[2].link)
                }else{
                    WxUtils.goToWX(wd_list[2].wxapp, "", this)
                }
            }
        }

        findViewById<ImageView>(R.id.rzqy).setOnClickListener {
            if(wd_list.isEmpty() || wd_list[3].type_id == ""){
                return@setOnClickListener
            }else{
                if(wd_list[3].type_id.toInt() == 1){
                    startactivity("入驻企业",wd_list[3].link)
                }else{
                    WxUtils.goToWX(wd_list[3].wxapp, "", this)
                }
            }
        }

        findViewById<ImageView>(R.id.wd_sp).setOnClickListener {
            // Same handling, for the entry at position 4, which is shown with rounded corners.
            if(wd_list.isEmpty() || wd_list[4].type_id == ""){
                return@setOnClickListener
            }else{
                if(wd_list[4].type_id == ""){
                }else{
                    if(wd_list[4].type_id.toInt() == 1){
                        startactivity("园区",wd_list[4].link)
                    }else{
                        WxUtils.goToWX(wd_list[4].wxapp, "", this)
                    }
                }

            }
        }

        findViewById<TextView>(R.id.gd_yq).setOnClickListener {
            findViewById<TextView>(R.id.gd_yq).visibility = View.GONE
            findViewById<TextView>(R.id.sq_yq).visibility = View.VISIBLE
            // Expanding shows every tag, so with 7 tags num becomes 7 and updateTag adds all 7.
            num = tagList.size
            updateTag()

        }

        findViewById<TextView>(R.id.sq_yq).setOnClickListener {
            findViewById<TextView>(R.id.sq_yq).visibility = View.GONE
            findViewById<TextView>(R.id.gd_yq).visibility = View.VISIBLE
            // Collapsing goes back to the first four tags.
            num = 4
            updateTag()

        }

        findViewById<LinearLayout>(R.id.lxdh).setOnClickListener {
            // phone1 is empty until village info arrives, so an early tap dials the bare "tel:"
            // URI.
            initPermission(phone1)
        }

        findViewById<LinearLayout>(R.id.lxxh).setOnClickListener {
            initPermission(phone2)
        }

        findViewById<LinearLayout>(R.id.cyfw).setOnClickListener {
            hsy = "0"
            startActivity(Intent(this, HomeActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.wd).setOnClickListener {
            hsy = "2"
            startActivity(Intent(this, HomeActivity::class.java))
        }
        // The vid extra is passed both as the first argument and inside the parameter map; it is
        // null when the extra is missing.
        val vid = intent.getStringExtra("vid")
        mapPersenter.getVillageinfo(vid,mapOf("vid" to intent.getStringExtra("vid"),"vname" to ""))

    }

    override fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>) {
    }


    override fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>) {
    }

    override fun getnNewsnumSuccess(result: BaseBean<EmptyBean>) {
        TODO("Not yet implemented")
    }

    override fun getVillageSuccess(result: BaseBean<villageinfo_Bean>) {
    }

    override fun villageList(result: BaseBean<villageList_Bean>) {
        TODO("Not yet implemented")
    }

    override fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>) {
    }

    override fun systemSuccess(result: BaseBean<system_config_bean>) {

        val options = RequestOptions()
        // Only the fourth set of banner fields (image_name4, title_name4, link4, link_type4) is
        // used here; the load is tied to the application context, not to this activity.
        Glide.with(BaseApplication.context).load(result.data.system_config.village_banner.image_name4).apply(options).into(
            findViewById<ImageView>(R.id.banner_icon2)
        )
        println("s是我吗"+result.data.system_config.village_banner.image_name4+result.data.system_config.village_banner.title_name4)
        findViewById<TextView>(R.id.banner_text2).setText(result.data.system_config.village_banner.title_name4)

        // Stored for the banner click handler rather than acted on now.
        banner_link  = result.data.system_config.village_banner.link4
        banner_linkType = result.data.system_config.village_banner.link_type4
        banner_title = result.data.system_config.village_banner.title_name4


    }

    override fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>) {
        val options = RequestOptions()
        // The response must carry at least five link entries, or the index lookups throw before
        // any text is set.
        Glide.with(this).load(result.data.link[0].icon).apply(options).into(
            findViewById<ImageView>(R.id.ksmj)
        )
        Glide.with(this).load(result.data.link[1].icon).apply(options).into(
            findViewById<ImageView>(R.id.yqkt)
        )
        Glide.with(this).load(result.data.link[2].icon).apply(options).into(
            findViewById<ImageView>(R.id.cxfw)
        )
        Glide.with(this).load(result.data.link[3].icon).apply(options).into(
            findViewById<ImageView>(R.id.rzqy)
        )
        // Only the fifth image gets a rounded transform of radius 10 and high priority.
        val options1 = RequestOptions()
            .transform(GlideRoundTransform(10))
            .priority(Priority.HIGH)
        Glide.with(this).load(result.data.link[4].icon).apply(options1).into(
            findViewById<ImageView>(R.id.wd_sp)
        )
        // Clearing first makes a reload after a search replace the tags instead of adding to them.
        tagList.clear()

        tagList.addAll(result.data.labels_list)


        // The "more" button appears only when there are more than four tags: 4 tags hide it, 5
        // show it.
        if(tagList.size < 4 || tagList.size == 4){
            findViewById<TextView>(R.id.gd_yq).visibility = View.GONE
        }
        else{
            findViewById<TextView>(R.id.gd_yq).visibility = View.VISIBLE
        }

            // Redraws with the current num, so the expanded or collapsed state set earlier is
            // kept.
            updateTag()

        findViewById<TextView>(R.id.yq_name).text = result.data.village_info.vname
        findViewById<TextView>(R.id.xqwz).text = result.data.village_info.address
        findViewById<TextView>(R.id.wd_sum).text = result.data.village_info.area_sum_string
        link = result.data.village_info.location_link
        findViewById<TextView>(R.id.jz_sum).text = result.data.village_info.area_building_string
        lng = result.data.village_info.lng.toString()
        lat = result.data.village_info.lat.toString()
        // Replaced only after the icons have loaded; the image button handlers read this list.
        wd_list.clear()
        wd_list.addAll(result.data.link)
        phone1 = result.data.village_info.village_phone
        phone2 = result.data.village_info.union_phone
    }


    /**
     * Declared after the methods that use it, but as a property it is set up when the activity is
     * constructed, before onCreate runs.
     */
    private var tagList: MutableList<String> = mutableListOf()

    /**
     * Dials only when CALL_PHONE is already granted; otherwise it asks for it with request code
     * 100 and returns without dialing on this call.
     */
    @AfterPermissionGranted(100)
    private fun initPermission(phone:String) {
        if (!hasPermission(*mPermissions)) {

            EasyPermissions.requestPermissions(
                this,
                "读写权限(用于读取和保存用户数据)和联网权限",
                100,
                *mPermissions
            )

            return

        } else {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }

    /**
     * Checks the grants against the application context.
     */
    private fun hasPermission(vararg permission: String) =
        EasyPermissions.hasPermissions(BaseApplication.context, *permission)

    fun startactivity(title:String,url:String){
        // An empty URL opens nothing.
        if(url == ""){
        }else{
            startActivity(Intent(this, WebViewPage::class.java)
                .putExtra("title",title).putExtra("url",url))
        }
    }

    private fun initMultiFlowTagLayout() {
        tagAdapter = FlowTag2Adapter(this)
        findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select_wd).adapter =
            tagAdapter
        // Multi mode lets several tags be checked at once.
        findViewById<FlowTagLayout>(R.id.flowlayout_add_rend_select_wd).tagCheckedMode = FlowTagLayout.FLOW_TAG_CHECKED_MULTI

    }

    // Shows at most num tags
    private fun updateTag() {
        // Clears first so repeated calls do not pile up duplicate tags.
        tagAdapter?.clearData()
        // e.g. 6 tags with num 4 adds tags 0 to 3 and stops at index 4.
        for((index, value) in tagList.withIndex()) {
            if(index ==  num){
                break
            }
            tagAdapter?.addTag(value)
        }
        tagAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                // When data is null, data2 is null and toString() turns it into the string "null",
                // which is then sent as the vid.
                val data2 = data?.getStringExtra("CommunityID")
                println("uic${data2}aaa78d91d37-fc16-49a7-bb3e-0058913cbb56")
                mapPersenter.getVillageinfo(data2.toString(),mapOf("vid" to data2.toString(),"vname" to ""))


            }
        }
    }
    private fun navigateTo(destination: String) {
        // Baidu Maps is tried first, so it wins when both map apps are installed.
        if (isInstallByRead(BAIDU_PACKAGE_NAME)) {
            // The destination is encoded, so characters such as & or # in an address stay part of
            // it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=我的位置&destination=${Uri.encode(destination)}"))
            intent.setPackage(BAIDU_PACKAGE_NAME);
            startActivity(intent);
        }
        else if ((isInstallByRead(GAODE_PACKAGE_NAME))) {
            // Gaode gets a route-plan URI with only the encoded destination name.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route/plan/?&dname=${Uri.encode(destination)}&dev=0&t=0"))
            intent.setPackage(GAODE_PACKAGE_NAME)
            startActivity(intent)
        }else{
            // Shown when neither map app is installed.
            showToast(this,"请安装第三方地图！")

        }
    }

    // Treats an app as installed when the package manager knows the package
    fun isInstallByRead(packageName: String): Boolean {
        return try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
