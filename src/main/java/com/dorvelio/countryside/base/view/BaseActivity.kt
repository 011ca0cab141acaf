/*
 * Gives screens a shared base: on creation it locks portrait orientation, runs the subclass hooks
 * initView then initData, and only then applies the status bar colour. It also handles server
 * errors for the view by mapping each error code to a login redirect, a generic toast or the
 * server's own message. When the screen is destroyed it disposes the one subscription it holds.
 */
package com.dorvelio.countryside.base.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.dorvelio.countryside.R
import com.dorvelio.countryside.mvp.view.IBaseView
import com.dorvelio.countryside.ui.activity.ColorUtil
import com.dorvelio.countryside.ui.activity.CustomTitleBar
import com.dorvelio.countryside.utils.showToast
import com.dorvelio.owner.ui.activity.login.LoginActivity
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity(),
    IBaseView
{
    lateinit var mRootView: View
    // LoadSir registers this screen only when the property is first read, so screens that never
    // use it register nothing. Its reload callback forwards to reLoad, which subclasses override.
    val loadService by lazy { LoadSir.getDefault().register(this, Callback.OnReloadListener { reLoad() }) }
    // Holds at most one subscription. Assigning a new one replaces the reference, and only the one
    // held at onDestroy is disposed.
    protected var mDisposable: Disposable? = null
    private var mExitTime: Long = 0
    val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initData()
        // Runs after initView and initData, so this colour overrides any status bar colour those
        // hooks set.
        setStatusBarColor(this,R.color.sd_color)
    }
    fun setToolBarTitle(toolbar: CustomTitleBar, title: String) {
        toolbar.setTitleBarText(title)
    }
    open fun initView() {}
    open fun initData() {}
    open fun reLoad() {}
    open fun showCreateReveal(): Boolean = true

    open fun showDestroyReveal(): Boolean = false

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // Back always finishes this screen without calling the superclass handler.
        finish()
    }

    // Passing 0 falls back to ColorUtil.getColor for this activity.
    fun initStatusColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.statusBarColor = if (color == 0) ColorUtil.getColor(this) else color
        }
        // Luminance is computed for the status bar colour just set.
        if (ColorUtils.calculateLuminance(window.statusBarColor) >= 0.5) { // 对于那些浅颜色的背景，将状态栏文字颜色设置成深色
            // For example, white has luminance 1.0, so the light flag is set and dark icons are
            // drawn, while black gives 0.0 and takes the else branch. Each assignment replaces all
            // earlier systemUiVisibility flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
    // colorId is a colour resource id, not a colour value. The colour shows only after
    // translucency is cleared and bar backgrounds are enabled; below Lollipop nothing changes.
    open fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设置为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(activity.resources.getColor(colorId));
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun showError(errorMsg:String,errorCode:Int) {
        // A code that matches no branch, such as 500, produces no toast or navigation.
        when(errorCode) {
            401 ->{
                // The login screen is started before this one finishes, so the user lands on
                // login.
                startActivity(Intent(this, LoginActivity::class.java))
                showToast(this, "登录过时，请重新登录")
                finish()
            }
            40001,40002,40003,40004 ->{
                showToast(this, "服务系统错误，请稍后重试")
                // For these codes errorMsg is not shown; only the numeric code is logged, with a
                // fixed legend of codes.
                Log.e(TAG, "errorCode: $errorCode"+ "401:token错误\n" +
                    "40001：系统错误\n" +
                    "40002：签名错误\n" +
                    "40003：数据解密错误\n" +
                    "40004：body格式错误\n" +
                    "40005：参数错误\n" +
                    "50001：用户操作错误提示（可显示给用户看的信息） "
                )
            }
            40005,50001 ->{
                // These codes carry text meant for the user, so the server message is shown
                // unchanged.
                showToast(this, errorMsg)
            }

        }
    }

    fun startactivity(title:String,url:String){
        // An empty url skips navigation with no feedback. Otherwise the title and url are passed
        // as the extras "title" and "url".
        if(url!="") {
            startActivity(Intent(this, WebViewPage::class.java).putExtra("title", title).putExtra("url", url));
        }
    }
}
