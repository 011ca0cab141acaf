/*
 * Launches a WeChat mini program, given its id and path, through the WeChat open SDK. The launch
 * only happens once the tzqx flag, held through the SPreference delegate, is true. While the flag
 * is false, goToWX only shows a confirmation dialog. Confirming sets the flag and calls goToWX
 * again, which then registers the app and sends the launch request.
 */
package com.dorvelio.countryside.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseApplication
import com.dorvelio.countryside.ui.dialog.BaseDialogFragment

class WxUtils {

    companion object {
        private var tzqx by SPreference("tzqx",false)

        fun goToWX(id: String, path: String, context: Context) {
            // The dialog's show() does not block, so when the flag is false this call only shows
            // the dialog. Confirming sets the flag and opens the mini program.
            if (!tzqx){
                BaseDialogFragment
                    .Builder(context as FragmentActivity)
                    .setContentView(R.layout.dialog_tz)
                    .setOnClickListener(R.id.btn_dialog_update_yes) { dialog, _ ->
                        tzqx = true
                        dialog.dismiss()
                        // The flag is already true here, so this second call skips the dialog and
                        // goes straight to the launch branch.
                        goToWX(id, path, context)
                    }
                    .setOnClickListener(R.id.btn_dialog_update_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
            // show() returns before any click, so on the first call this is true only if the flag
            // was already set.
            if (tzqx){
                val api =  WXAPIFactory.createWXAPI(BaseApplication.context, "YOUR_WX_APP_ID")
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID")
                val req = WXLaunchMiniProgram.Req()
                req.userName = id // 填小程序原始id
                req.path = path

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版

                api.sendReq(req)
            }
        }

    }
}
