/*
 * Drives a home screen that shows a banner carousel, a small grid of function shortcuts, a news
 * list and several configurable image links, all filtered by one village id. select() fires the
 * presenter requests, and each result comes back through a MapsVeiw.View callback that refills the
 * matching list or field and refreshes its view. The click handlers read those lists and fields,
 * so a tap acts on whatever the latest response stored. The shared link rule is that link_type 1
 * opens WebViewPage with title and url extras, and other values go to WxUtils.goToWX.
 */
package com.dorvelio.countryside.ui.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso
import com.stx.xhb.xbanner.XBanner
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseFragment
import com.dorvelio.countryside.base.view.RankingPopupWindow
import com.dorvelio.countryside.base.view.RoundTransform
import com.dorvelio.countryside.base.view.WebViewPage
import com.dorvelio.countryside.mvp.presenter.MapPersenter
import com.dorvelio.countryside.mvp.view.MapsVeiw
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.TzUrlBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean
import com.dorvelio.countryside.ui.activity.FunnctionActivity
import com.dorvelio.countryside.ui.activity.slsdActivity
import com.dorvelio.countryside.ui.adapter.FunctionAdapter
import com.dorvelio.countryside.ui.adapter.NewsAdapter
import com.dorvelio.countryside.utils.GlideRoundTransform
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.WxUtils
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), View.OnClickListener, MapsVeiw.View {

    // Banner image URLs, rebuilt in getBannerInfoSuccess and handed to home_banner.setData.
    var imgUrl= mutableListOf<String>()
    var imgUrl2= mutableListOf<String>()
    // Click targets that match imgUrl by index, so banner position N opens tzUrl[N].
    var tzUrl= mutableListOf<TzUrlBean>()
    var tzUrl2= mutableListOf<TzUrlBean>()
    // Current village filter, stored through SPreference under the key "bind_userid" with default
    // "all"; the refresh gesture and village picks read and write it.
    private var bind_userid by SPreference("bind_userid", "all")
    private val mapPersenter: MapPersenter by lazy {
        MapPersenter()
    }
    // Village display names, kept index-aligned with bind_userid_List so a popup position maps a
    // name to its id.
    var znameList= mutableListOf<String>()

    var bind_userid_List= mutableListOf<String>()
    // Created lazily on first use in initView, and bound to funList so that refilling that list
    // and notifying updates the grid.
    private val funnAdapter: FunctionAdapter by lazy {
        FunctionAdapter(activity, funList)
    }

    // News rows shown by newsAdapter; the list is cleared and refilled in place so the adapter
    // keeps the same instance.
    private var letList = mutableListOf<banner_info_bean.banner_info_ist>()
    private var funList = mutableListOf<banner_info_bean.banner_info_ist>()
    private val newsAdapter: NewsAdapter by lazy {
        NewsAdapter(activity, letList)
    }
    // Empty-state view for the news list, inflated once in initView and assigned to the adapter
    // when a news response has no rows.
    private var notDataView: View? = null
    private lateinit var enptyTip: TextView
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        // Resets the filter each time the view is built, so the screen always opens on "all"
        // whatever value was stored before.
        bind_userid="all"
        // The presenter needs this view attached before select() runs, because its results come
        // back through the callbacks below.
        mapPersenter.attachView(this)

        recycler_build_fragment_hy.adapter=funnAdapter
        recycler_build_fragment.adapter=newsAdapter
        // Passing the RecyclerView as parent with attachToRoot false gives the view proper layout
        // params without adding it to the list.
        notDataView = layoutInflater.inflate(R.layout.empty_view, recycler_build_fragment as ViewGroup, false)
        enptyTip = notDataView!!.findViewById<TextView>(R.id.empty_view_tv)
        enptyTip.text = ("暂无咨询数据")

        mSrlRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                    select(bind_userid)
            }
        })

        // SwipeRefreshLayout keeps a single refresh listener, so this one takes effect; it shows
        // the spinner and reloads with the stored filter.
        mSrlRefresh.setOnRefreshListener { // 设置下拉刷新监听器
            mSrlRefresh.isRefreshing = true
            select(bind_userid)
        }
        // The spinner shown here for the first load is cleared by getnNewsInfoSuccess or
        // dismissLoading.
        mSrlRefresh.isRefreshing = true
        select("all")
        // Each news row has two tappable children with separate links: zx_img uses link/link_type
        // and wz_title uses link2/link2_type. An empty link string does nothing.
        newsAdapter.setOnItemChildClickListener { adapter, view, position ->  //注意这里使用的是　setOnItemChildClickListener 而不是 setOnItemClickListener
            when (view.id) {
                R.id.zx_img-> {
                    //新闻
                    if (letList.get(position).link!=""){
                        if (letList.get(position).link_type==1){
                            startActivity(Intent(activity, WebViewPage::class.java)
                                .putExtra("title",letList.get(position).title)
                                .putExtra("url",letList.get(position).link))
                        }else {
                            activity?.let {
                                WxUtils.goToWX(letList.get(position).link,"", it)
                            }
                        }
                    }
                }
                R.id.wz_title-> {
                    if (letList.get(position).link2!=""){
                        if (letList.get(position).link2_type==1){
                            startActivity(Intent(activity, WebViewPage::class.java)
                                .putExtra("title",letList.get(position).title)
                                .putExtra("url",letList.get(position).link2))
                        }else {
                            activity?.let {
                                WxUtils.goToWX(letList.get(position).link2,"", it)
                            }
                        }
                    }
                }
            }
            // Runs for every child click, whether or not a link opened, and sends the row's uid to
            // the presenter; getnNewsnumSuccess does nothing with the reply.
            mapPersenter.getnNewsnum(letList.get(position).uid)

        }

        // bt_link, bt_type and bt_name are filled by systemSuccess; until that arrives bt_link is
        // empty and the tap is ignored.
        sdzs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bt_link!=""){
                    if (bt_type==1){
                        startActivity(Intent(activity, WebViewPage::class.java)
                            .putExtra("title",bt_name)
                            .putExtra("url",bt_link))
                    }else {
                        activity?.let {
                            WxUtils.goToWX(bt_link,"", it)
                        }
                    }
                }

            }
        })

        // Same flow as sdzs, but uses the policy3 fields stored in bt_link2, bt_type2 and
        // bt_name2.
        sdzs2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bt_link2!=""){
                    if (bt_type2==1){
                        startActivity(Intent(activity, WebViewPage::class.java)
                            .putExtra("title",bt_name2)
                            .putExtra("url",bt_link2))
                    }else {
                        activity?.let {
                            WxUtils.goToWX(bt_link2,"", it)
                        }
                    }
                }

            }
        })

        home_banner.setOnItemClickListener { banner, model, view, position ->
            // The bundled images have no entry in tzUrl, so a tap on them does nothing.
            if (position < tzUrl.size && tzUrl.get(position).url!=""){
                // Banner taps follow the shared link rule, using the title and url stored with
                // that banner item.
                if (tzUrl.get(position).type==1){
                    startActivity(Intent(activity, WebViewPage::class.java)
                        .putExtra("title",tzUrl.get(position).title)
                        .putExtra("url",tzUrl.get(position).url))
                }else {
                    activity?.let {
                        WxUtils.goToWX(tzUrl.get(position).url,"", it)
                    }
                }
            }
        }

        // Only the first four function items reach funList. Type 1 opens a web page, type 2 goes
        // through WxUtils, and type 3 treats link as an in-app code. Any other type does nothing.
        funnAdapter.setOnItemClickListener { adapter, view, position ->  //注意这里使用的是　setOnItemClickListener 而不是 setOnItemChildClickListener
            if (funList.get(position).link!=""){
                if (funList.get(position).link_type==1){
                    startActivity(Intent(activity, WebViewPage::class.java)
                        .putExtra("title",funList.get(position).title)
                        .putExtra("url",funList.get(position).link))
                }else if (funList.get(position).link_type==2){
                    activity?.let {
                        WxUtils.goToWX(funList.get(position).link,"", it)
                    }
                }else if (funList.get(position).link_type==3){
                    // For type 3, "1" opens slsdActivity and "2" opens FunnctionActivity; other
                    // codes do nothing.
                    if (funList.get(position).link=="1"){
                        startActivity(Intent(activity,slsdActivity::class.java))
                    }else if (funList.get(position).link=="2"){
                        startActivity(Intent(activity,FunnctionActivity::class.java))
                    }
                }
            }

        }
        // There is no empty-link guard here, unlike the other handlers; hf_linktype defaults to 1
        // until systemSuccess overwrites it.
        hf_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hf_linktype==1){
                    startActivity(Intent(activity, WebViewPage::class.java)
                        .putExtra("title",hf_title)
                        .putExtra("url",hf_url))
                }else {
                    activity?.let {
                        WxUtils.goToWX(hf_url,"", it)
                    }
                }
            }
        })

        // Opens a picker over znameList, which is filled by villageList; the current dw_name text
        // is passed in as the selection.
        xhyq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RankingPopupWindow(activity, znameList, dw_name?.text.toString(),object : RankingPopupWindow.Listener {
                        override fun onItemClickListener(position: Int) {
                            home_banner.setAutoPlayAble(true)
                            dw_name.text=znameList.get(position)
                            // A pick updates the shown name, stores the matching id as the new
                            // filter and reloads every section for that village.
                            bind_userid = bind_userid_List.get(position)
                            select(bind_userid_List.get(position))
                            }

                    } , xhyq, 2.0, 40)
            }
        })
    }

    // Sends five independent requests with the same village filter: banners (up to 100), news (up
    // to 30), function items (up to 100), system config, and the village list. Each reply updates
    // its own section through its own callback.
    fun select(bind_userid:String){
        mapPersenter.getBannerInfo(
            mapOf(
                "title" to "",
                "date" to "",
                "show" to "1",
                "link_type" to "",
                "bind_userid" to bind_userid,
                "page" to "1",
                "pagesize" to "100"
            )
        )
        mapPersenter.getnNewsInfo(
            mapOf(
                "title" to "",
                "date" to "",
                "show" to "1",
                "link_type" to "",
                "bind_userid" to bind_userid,
                "page" to "1",
                "pagesize" to "30"
            )
        )
        mapPersenter.getFunctionInfo(
            mapOf(
                "title" to "",
                "date" to "",
                "show" to "1",
                "link_type" to "",
                "bind_userid" to bind_userid,
                "page" to "1",
                "pagesize" to "100"
            )
        )

        mapPersenter.system(
            mapOf(
                "bind_userid" to bind_userid,
            )
        )

        // The village list takes no filter, so every reload fetches the full list the picker uses.
        mapPersenter.VillageList()
    }

    override fun onResume() {
        super.onResume()
    }



    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Autoplay is stopped when the fragment leaves the screen; getBannerInfoSuccess starts it
    // again on the next banner load.
    override fun onStop() {
        super.onStop()
        home_banner.stopAutoPlay()
    }

    // Sets how XBanner draws each item with Picasso, using RoundTransform(30) and sy_lbt as
    // placeholder and error image. String models are treated as URLs and Int models as drawable
    // resources.
    private fun intiBanner() {
        //加载网络图片
        home_banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            if (model is String) {
                // An empty URL string falls back to loading the sy_lbt resource directly, so an
                // empty image_name still shows a rounded placeholder.
                if (model!=""){
                    Picasso.get().load(model)
                        .transform(RoundTransform(30)) //其次加载圆角
                        .placeholder(R.mipmap.sy_lbt) //首先用小图片占位
                        .error(R.mipmap.sy_lbt)
                        .into(view as ImageView)
                }else{
                    Picasso.get().load(R.mipmap.sy_lbt)
                        .transform(RoundTransform(30)) //其次加载圆角
                        .placeholder(R.mipmap.sy_lbt) //首先用小图片占位
                        .error(R.mipmap.sy_lbt)
                        .into(view as ImageView)
                }
            } else if (model is Int) {
                //设置本地图片
                Picasso.get().load(model)
                    .transform(RoundTransform(30)) //其次加载圆角
                    .placeholder(R.mipmap.sy_lbt) //首先用小图片占位
                    .error(R.mipmap.sy_lbt)
                    .into(view as ImageView)
            }
        })
    }

    // Sets the image loader again, then starts autoplay before the new data goes in. When there
    // are no banners, three bundled images are shown and tzUrl stays empty.
    override fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>) {
        intiBanner()

        home_banner.startAutoPlay()
        imgUrl.clear()
        tzUrl.clear()
        if (result.data.banner_info.size==0){
            var imgUrl3 = mutableListOf<Int>(R.mipmap.sd_lbt1,R.mipmap.sd_lbt2,R.mipmap.sd_lbt3)
            home_banner.setData(imgUrl3,null)
        }else{

            // One pass keeps imgUrl and tzUrl the same length and order; two banners give imgUrl
            // of size 2 and tzUrl of size 2.
            for (it in result.data.banner_info) {
                imgUrl.add(it.image_name)
                tzUrl.add(TzUrlBean(it.link_type,it.link,it.title))
            }

            home_banner.setData(imgUrl, null)
        }

    }

    // Replaces the news rows, sets the empty view when there are none, and ends the refresh
    // spinner.
    override fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>) {
        letList.clear()
        letList.addAll(result.data.banner_info)
        if (letList.isNullOrEmpty()) {
            //设置空布局
            newsAdapter.emptyView = notDataView!!
        }
        newsAdapter.notifyDataSetChanged()
        mSrlRefresh.isRefreshing = false
    }

    // Rebuilds the shortcut list from the response. The index check keeps items 0 through 3, so a
    // response of 6 items yields 4 shortcuts.
    override fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>) {
        funList.clear()

        result.data.banner_info.forEachIndexed() { index,it ->
            if (index<=3){
                // Each kept item is copied field by field into a new entry, with the last two
                // constructor arguments fixed to 0 and "".
                funList.add(banner_info_bean.banner_info_ist(it.uid,it.image_name,it.show,it.sort,it.group_id,it.title,it.ctime,it.utime,it.read_count,it.link_type,it.link,0,""))
            }

        }

        funnAdapter.notifyDataSetChanged()
    }

    var url:String= ""

    var hf_url=""

    var hf_linktype=1

    var hf_title=""
    // Loads three config images with Glide: the middle banner uses GlideRoundTransform(16) at high
    // priority, and the two policy images use default options. It then stores the links, types and
    // titles that the hf_img, sdzs and sdzs2 handlers read.
    override fun systemSuccess(result: BaseBean<system_config_bean>) {
        val requestOptions = RequestOptions()
        val options: RequestOptions = RequestOptions()
            .transform(GlideRoundTransform(16))
            .priority(Priority.HIGH)
        // The context?.let guards skip the image loads when the fragment is no longer attached,
        // but the field updates below still run.
        context?.let {
            Glide.with(it)
                .load(result.data.system_config.home_page_middle_banner.image_name)
                .apply(options).into(hf_img)
        }
        bt_title.text=result.data.system_config.policy.title_name
        bt_title2.text=result.data.system_config.policy3.title_name3
        context?.let {
            Glide.with(it)
                .load(result.data.system_config.policy.image_name)
                .apply(requestOptions).into(bt_img)
        }
        context?.let {
            Glide.with(it)
                .load(result.data.system_config.policy3.image_name3)
                .apply(requestOptions).into(bt_img2)
        }

        // The second policy block uses the policy3 fields with the "3" suffix, and they feed
        // sdzs2.
        bt_type2=result.data.system_config.policy3.link_type3
        bt_link2=result.data.system_config.policy3.link3
        bt_name2=result.data.system_config.policy3.title_name3

        bt_type=result.data.system_config.policy.link_type
        bt_link=result.data.system_config.policy.link
        bt_name=result.data.system_config.policy.title_name
        hf_url=result.data.system_config.home_page_middle_banner.link
        hf_linktype=result.data.system_config.home_page_middle_banner.link_type
        hf_title = result.data.system_config.home_page_middle_banner.title_name
    }

    // Fills znameList and bind_userid_List together, one entry each per village, so position i in
    // the picker maps to the id at position i.
    override fun villageList(result: BaseBean<villageList_Bean>) {
        znameList.clear()
        bind_userid_List.clear()
        result.data.village_list.forEachIndexed() { index,it ->
            znameList.add(it.vname)
            bind_userid_List.add(it.bind_userid)
        }
    }

    // Link settings for the sdzs button, written by systemSuccess and read by its click handler.
    var bt_link=""
    var bt_name=""
    var bt_type=1

    var bt_link2=""
    var bt_name2=""
    var bt_type2=1

    override fun getVillageSuccess(result: BaseBean<villageinfo_Bean>) {

    }
    override fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>) {
    }
    override fun getnNewsnumSuccess(result: BaseBean<EmptyBean>) {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    // Clears the refresh spinner, the second way it is ended besides a successful news load.
    override fun dismissLoading() {
        mSrlRefresh.isRefreshing = false
    }
}
