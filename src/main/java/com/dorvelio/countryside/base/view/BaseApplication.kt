/*
 * Sets up process-wide libraries once per process start. The companion object exposes the
 * application instance and context, which can be used only after onCreate has assigned them. runUi
 * posts work to a handler created with the companion.
 */
package com.dorvelio.countryside.base.view

import android.app.Application
import android.content.Context
import android.os.Handler
import com.tencent.bugly.Bugly
import com.dorvelio.countryside.utils.SPreference
import com.xuexiang.xui.XUI
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits
import org.litepal.LitePal

class BaseApplication : Application() {
    companion object {
        private val TAG = "MyApplication"
        lateinit var instance: BaseApplication
            private set

        /**
         * Created with no explicit Looper, so it binds to the looper of the thread that first
         * loads the companion.
         */
        private val sHandler = Handler()

        /**
         * Delegates.notNull throws if this is read before onCreate assigns it.
         */
        var context : Context by Delegates.notNull()
            private set

        /**
         * Posts the runnable to the main-thread handler.
         *
         * @param runnable         runnable
         */
        fun runUi(runnable: Runnable) {
            sHandler.post(runnable)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        context = applicationContext

        // 初始化数据库
        LitePal.initialize(this)

        SPreference.context = applicationContext

        XUI.init(this)
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        initAutoSize()
    }

    private fun initAutoSize() {
        // Sizes scale from screen width, with dp, sp and the mm subunit all adapted.
        AutoSizeConfig.getInstance().setBaseOnWidth(true)
            .getUnitsManager().setSupportDP(true) //支持 dp
            .setSupportSP(true) //支持 sp
            .setSupportSubunits(Subunits.MM) //支持副单位
    }
}
