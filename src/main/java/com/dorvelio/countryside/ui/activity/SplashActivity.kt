/*
 * Shows the splash screen and, on first launch only, a service-agreement dialog whose text has
 * clickable links to the two agreement pages. First launch is judged by a boolean in the
 * "isFirstUse" SharedPreferences file. Accepting clears that flag and continues, and declining
 * closes the app screen. On later launches, or after accepting, startIntent moves on to
 * HomeActivity after a delay. The permission callbacks from EasyPermissions also lead into
 * startIntent once permissions are granted, and a permanent denial opens the app-settings dialog
 * instead.
 */
package com.dorvelio.countryside.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.WindowManager
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.utils.AgreementDialog
import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.QMUITouchableSpan
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

//闪屏页
class SplashActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Copy of the stored flag, read once in onCreate and used only to choose between the dialog
     * and going straight on.
     */
    private var isFirstUse: Boolean = false
    private var mContext: Context? = null
    /**
     * initPermission checks and requests all of these together under Constant.RC_STORAGE_PERM;
     * hasPermission is true only if every one is granted.
     */
    private val mPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = applicationContext
        // The translucent status and navigation flags let the splash layout draw under the system
        // bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        setContentView(R.layout.activity_splash)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        //初始化Sp
        var sp = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE)

        //拿到值,默认true表示第一次打开程序
        isFirstUse = sp.getBoolean("isFirstUse", true)
        // A missing key reads as true, so a fresh install or cleared app data shows the dialog.
        if (isFirstUse) {
            val dialog = AgreementDialog(this,
                    generateSp("请你务必审慎阅读、充分理解'服务协议'和'隐私政策'各条款，包括但不限于:为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息、操作日志等各人信息。你可以在'设置'中查找、变更、删除各人信息并管理你的授权。\n你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击'同意'开始接受我们的服务。"), null, "服务协议和隐私政策")
                    .setBtName("同意", "暂不使用")
                    .setOnClickListener { v ->
                        when (v.id) {
                            // commit writes the flag synchronously before startIntent, so the
                            // dialog is skipped on the next launch even if the process ends during
                            // the delay.
                            R.id.tv_dialog_ok -> {
                                var editor = sp.edit()
                                editor.putBoolean("isFirstUse", false)
                                editor.commit()
                                startIntent()
                            }
                            R.id.tv_dialog_no -> {
                                // Declining writes nothing, so the dialog is shown again on the
                                // next launch.
                                finish()
                            }

                        }
                    }
            dialog.show()
        } else {
            startIntent()
        }

    }


    private fun hasPermission(vararg perm: String): Boolean {
        return EasyPermissions.hasPermissions(this, *perm)
    }

    /**
     * Each marker is six characters long including its brackets, so every occurrence gets a
     * coloured clickable span over exactly that range; for example, a match at index 120 spans 120
     * to 126. The search resumes after the marker, so repeated markers are each linked, and a
     * missing marker adds no span.
     */
    private fun generateSp(text: String): SpannableString {
        val sp = SpannableString(text)
        var index = text.indexOf("《用户协议》")
        while (index > -1) {
            var end = index + 6
            sp.setSpan(object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {
                override fun onSpanClick(widget: View) {
                    // Opens the service agreement page through startactivity, with its title.
                    startactivity("用户协议", "https://www.app-docs.example/doc/sd/service.htm")
                }
            }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = text.indexOf("《用户协议》", index + 6)
        }
        var index2 = text.indexOf("《隐私政策》")
        while (index2 > -1) {
            var end2 = index2 + 6
            sp.setSpan(object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {
                override fun onSpanClick(widget: View) {
                    // Opens the privacy policy page in the same way.
                    startactivity("隐私政策", "https://www.app-docs.example/doc/sd/privacy.htm")
                }
            }, index2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index2 = text.indexOf("《隐私政策》", index2 + 6)
        }

        return sp
    }

    /**
     * Only a permanent denial leads to the settings dialog; an ordinary denial leaves the splash
     * on screen with no further action here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("申请权限")
                    .setRationale("没有相关权限应用将无法正常运行，点击确定进入权限设置界面来进行更改")
                    .build()
                    .show()
        }
    }


    /**
     * Continues to the home screen once EasyPermissions reports granted permissions.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startIntent()
    }

    /**
     * EasyPermissions calls this method again once RC_STORAGE_PERM is fully granted.
     */
    @AfterPermissionGranted(Constant.RC_STORAGE_PERM)
    private fun initPermission() {
        if (!hasPermission(*mPermissions)) {
            // The result comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, "读写权限(用于读取和保存用户数据)和联网权限", Constant.RC_STORAGE_PERM, *mPermissions)
        } else {
            startIntent()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun showLoading() {
        TODO("Not yet implemented")
    }

    override fun dismissLoading() {
        TODO("Not yet implemented")
    }

    private fun startIntent() {
        // The background thread waits 2000 ms, so the splash screen stays visible for about two
        // seconds before HomeActivity opens, unless the splash was closed meanwhile.
        //跳转到首页并关闭当前Activity
        object : Thread() {
            override fun run() {
                super.run()
                Thread.sleep(2000)
                if (isFinishing) return
                startActivity(Intent(this@SplashActivity, HomeActivity :: class.java))
                finish()
                // Runs after finish so the alpha animations replace the default close transition.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
            }
        }.start()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
