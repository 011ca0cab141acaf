/*
 * Runs one screen that either registers a new user or resets a forgotten password; the mode comes
 * from the status_activity extra read in onCreate. Every tap goes to onClick. It checks the
 * inputs, fills the shared autoMap and passes a request body to LoginPersenter, which answers
 * through the LoginVeiw.View callbacks further down. Registration sends everything in one press.
 * The forgot-password mode reuses the same two inputs over two presses, kept apart by
 * isResetPassword. The auth-code button runs a sixty-second countdown on an Rx interval, whose
 * Disposable is released when it reaches zero or in onDestroy.
 */
package com.dorvelio.owner.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.mvp.presenter.LoginPersenter
import com.dorvelio.countryside.mvp.view.LoginVeiw
import com.dorvelio.countryside.network.IdWorker
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.LandladyResponse
import com.dorvelio.countryside.network.response.LoginResponse
import com.dorvelio.countryside.network.setOnClickListener
import com.dorvelio.countryside.ui.activity.HomeActivity
import com.dorvelio.countryside.utils.HideIMEUtil
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.getRequestBody
import com.dorvelio.countryside.utils.showToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget_password.*
import java.util.concurrent.TimeUnit

class ForgetPasswordActivity : BaseActivity(),View.OnClickListener ,LoginVeiw.View  {
    private var loginResponse: LoginResponse?=null
    /**
     * Shown state of a password field, read and flipped by both the img_set_psd_show toggle and
     * the img_login_psd_show toggle.
     */
    private var psdIsShow: Boolean = false
    /**
     * Shown state read and flipped by both the img_set_new_psd_show toggle and the
     * img_login_psd_show_angain toggle.
     */
    private var psdIsShow1: Boolean = false
    private var timeDisposable: Disposable? = null
    private val loginPersenter by lazy { LoginPersenter() }
    /**
     * Seconds left on the auth-code countdown; the value 60 means no countdown is running, which
     * the auth-code branch checks before sending.
     */
    private var timeNumber: Int = 60
    /**
     * Request fields shared by every request sent from this screen, turned into a body with
     * getRequestBody just before each presenter call.
     */
    private var autoMap:HashMap<String,Any> = HashMap()
    /**
     * Delegated to SPreference under the key token, so assigning it stores the value there; the
     * default is empty.
     */
    private  var token: String by SPreference("token", "")
    private  var userid: String by SPreference("userid", "")
    private var rolelist: MutableList<LoginResponse.Role_List> = ArrayList()
    /**
     * Holds the phone number and auth code from the first reset press, because both inputs are
     * then cleared and reused for the new password.
     */
    private var phoneNumber: String = ""
    private var autoNumber: String = ""
    /**
     * In forgot-password mode the first press of btn_login (phone and code filled in) switches the
     * fields to the new password; the next press sends setPsd with the kept phone and code and
     * new_password.
     */
    private var isResetPassword = false
    /**
     * Replaced in onCreate by the intent extra; if the extra is missing it becomes null, which
     * behaves like forgot-password mode since only phone_regist is tested.
     */
    private var STATUS: String? = "phone_forget_psd"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // Attached before any listener is set, so a request started from onClick always has this
        // view to report back to.
        loginPersenter.attachView(this)
        STATUS = intent.getStringExtra("status_activity")
        // Register mode shows the two password rows and relabels btn_login; any other status keeps
        // the layout defaults.
        if (STATUS == "phone_regist") {
            tv_forget_top_tip.text = "注册新用户"
            line_setting_psd.visibility = View.VISIBLE
            line_setting_register_psd.visibility = View.VISIBLE
            btn_login.text = "注   册"
            btn_login.visibility = View.VISIBLE
        }
        setOnClickListener(this,
            img_brack,
            btn_get_auth_code,
            btn_login,
            img_login_psd_show,
            img_login_psd_show_angain,
            img_set_psd_show,
            img_set_new_psd_show
        )
    }

    override fun onResume() {
        super.onResume()
        try {
            // Called on every resume; any exception it throws is caught and ignored so the screen
            // still opens.
            HideIMEUtil.wrap(this)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_brack ->finish()
            //注册密码框的显示切换
            R.id.img_set_psd_show -> if (!psdIsShow) {
                showPsd(true, edit_psd_number)
                psdIsShow = true
            } else {
                showPsd(false, edit_psd_number)
                psdIsShow = false
            }
            //注册确认密码框的显示切换
            R.id.img_set_new_psd_show ->if (!psdIsShow1) {
                showPsd(true,edit_new_psd_number)
                psdIsShow1 = true
            }else{
                showPsd(false,edit_new_psd_number)
                psdIsShow1=false
            }
            //第一个输入框的显示切换
            R.id.img_login_psd_show -> if (!psdIsShow) {
                img_login_psd_show.setImageResource(R.mipmap.ic_login_psd)
                edit_login_number.transformationMethod = HideReturnsTransformationMethod.getInstance()
                edit_login_number.setSelection(edit_login_number.text.length)
                psdIsShow = true
            } else {
                img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
                edit_login_number.transformationMethod = PasswordTransformationMethod.getInstance()
                edit_login_number.setSelection(edit_login_number.text.length)
                psdIsShow = false
            }
            //第二个输入框的显示切换
            R.id.img_login_psd_show_angain ->if (!psdIsShow1){
                img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd)
                edit_login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                edit_login_password.setSelection(edit_login_password.text.length)
                psdIsShow1=true
            }else{
                img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd_close)
                edit_login_password.transformationMethod = PasswordTransformationMethod.getInstance()
                edit_login_password.setSelection(edit_login_password.text.length)
                psdIsShow1=false
            }
            // In every mode both top inputs must be filled: phone and auth code at first, or the
            // new password and its confirmation in the reset step.
            R.id.btn_login ->if (edit_login_number.text.isNullOrEmpty() || edit_login_password.text.isNullOrEmpty()) {
                showToast(this, getString(R.string.tip_un_add))
            } else if (STATUS == "phone_regist") {
                // Equality is checked before length. With 12345 and 12346 the mismatch toast
                // shows; with 12345 in both fields the six-character toast shows.
                if (edit_psd_number.text.toString() != edit_new_psd_number.text.toString()) {
                    showToast(this, "密码不相等")
                    return
                }
                if (edit_psd_number.text.length < 6) {
                    showToast(this, "请输入不少于6位的字符或数字")
                    return
                }
                // Cleared so keys left by an auth-code request, such as timestamp and noncestr,
                // are not sent with the registration.
                autoMap.clear()
                autoMap["mobile"] = edit_login_number.text.toString()
                autoMap["authcode"] = edit_login_password.text.toString()
                autoMap["password"] = edit_psd_number.text.toString()
                loginPersenter.registerUser(autoMap.getRequestBody())
            }else{
                if (!isResetPassword) {
                    // First press: the phone and code are kept, then the same inputs are
                    // relabelled and emptied for the new password, and the code button is hidden.
                    phoneNumber = edit_login_number.text.toString()
                    autoNumber = edit_login_password.text.toString()
                    edit_login_number.setText("")
                    edit_login_password.setText("")
                    tv_forget_top_tip.text = "重置密码"
                    btn_login.text = "确定"
                    tv_forget_psd_tip1.text = "新密码"
                    tv_forget_psd_tip2.text = "确认新密码"
                    btn_get_auth_code.visibility = View.GONE
                    edit_login_number.hint = "请输入新密码"
                    edit_login_password.hint = "请再次确认新密码"
                    img_login_psd_show_angain.visibility = View.VISIBLE
                    img_login_psd_show.visibility = View.VISIBLE
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
                    // Both inputs start masked, with closed-eye icons, whatever they showed
                    // before.
                    edit_login_number.transformationMethod = PasswordTransformationMethod.getInstance()
                    edit_login_number.setSelection(edit_login_number.text.length)
                    img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd_close)
                    edit_login_password.transformationMethod = PasswordTransformationMethod.getInstance()
                    edit_login_password.setSelection(edit_login_password.text.length)
                    isResetPassword = true
                } else {
                    // The two new-password inputs must match before anything is sent.
                    if (edit_login_number.text.toString() != edit_login_password.text.toString()) {
                        showToast(this, "密码不相等")
                        return
                    }
                    autoMap.clear()
                    autoMap["mobile"] = phoneNumber
                    autoMap["authcode"] = autoNumber
                    // The confirmation field is sent; after the check above it equals the first
                    // field.
                    autoMap["new_password"] = edit_login_password.text.toString()
                    loginPersenter.setPsd(autoMap.getRequestBody())
                }
            }
            // length() counts characters, so any entry shorter than 11 is refused before a request
            // is made.
            R.id.btn_get_auth_code ->if (edit_login_number.length() < 11) {
                showToast(this, getString(R.string.phone_lenght_tip))
            } else if(timeNumber == 60){
                // Whole seconds, with the remainder dropped: 12345 ms becomes 12.
                autoMap["timestamp"]=System.currentTimeMillis()/1000
                autoMap["noncestr"]=IdWorker.getFlowIdWorkerInstance().nextId().toString()
                autoMap["mobile"]=edit_login_number.text.toString()
                println("我竟来了3")
                loginPersenter.getAuthcode(autoMap.getRequestBody())
                // The button is disabled and shows the full 60 s at once, before the first tick
                // arrives.
                btn_get_auth_code.isEnabled=false
                btn_get_auth_code.text="重新获取(${timeNumber}s)"
                // interval first emits after one second, off the main thread; observeOn brings
                // each tick to the main thread so the button can be updated. Tick n shows 60 minus
                // n. After 60 ticks the label and enabled state are restored, timeNumber goes back
                // to 60 and the subscription disposes itself.
                timeDisposable=Observable.interval(1,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        timeNumber -= 1
                        btn_get_auth_code.text = "重新获取(${timeNumber}s)"
                        if(timeNumber == 0){
                            btn_get_auth_code.text = "重新获取"
                            btn_get_auth_code.isEnabled=true
                            timeNumber = 60
                            timeDisposable?.dispose()
                        }
                    }
            }
        }
    }
    /**
     * The icon that changes is the show button of the EditText passed.
     * Moving the cursor to the end keeps the caret after the text once the transformation changes.
     */
    fun showPsd(isShow:Boolean,textVeiw:EditText){
        // Any field other than edit_psd_number is paired with img_set_new_psd_show.
        val icon = if (textVeiw == edit_psd_number) img_set_psd_show else img_set_new_psd_show
        if (isShow){
            icon.setImageResource(R.mipmap.ic_login_psd)
            textVeiw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            textVeiw.setSelection(textVeiw.text.length)
        }else{
            icon.setImageResource(R.mipmap.ic_login_psd_close)
            textVeiw.transformationMethod = PasswordTransformationMethod.getInstance()
            textVeiw.setSelection(textVeiw.text.length)
        }
    }
    override fun phoneLoginSuccess(result: BaseBean<LoginResponse>) {

    }

    override fun getAuthcode(result: BaseBean<EmptyBean>) {
        // Shows whatever message the server returned for the code request.
        showToast(this,result.msg)
    }

    override fun setPsdSuccess(result: BaseBean<EmptyBean>) {
        // Closing the screen returns to the one that opened it.
        showToast(this,"重置密码成功")
        finish()
    }

    override fun selectUserRoleSuccess(result: BaseBean<LandladyResponse>) {
        TODO("Not yet implemented")
    }

    override fun wxBindPhoneSuccess(result: BaseBean<LoginResponse>) {

    }

    override fun registerUserSuccess(result: BaseBean<LoginResponse>) {
        // A non-zero code is passed to showError, so only code 0 stores the ids and opens the home
        // screen.
        if (result.code!=0){
            showError(result.msg,result.code)
        }else{
            // These assignments go through SPreference, which stores the values under the keys
            // userid and token.
            userid=result.data.userid
            token=result.data.token
            showToast(this,result.msg)
            // HomeActivity is started without finishing this screen.
            startActivity(Intent(this,HomeActivity::class.java))
        }
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Hands straight to BaseActivity's error handling.
        super.showError(errorMsg, errorCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginPersenter.detachView()
        // Disposing here keeps a running countdown from updating views after the screen is
        // destroyed.
        timeDisposable?.dispose()
    }
}
