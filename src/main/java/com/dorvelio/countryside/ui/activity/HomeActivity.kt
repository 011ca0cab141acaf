/*
 * Hosts the app's main screen: a bottom tab bar drives a three-page view pager, and on launch the
 * activity asks the server whether a newer version exists. onCreate fills the fragment list, wires
 * adapter and tab bar through initFabButton, and sends the version request last. The answer
 * arrives in getappUpdateMessageSuccess, which may show an update dialog whose confirm button
 * requests storage permission, checks install permission and starts DownloadService. The
 * preference-backed fields hsy and my carry tab state across resumes, and a static reference
 * exposes the live instance.
 */
package com.dorvelio.countryside.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.jpeng.jptabbar.JPTabBar
import com.jpeng.jptabbar.OnTabSelectListener
import com.jpeng.jptabbar.anno.NorIcons
import com.jpeng.jptabbar.anno.SeleIcons
import com.jpeng.jptabbar.anno.Titles
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.base.view.BaseApplication
import com.dorvelio.countryside.mvp.presenter.UpdatePersenter
import com.dorvelio.countryside.mvp.view.UpdateView
import com.dorvelio.countryside.network.UpdateBean
import com.dorvelio.countryside.service.DownloadService
import com.dorvelio.countryside.ui.dialog.BaseDialog
import com.dorvelio.countryside.ui.dialog.BaseDialogFragment
import com.dorvelio.countryside.ui.fragment.HomeFragment
import com.dorvelio.countryside.ui.fragment.MyFragment
import com.dorvelio.countryside.ui.fragment.TaskFragment
import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.NoScrollViewPager
import com.dorvelio.countryside.utils.QMUITouchableSpan
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.getVerName
import com.dorvelio.countryside.utils.showToast
import com.dorvelio.owner.service.download.DialogUpdateProgress

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class HomeActivity : BaseActivity(), UpdateView.View {
    companion object {

        /**
         * Set in onCreate and cleared in onDestroy, so getActivity returns null before the first
         * creation and after destruction.
         */
        private var context: HomeActivity? = null

        fun getActivity(): Activity? {
            return context
        }

    }

    private var fragments: Map<Int, Fragment>? = null
    private lateinit var viewPageAdapter: FragmentPagerAdapter
    /**
     * Order fixes the tab index: 0 is HomeFragment, 1 is TaskFragment and 2 is MyFragment,
     * matching the three annotated tab arrays below.
     */
    private var mFragment: ArrayList<Fragment> = ArrayList()
    private lateinit var view_pager_home: NoScrollViewPager
    //记录用户首次点击返回键的时间
    private var mExitTime: Long = 0

    /**
     * Read in onCreate from the "isFirstUse" preferences file and defaults to true when the key is
     * absent.
     */
    private var isFirstUse: Boolean = false

    /**
     * Query parameters for the update request: version name, device type and package name.
     */
    private var updateMap: HashMap<String, String> = HashMap()

    private val updatePersenter by lazy { UpdatePersenter() }
    private var haveInstallPermission: Boolean = false

    override fun showLoading() {}

    override fun dismissLoading() {}

    /**
     * Copied from the server's mustUpdate value when the user confirms the update dialog.
     */
    private var mustUpdate = 0

    private val mPageMap: HashMap<String, View> = HashMap()

    /**
     * The tab bar reads these annotated arrays, so titles, selected icons and normal icons must
     * stay index-aligned with mFragment.
     */
    @Titles
    val mTitles = intArrayOf(R.string.tab1, R.string.tab2, R.string.tab3)


    @SeleIcons
    val mSelectIcons = intArrayOf(
            R.mipmap.ic_home_bottom_first_click,
            R.mipmap.ic_home_bottom_room_click,
            R.mipmap.ic_home_bottom_my_click)

    @NorIcons
    val mNormalIcons = intArrayOf(
            R.mipmap.ic_home_bottom_first, R.mipmap.ic_home_bottom_room, R.mipmap.ic_home_bottom_my)

    //判断是否跳转
    private var my: String by SPreference("my", "")
    /**
     * Holds a tab index as text; onResume selects that tab once and then clears it.
     */
    private var hsy: String by SPreference("hsy", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before findViewById and before the synthetic tabbar reference is
        // used.
        setContentView(R.layout.activity_main)
        context = this
        updatePersenter.attachView(this)
        view_pager_home = findViewById(R.id.view_pager_home)
        // Fragments are added before initFabButton because the adapter's getCount and getItem read
        // this list.
        mFragment.add(HomeFragment())
        mFragment.add(TaskFragment())
        mFragment.add(MyFragment())

        updateMap["version"] = getVerName(context = this)
        updateMap["device_type"] = "owner_android"
        updateMap["appid"] = packageName

        initFabButton()

        // Runs after tabbar.container is set in initFabButton, so the pager starts on index 1, the
        // TaskFragment.
        tabbar.setSelectTab(1)

        updateMap["device_type"] = "owner_android"
        updateMap["appid"] = packageName
        my = ""

        val preferences = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE)

        isFirstUse = preferences.getBoolean("isFirstUse", true)

        // Sent only after updateMap is filled; a successful reply comes back through
        // getappUpdateMessageSuccess.
        updatePersenter.getappUpdateMessage(updateMap)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("tag","更新数据下发")
    }

    private fun initFabButton() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
        // resumed state.
        viewPageAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE marks every page as changed, so the pager rebuilds its pages
                // whenever the adapter is notified.
                return PagerAdapter.POSITION_NONE
            }

            override fun getItem(position: Int): Fragment {
                return mFragment[position]
            }

            override fun getCount(): Int {
                return mFragment.size
            }
        }

        view_pager_home.adapter = viewPageAdapter

        // A limit of 4 is above the three pages, so all of them stay alive once created.
        view_pager_home.offscreenPageLimit = 4
        view_pager_home.setNoScroll(false)
        tabbar.container = view_pager_home
        tabbar.setGradientEnable(true)


        tabbar.setTabListener(object : OnTabSelectListener {
            override fun onInterruptSelect(index: Int): Boolean {
                // Returning false never blocks a tab change, so every tap reaches onTabSelect.
                return false
            }

            override fun onTabSelect(index: Int) {
                view_pager_home.currentItem = index

            }
        })
    }

    override fun onResume() {
        super.onResume()
            // For example, hsy equal to "2" selects MyFragment; clearing it afterwards stops a
            // later resume from switching again.
            if (hsy!="") {
                tabbar.setSelectTab(hsy.toInt())
                hsy=""
            }
        my="1"
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Exit needs a second press within 2000 ms; a first press at 10000 sets mExitTime, a press
        // at 11500 finishes, while one at 12500 only shows the toast again.
        if (currentTime - mExitTime > 2000) {
            Toast.makeText(this,getString(R.string.exit_app),Toast.LENGTH_SHORT).show()
            mExitTime = currentTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun getappUpdateMessageSuccess(result: UpdateBean) {
        // The dialog appears only when updateStatus is 1; any other value ignores the reply.
        if (result.data.updateinfo.updateStatus == 1) {
            BaseDialogFragment.Builder(this@HomeActivity)
                    .setContentView(R.layout.dialog_update)
                    .setText(R.id.tv_messageVison, "更新版本号：" + result.data.updateinfo.lastVersion)
                    .setText(R.id.tv_dialog_update_message, "${result.data.updateinfo.updateInfo}")
                    .setOnClickListener(R.id.btn_dialog_update_yes, object : BaseDialog.OnClickListener<View> {
                        override fun onClick(dialog: BaseDialog, view: View) {
                            // Each step must come before setInstallPermission: the APK URL has to
                            // be set before the service may start, and the dialog stays open when
                            // install permission is missing so the user can retry after returning
                            // from settings.
                            initPermission()
                            DownloadService.apkUrl = result.data.updateinfo.appUrl
                            mustUpdate = result.data.updateinfo.mustUpdate
                            setInstallPermission()
                            if (haveInstallPermission) {
                                dialog.dismiss()
                            }
                        }
                    })
                    .setOnClickListener(R.id.btn_dialog_update_cancel, object : BaseDialog.OnClickListener<View> {
                        override fun onClick(dialog: BaseDialog, view: View) {
                            // With mustUpdate equal to 1 cancel does nothing, so a forced update
                            // cannot be dismissed.
                            if (result.data.updateinfo.mustUpdate != 1) {
                                dialog.dismiss()
                            }
                        }
                    })
                    .show()
        }
    }

    private fun setInstallPermission() {
        //检测版本，跳转设置下载权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The result goes into a field that the confirm handler reads right after this call.
            haveInstallPermission = packageManager.canRequestPackageInstalls()
        } else {
            // Below Android 8 installing needs no separate permission.
            haveInstallPermission = true
        }
        if (!haveInstallPermission) {
            val packageURI = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
            // Opens the per-app unknown-sources settings page with request code 100;
            // onActivityResult only forwards to super.
            startActivityForResult(intent, 100)
            showToast(this, "立即更新需要手动打开权限！")
        } else {
            startService(Intent(this, DownloadService::class.java))
            // The progress dialog is shown through the framework fragmentManager, not
            // supportFragmentManager.
            DialogUpdateProgress().show(fragmentManager, "updatemessageprogress")
        }
    }

    /**
     * Public entry that switches tabs by index, with the same effect as a tap on the tab bar.
     */
    fun xh(position: Int) {
        tabbar.setSelectTab(position)
        println("我切换了")
    }

    private val mPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES)

    fun method(position: Int) {
        tabbar.setSelectTab(position)
    }

    /**
     * The annotation makes the permissions library call this method again once the RC_STORAGE_PERM
     * request is granted; the check then passes and no new request is made.
     */
    @AfterPermissionGranted(Constant.RC_STORAGE_PERM)
    private fun initPermission() {

        if (!hasPermission(*mPermissions)!!) {
            EasyPermissions.requestPermissions(this, "读写权限(用于读取和保存用户数据)和联网权限", Constant.RC_STORAGE_PERM, *mPermissions)
        }

    }

    /**
     * Returns null when BaseApplication.context is null, otherwise the library's combined grant
     * result.
     */
    private fun hasPermission(vararg permission: String): Boolean? {
        val context = BaseApplication.context

        return if (context != null) {
            EasyPermissions.hasPermissions(context, *permission)
        } else {
            null
        }

    }

    // 设置字符串样式与响应事件
    private fun generateSp(string: String): SpannableString {
        // Every occurrence of each bracketed marker becomes a clickable span; indexOf returning -1
        // ends each loop.
        val sp = SpannableString(string)
        var start = 0
        do {
            val clickStart = sp.indexOf("《用户协议》", start)
            if (clickStart <= -1) break
            val clickEnd = clickStart + "《用户协议》".length
            // Searching resumes after the match, so a marker at index 3 with length 6 gets a span
            // from 3 to 9 and the next search starts at 9.
            start = clickEnd
            sp.setSpan(object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {

                override fun onSpanClick(widget: View) {
                    startactivity("用户协议", "https://www.app-docs.example/doc/sd/service.htm")
                }
            }, clickStart, clickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } while (true)
        // Resets the search to the start so the second marker is found anywhere in the string.
        start = 0
        do {
            val clickStart = sp.indexOf("《隐私政策》", start)
            if (clickStart <= -1) break
            val clickEnd = clickStart + "《隐私政策》".length
            start = clickEnd
            sp.setSpan(object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {

                override fun onSpanClick(widget: View) {
                    startactivity("隐私政策", "https://www.app-docs.example/doc/sd/privacy.htm")
                }
            }, clickStart, clickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } while (true)
        return sp
    }


}
