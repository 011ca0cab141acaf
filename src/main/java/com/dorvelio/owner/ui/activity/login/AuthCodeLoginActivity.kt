/*
 * Runs a phone sign-in screen in one of two modes, chosen by the "status_activity" extra. In
 * "user_login" mode it is a plain SMS-code login. In "wx_login" mode it binds a phone number to a
 * WeChat account, whose login reply arrives as JSON in "context_msg". onClick checks the input and
 * hands request bodies to LoginPersenter, which answers through the LoginVeiw.View callbacks lower
 * down. A successful reply stores userid and token through SPreference delegates and opens the
 * next screen, while a sixty-second RxJava countdown held in timeNumber and timeDisposable limits
 * how often a new code can be requested.
 */
package com.dorvelio.owner.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.mvp.presenter.LoginPersenter
import com.dorvelio.countryside.mvp.view.LoginVeiw
import com.dorvelio.countryside.network.IdWorker
import com.dorvelio.countryside.network.PutWXLogin
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.LandladyResponse
import com.dorvelio.countryside.network.response.LoginResponse
import com.dorvelio.countryside.network.setOnClickListener
import com.dorvelio.countryside.ui.activity.HomeActivity
import com.dorvelio.countryside.utils.HideIMEUtil
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.requestBody
import com.dorvelio.countryside.utils.showToast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_phone_login_and_regist.*

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * @describe 验证码登陆和注册界面
 */
class AuthCodeLoginActivity : BaseActivity(), LoginVeiw.View ,View.OnClickListener {


    /**
     * Seconds left on the resend countdown; the value 60 means no countdown is running, and the
     * code-request guard relies on that.
     */
    private var timeNumber: Int = 60

    private val loginPersenter: LoginPersenter by lazy {
        LoginPersenter()
    }
    /**
     * Parsed WeChat login reply, set only in wx_login mode and read with !! when binding, so a
     * failed parse leaves it null.
     */
    private var loginResponse: LoginResponse? = null
    private var rolelist = mutableListOf<LoginResponse.Role_List>()
    /**
     * Reads and writes go through SPreference under the key "token", with "" as the default;
     * userid below works the same way.
     */
    private var token: String by SPreference("token", "")
    private var userid: String by SPreference("userid", "")
    private var timeDisposable: Disposable? = null
    private var psdIsShow =false
    /**
     * Shared by every code request; its three keys are overwritten on each tap rather than
     * rebuilt.
     */
    private var autoMap: HashMap<String, Any> = HashMap()

    private  var phone : String? = ""

    //user_login代表手机号码快捷登陆 wx_login代表微信登陆
    var STATUS : String? = "user_login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login_and_regist)
        // The view is attached before click listeners are set, so no click can reach the presenter
        // first.
        loginPersenter.attachView(this)
        setOnClickListener(btn_get_auth_code, img_login_psd_show, btn_login_and_regist,img_brack)
        // If this extra is absent, STATUS becomes null, and the login button's when then matches
        // no branch.
        STATUS = intent.getStringExtra("status_activity")

        if (STATUS == "wx_login"){
            val data = intent.getStringExtra("context_msg")
            //绑定手机号码
            showToast("请绑定手机号码")
            try {
                Log.e("AuthCodeLoginActivity", data)
                // A parse failure is only logged, so the screen stays open with loginResponse left
                // null.
                loginResponse = Gson().fromJson(data, LoginResponse::class.java)
            }catch (e : Exception){Log.e("AuthCodeLoginActivity", "e:$data")}
        }else {
            phone = intent.getStringExtra("context_msg")
            edit_login_number.setText(phone)
            // Moves the cursor to the end of the prefilled number.
            edit_login_number.setSelection(phone.toString().length)
        }


    }


    override fun onResume() {
        super.onResume()

        try {
            // Any exception thrown by the wrapper is swallowed, so onResume finishes normally.
            HideIMEUtil.wrap(this)

        }catch (e: Exception){}

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_brack -> {finish()}//返回按钮
            //获取验证码
            R.id.btn_get_auth_code -> {
                // Numbers shorter than 11 characters are rejected before any request is sent;
                // longer input is not blocked here.
                if (edit_login_number.length() < 11) {
                    showToast(getString(R.string.phone_lenght_tip))
                    return
                }

                // While a countdown runs, timeNumber is below 60, so further taps send no request.
                if(timeNumber != 60) {
                    return
                }



                // Milliseconds divided by 1000 give whole seconds.
                autoMap["timestamp"] = System.currentTimeMillis()/1000
                // Each request gets a fresh nonce taken from IdWorker.
                autoMap["noncestr"] = IdWorker.getFlowIdWorkerInstance().nextId().toString()
                autoMap["mobile"] = edit_login_number.text.toString()
                loginPersenter.getAuthcode(autoMap.requestBody)
                edit_login_auth_code.isFocusable = true

                // The button is disabled and shows 60s before the first tick, which only comes one
                // second later.
                btn_get_auth_code.isEnabled = false
                btn_get_auth_code.text = "重新获取(${timeNumber}s)"
                // Observable.interval emits off the main thread, so observeOn moves each tick onto
                // the main thread before it touches the button. Each tick subtracts one: the first
                // shows 59s, and the sixtieth reaches 0, then re-enables the button, resets the
                // count to 60 and disposes its own subscription.
                timeDisposable =  Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    timeNumber -= 1
                    btn_get_auth_code.text = "重新获取(${timeNumber}s)"
                    if (timeNumber == 0) {
                        btn_get_auth_code.text = "重新获取"
                        btn_get_auth_code.isEnabled = true
                        timeNumber = 60
                        timeDisposable?.dispose()
                    }
                }
            }

            //注册登陆
            R.id.btn_login_and_regist -> {
                val phoneEdit = edit_login_number.text
                val authCodeEdit = edit_login_auth_code.text

                // Only emptiness is checked here; the phone length and code length are not checked
                // again.
                if (phoneEdit ==null || phoneEdit.isEmpty() || authCodeEdit == null ||  authCodeEdit.isEmpty()){
                    showToast(getString(R.string.tip_un_add))
                    return
                }

                when(STATUS){
                    "user_login"-> {
                        //手机号登陆
                        loginPersenter.phoneLogin(mutableMapOf("pl" to "app","mobile" to edit_login_number.text.toString(),"authcode" to edit_login_auth_code.text.toString()).requestBody)

                    }
                    "wx_login" -> {
                        //微信登陆
                        loginPersenter.wxBindPhone(
                            PutWXLogin(
                                loginResponse!!.wx_userinfo,
                                PutWXLogin.Mobile_infoBean(
                                    edit_login_number.text.toString(),
                                    edit_login_auth_code.text.toString(),
                                    "app"
                                )
                            ).requestBody
                        )
                        // Logs a second copy of the request with the auth code replaced by
                        // asterisks, so the real code is not written to the log.
                        Log.e(TAG, "PutWXLogin:${Gson().toJson(
                            PutWXLogin(
                                loginResponse!!.wx_userinfo,
                                PutWXLogin.Mobile_infoBean(
                                    edit_login_number.text.toString(),
                                    "******",
                                    "app"
                                )
                            ))}")

                    }
                }

            }

            //显示隐藏登陆密码
            R.id.img_login_psd_show -> {
                // psdIsShow tracks the current state; each branch swaps the icon, swaps the
                // transformation method and puts the cursor back at the end of the text.
                if (!psdIsShow) {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd)
                    edit_login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow = true
                } else {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
                    edit_login_password.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow = false
                }

            }
        }
    }

    override fun getAuthcode(result: BaseBean<EmptyBean>) {
        showToast(result.msg)
    }

    override fun registerUserSuccess(result: BaseBean<LoginResponse>) {
    }

    override fun setPsdSuccess(result: BaseBean<EmptyBean>) {
    }


    /**
     * Code 0 saves the credentials, opens HomeActivity and closes this screen. Code 1 saves them
     * too but opens FirstSettingPasswordActivity without finish, so Back returns here. Any other
     * code goes to showError.
     */
    override fun phoneLoginSuccess(result: BaseBean<LoginResponse>) {
        when(result.code){
            0->{
                userid = result.data.userid
                token = result.data.token
                println("长度" + rolelist.size)
                startActivity(Intent(this@AuthCodeLoginActivity, HomeActivity::class.java))

                finish()
            }
            1->{
                userid = result.data.userid
                token = result.data.token
                startActivity(Intent(this@AuthCodeLoginActivity,FirstSettingPasswordActivity::class.java))
            }
            else->{showError(result.msg,result.code)}
        }
    }

    override fun selectUserRoleSuccess(result: BaseBean<LandladyResponse>) {
        TODO("Not yet implemented")
    }



    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * Errors are shown as BaseActivity shows them (a wrong code: the server's message).
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
    }

    /**
     * Only code 0 acts, in the same way as a phone login; code 1 is ignored, and other codes go to
     * showError.
     */
    override fun wxBindPhoneSuccess(result: BaseBean<LoginResponse>) {
        when(result.code){
            0->{
                userid = result.data.userid
                token = result.data.token
                startActivity(Intent(this@AuthCodeLoginActivity, HomeActivity::class.java))

                finish()
            }
            1->{}
            else-> { showError(result.msg,result.code)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a running countdown, so its ticks no longer update views after the
        // activity is destroyed.
        timeDisposable?.dispose()
    }
}
