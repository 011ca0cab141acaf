/*
 * Runs the login screen, where a user signs in with mobile number and password or through WeChat
 * authorization, and can move on to code login, password reset, registration or the home screen.
 * The activity only collects input and sends requests to PsdLoginPersenter; the answers come back
 * through psdLoginSuccess, psdLoginWXSuccess and showError. Successful logins write userid, token
 * and my through SPreference-delegated properties, then open HomeActivity and finish. The WeChat
 * path takes two steps: onClick sends the auth request and sets isWeiXinLogin, and a later
 * onResume reads the code from WXEntryActivity and passes it to the presenter. The presenter is
 * attached in onCreate and detached in onDestroy.
 */
package com.dorvelio.owner.ui.activity.login

import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.mvp.presenter.PsdLoginPersenter
import com.dorvelio.countryside.mvp.view.PsdLoginVeiw
import com.dorvelio.countryside.network.PutWeiCharBean
import com.dorvelio.countryside.network.setOnClickListener
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.LoginResponse
import com.dorvelio.countryside.network.wxInfoBean
import com.dorvelio.countryside.ui.activity.HomeActivity
import com.dorvelio.countryside.utils.HideIMEUtil
import com.dorvelio.countryside.utils.QMUITouchableSpan
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.getRequestBody
import com.dorvelio.countryside.utils.showToast
import com.dorvelio.countryside.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener, PsdLoginVeiw.View {
    // Built on first access, which is attachView in onCreate, and the same instance is detached in
    // onDestroy.
    private val psdLoginPersenter: PsdLoginPersenter by lazy {
        PsdLoginPersenter()
    }
    // Starts false, which matches a password field that begins hidden, and each tap on the eye
    // icon flips it.
    private var psdIsShow: Boolean = false
    // Created in onCreate and force-unwrapped in onClick, so clicks rely on onCreate having run
    // first.
    private var api: IWXAPI? = null
    private var loginResponse: LoginResponse? = null
    // onResume forwards a WeChat auth code only when this is true.
    private var isWeiXinLogin: Boolean = false
    private var wxInfo: wxInfoBean? = null
    // Reads and writes go through SPreference under the key "token" with default "", so the
    // assignments in the success callbacks go through that delegate rather than a plain field.
    private var token by SPreference("token", "")

    private var userid by SPreference("userid", "")
    // Filled when the user leaves for code login, so that onRestart can put the same number back
    // into the field.
    private var logingPhone: String = ""
    private var isFirstUse = false
    private var my by SPreference("my", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        psdLoginPersenter.attachView(this)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api!!.registerApp("YOUR_WECHAT_APP_ID")

        setOnClickListener(
            findViewById(R.id.img_login_psd_show),
            findViewById(R.id.btn_login),
            findViewById(R.id.tv_btn_login_auth_code),
            findViewById(R.id.tv_btn_forget_psd),
            findViewById(R.id.tv_btn_register),
            findViewById(R.id.lien_weixin_login),
            findViewById(R.id.img_brack_dl)
        )
        var sharedPreferences: SharedPreferences = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE)
        // Defaults to true when the "isFirstUse" preferences file has no such key.
        isFirstUse = sharedPreferences.getBoolean("isFirstUse", true)


    }

    override fun onRestart() {
        super.onRestart()
        // An empty value means the user never went to code login, and the field is then left as it
        // is.
        if (logingPhone != "") {
            edit_login_number.setText(logingPhone)
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception from wrapping the IME helper is swallowed, so resume still goes on to the
        // WeChat check below.
        try {
            HideIMEUtil.wrap(this)
        } catch (e: Exception) {

        }
        // Back from WeChat: the auth code its answer left in WXEntryActivity goes to the WeChat login.
        val wxCode = WXEntryActivity.authCode
        if (isWeiXinLogin && wxCode != null) {
            // The code is cleared before the request so that a later resume does not send the same
            // code again.
            WXEntryActivity.authCode = null
            psdLoginPersenter.psdLoginWX(getRequestBody(PutWeiCharBean(wxCode)))
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // The check compares against "", so input made only of spaces passes it and is
                // sent.
                if (edit_login_number.text.toString() == "" || edit_login_password.text.toString() == "") {
                    showToast("请将登录信息填写完整")
                } else {
                    // getRequestBody wraps the map with keys pl, mobile and password into the
                    // request body for the presenter.
                    psdLoginPersenter.psdLogin(
                        getRequestBody(
                            hashMapOf(
                                "pl" to "app",
                                "mobile" to edit_login_number.text.toString(),
                                "password" to edit_login_password.text.toString(),
                            )
                        )
                    )
                }
            }
            R.id.img_login_psd_show -> {
                if (psdIsShow) {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
                    edit_login_password.transformationMethod = PasswordTransformationMethod.getInstance()//隐藏密码
                    // Moves the cursor back to the end of the text after the transformation is
                    // swapped.
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow = false

                } else {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd)
                    edit_login_password.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()// 显示密码
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow = true

                }
            }
            R.id.tv_btn_login_auth_code -> {
                // Stored here and also passed as context_msg, so code login can start with the
                // typed number.
                logingPhone = edit_login_number.text.toString()
                startActivity(
                    Intent(this, AuthCodeLoginActivity::class.java).putExtra("status_activity", "user_login")
                        .putExtra("context_msg", logingPhone)
                )
            }
            R.id.tv_btn_forget_psd -> {
                startActivity(
                    Intent(this, ForgetPasswordActivity::class.java).putExtra("status_activity", "phone_forget_psd")
                )
            }
            // Uses the same activity as forget-password, and the status_activity extra tells the
            // two flows apart.
            R.id.tv_btn_register -> {
                startActivity(
                    Intent(this, ForgetPasswordActivity::class.java).putExtra("status_activity", "phone_regist")
                )
            }
            R.id.lien_weixin_login -> {
                // The request uses scope snsapi_userinfo, and the reply comes back through
                // WXEntryActivity, which this activity reads in onResume.
                if (!api!!.isWXAppInstalled) {
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    val req = SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api!!.sendReq(req);
                }
                // Set in both branches, including when the WeChat app is missing.
                isWeiXinLogin = true
            }
            R.id.img_brack_dl -> {
                startActivity(Intent(this, HomeActivity::class.java))
                // Finishing removes the login screen, so back from home does not return here.
                finish()
            }
        }
    }

    override fun psdLoginSuccess(result: BaseBean<LoginResponse>) {
        // Password login, like the WeChat path with code 0, clears "my" and stores userid and token.
        userid = result.data.userid
        token = result.data.token
        my = ""
        // Finishing keeps the user from coming back to this screen with back after logging in.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun psdLoginWXSuccess(result: BaseBean<LoginResponse>) {
        // Code 0 means logged in, code 2 means a phone must be bound through code login, and any
        // other code shows the server message.
        when (result.code) {
            0 -> {
                userid = result.data.userid
                token = result.data.token
                my = ""
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
            // Code 2 sends the user to code login with the JSON of the answer, which carries the
            // WeChat user (wx_userinfo) that the phone is then bound to.
            2 -> {

                // This activity is not finished here, so coming back from code login lands here
                // again through onRestart.
                startActivity(
                    Intent(
                        this,
                        AuthCodeLoginActivity::class.java
                    ).putExtra("status_activity", "wx_login")
                        .putExtra("context_msg", Gson().toJson(result.data))
                )
            }
            else -> {
                // showError only shows a toast, so the code passed along is ignored.
                showError(result.msg, result.code)
            }
        }
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun showLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        psdLoginPersenter.detachView()
    }

    // Builds text where each occurrence of the two bracketed titles becomes a tappable span that
    // opens a web page. For example, in "A《用户协议》B" the first search gives start 1 and end 1 + 6 =
    // 7.
    private fun generateSp(content: String): SpannableString {
        val sp = SpannableString(content)
        var start = content.indexOf("《用户协议》")
        while (start > -1) {

            val end = start + "《用户协议》".length
            val what: QMUITouchableSpan = object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {

                override fun onSpanClick(widget: View) {
                    // 处理可点击的文本被点击之后的事件
                    val intent = Intent()
                    intent.data = Uri.parse("https://www.app-host.example/doc/app/service.htm")//Url 就是你要打开的网址
                    intent.action = Intent.ACTION_VIEW
                    startActivity(intent)
                }
            }
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span joins it, but text
            // inserted at its end does not.
            sp.setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The next search starts after this match, so each occurrence gets one span, and the
            // loop stops when indexOf returns -1.
            start = content.indexOf("《用户协议》", start + "《用户协议》".length)
        }

        start = content.indexOf("《隐私政策》")
        while (start > -1) {

            val end = start + "《隐私政策》".length
            val what: QMUITouchableSpan = object : QMUITouchableSpan(R.color.color_yzm, 0, 0, 0) {

                override fun onSpanClick(widget: View) {
                    // 处理可点击的文本被点击之后的事件
                    val intent = Intent()
                    // An ACTION_VIEW intent with an http URL lets the system pick a browser to
                    // open the page.
                    intent.data = Uri.parse("https://www.app-host.example/doc/app/privacy.htm")//Url 就是你要打开的网址
                    intent.action = Intent.ACTION_VIEW
                    startActivity(intent)
                }
            }
            sp.setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            start = content.indexOf("《隐私政策》", start + "《隐私政策》".length)
        }
        return sp
    }


}
