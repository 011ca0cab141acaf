/*
 * Lets a user set a new password by reusing the forget-password layout: onCreate relabels its
 * views, hides the auth-code button and starts both fields masked. Tapping confirm checks that
 * both fields are filled and equal, then sends only the first field's text as "new_password"
 * through the presenter. The presenter is attached in onCreate and detached in onDestroy, and it
 * reports back through firstLoginSetPsdSuccess, which clears the stored token and opens
 * LoginActivity. Two eye icons each toggle the masking of one field, tracked by separate flags.
 */
package com.dorvelio.owner.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity
import com.dorvelio.countryside.mvp.presenter.FirstSetPsdPersenter
import com.dorvelio.countryside.mvp.view.FistSetPsdVeiw
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.FirstSetPsdResponse
import com.dorvelio.countryside.network.setOnClickListener
import com.dorvelio.countryside.utils.HideIMEUtil
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.countryside.utils.getRequestBody
import com.dorvelio.countryside.utils.showToast
import kotlinx.android.synthetic.main.activity_forget_password.*

class FirstSettingPasswordActivity : BaseActivity(), View.OnClickListener, FistSetPsdVeiw.View {

    // token and userid are backed by SPreference under the keys "token" and "userid", both
    // defaulting to the empty string, so assigning token writes through to that stored value.
    private var token: String by SPreference("token", "")
    private var userid: String? by SPreference("userid", "")
    private var isResetPassword = false
    // psdIsShow tracks whether edit_login_number shows plain text and psdIsShow1 does the same for
    // edit_login_password; both start false to match the masked state set in onCreate.
    private var psdIsShow: Boolean = false
    private var psdIsShow1: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // Attaching here, before any click can reach btn_login, gives the presenter a view before
        // firstLoginSetPsd is ever called; the lazy presenter is created on this first access.
        firstSetPsdPersenter.attachView(this)


        setOnClickListener(
            this,
            img_brack,
            btn_login,
            img_login_psd_show,
            img_login_psd_show_angain
        )

        // The forget-password screen is reused by replacing its title, button and field texts and
        // hiding the auth-code button.
        tv_forget_top_tip.text = "设置密码"
        btn_login.text = "确定"
        tv_forget_psd_tip1.text = "新密码"
        tv_forget_psd_tip2.text = "确认新密码"
        btn_get_auth_code.visibility = View.GONE
        edit_login_number.hint = "请输入新密码"
        edit_login_password.hint = "请再次确认新密码"

        img_login_psd_show_angain.visibility = View.VISIBLE
        img_login_psd_show.visibility = View.VISIBLE

        img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
        // The field is masked first and the cursor is then moved to the end of its text; the
        // second field below gets the same treatment.
        edit_login_number.transformationMethod =
            PasswordTransformationMethod.getInstance()
        edit_login_number.setSelection(edit_login_number.text.length)

        img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd_close)
        edit_login_password.transformationMethod =
            PasswordTransformationMethod.getInstance()
        edit_login_password.setSelection(edit_login_password.text.length)

        isResetPassword = true
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception thrown while wrapping is caught and ignored, so onResume still
            // completes.
            HideIMEUtil.wrap(this)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_brack -> {
                finish()
            }
            R.id.btn_login -> {


                // Both emptiness checks are evaluated. For example, "abc" and "abc" falls through
                // to the request, "abc" and "abd" shows the mismatch toast and returns, and an
                // empty field shows tip_un_add and returns without any request.
                if (edit_login_number.text.isNotEmpty() and edit_login_password.text.isNotEmpty()) {
                    var newPsd = edit_login_number.text.toString()
                    var rePsd = edit_login_password.text.toString()
                    if (newPsd == rePsd) {
                    } else {
                        showToast(this, "密码不相等")
                        return
                    }
                } else {
                    var string =  getString(R.string.tip_un_add)
                    showToast(this, string)
                    return
                }

                val map = mutableMapOf<String, Any>()
                // Only the first field's text is sent, since at this point it equals the
                // confirmation field.
                map["new_password"] = edit_login_number.text.toString()
                firstSetPsdPersenter.firstLoginSetPsd(map.getRequestBody())
            }
            R.id.img_login_psd_show -> {
                if (!psdIsShow) {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd)
                    // HideReturnsTransformationMethod shows the characters, and the flag flips so
                    // the next tap restores PasswordTransformationMethod with the closed-eye icon.
                    edit_login_number.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    edit_login_number.setSelection(edit_login_number.text.length)
                    psdIsShow = true
                } else {
                    img_login_psd_show.setImageResource(R.mipmap.ic_login_psd_close)
                    edit_login_number.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    edit_login_number.setSelection(edit_login_number.text.length)
                    psdIsShow = false
                }
            }
            R.id.img_login_psd_show_angain -> {
                if (!psdIsShow1) {
                    img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd)
                    edit_login_password.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow1 = true
                } else {
                    img_login_psd_show_angain.setImageResource(R.mipmap.ic_login_psd_close)
                    edit_login_password.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    edit_login_password.setSelection(edit_login_password.text.length)
                    psdIsShow1 = false
                }
            }
        }
    }

    private val firstSetPsdPersenter: FirstSetPsdPersenter by lazy { FirstSetPsdPersenter() }

    override fun firstLoginSetPsdSuccess(result: BaseBean<FirstSetPsdResponse>) {
        // The empty string is written through SPreference before LoginActivity is started.
        token = ""
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate, so the presenter's view link lasts only for this
        // activity's lifetime.
        firstSetPsdPersenter.detachView()
    }
}
