package com.dorvelio.countryside.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat delivers its answers here. A granted SendAuth answer leaves its code in authCode, which
 * LoginActivity hands to the WeChat login when it resumes; the screen then closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        /**
         * Only a granted answer writes it; a refused or cancelled one leaves the earlier value.
         */
        var authCode: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        // Closes right after handing the intent on; this screen sets no layout.
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) authCode = resp.code
    }
}
