/*
 * Profile screen that switches between a guest layout and a logged-in layout based on the token,
 * userid and my values held in SPreference-delegated properties. initView attaches the
 * InitPresenter and wires the click handlers. onResume decides which layout to show and, for a
 * stored token, asks the presenter for the user's info, which comes back through initSuccess.
 * initSuccess fills the avatar and phone and, on success, the nickname and buttons, keeping the
 * user record in userInfo for the edit screens. nullToken clears the stored credentials and resets
 * the views to the guest state with a random visitor name.
 */
package com.dorvelio.countryside.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseFragment
import com.dorvelio.countryside.mvp.presenter.InitPresenter
import com.dorvelio.countryside.mvp.view.InitView
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.UserInfoBean
import com.dorvelio.countryside.ui.activity.AboutActivity
import com.dorvelio.countryside.ui.activity.UpdateInfoActivity
import com.dorvelio.countryside.ui.activity.UpdatenameActivity
import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.SPreference
import com.dorvelio.owner.ui.activity.login.FirstSettingPasswordActivity
import com.dorvelio.owner.ui.activity.login.ForgetPasswordActivity
import com.dorvelio.owner.ui.activity.login.LoginActivity
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton

import java.util.Random

/**
 * 我的
 */
class MyFragment : BaseFragment(), View.OnClickListener, InitView.View {
    /**
     * token, userid and my are read and written through SPreference under these keys, with an
     * empty string as the default; assigning to them, as nullToken does, goes through the
     * delegate's setter.
     */
    private var token: String by SPreference("token", "")
    private var userid: String by SPreference("userid", "")
    private var my: String by SPreference("my", "")
    /**
     * Filled by initSuccess and null until then, so the edit screens opened from uname and
     * update_tx get null extras if tapped before the info arrives.
     */
    private var userInfo: UserInfoBean.user_info_bean? = null
    private var initPresenter = InitPresenter()
    /**
     * Set only when the user-info reply reports SUCCESS; otherwise it keeps its last value.
     */
    var mobile: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initView() {
        // Attaches this fragment as the presenter's view, so the presenter's replies reach the
        // InitView callbacks below.
        initPresenter.attachView(this)
        requireView().findViewById<ShadowButton>(R.id.btn_login_dl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(activity, LoginActivity::class.java))
            }

        })
        requireView().findViewById<ShadowButton>(R.id.btn_login_tc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Logging out only clears local state through nullToken; no request is sent from
                // here.
                nullToken()
            }

        })
        // Opens ForgetPasswordActivity with status_activity set to phone_regist; this view is
        // visible only in the guest state.
        requireView().findViewById<TextView>(R.id.xyhzc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(
                    Intent(
                        activity,
                        ForgetPasswordActivity::class.java
                    ).putExtra("status_activity", "phone_regist")
                )
            }

        })

        requireView().findViewById<LinearLayout>(R.id.update_pwd).setOnClickListener { view ->
            startActivity(Intent(activity, FirstSettingPasswordActivity::class.java))
        }
        // Both edit screens, this one and update_tx, open only with a non-empty token and receive
        // the user id, nickname and icon from userInfo.
        requireView().findViewById<LinearLayout>(R.id.uname).setOnClickListener { view ->
            if (token != "") {
                startActivity(
                    Intent(activity, UpdatenameActivity::class.java).putExtra("uid", userInfo?.userid)
                        .putExtra("uname", userInfo?.nick)
                        .putExtra("url", userInfo?.icon)
                )
            }

        }
        requireView().findViewById<LinearLayout>(R.id.gy).setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.update_tx).setOnClickListener { view ->
            if (token != "") {
                startActivity(
                    Intent(activity, UpdateInfoActivity::class.java).putExtra("uid", userInfo?.userid)
                        .putExtra("url", userInfo?.icon).putExtra("uname", userInfo?.nick)
                )
            }

        }

    }

    override fun onResume() {
        // Nothing is changed while my is empty, so the current layout stays. With my set, an empty
        // token resets to guest, and any other token shows the logged-in views and requests the
        // user info for userid.
        if (my != "") {
            if (token == "") {
                nullToken()
            } else {
                requireView().findViewById<TextView>(R.id.login).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.phone).visibility = View.VISIBLE
                requireView().findViewById<ShadowButton>(R.id.btn_login_dl).visibility = View.GONE
                requireView().findViewById<ShadowButton>(R.id.btn_login_tc).visibility = View.VISIBLE
                initPresenter.init(userid)
                requireView().findViewById<ImageView>(R.id.hx).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.update_pwd).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.xyhzc).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.update_tx).visibility = View.VISIBLE
            }
        }
        super.onResume()
    }

    fun nullToken() {
        // Assigning clears the stored token and userid, so later onResume calls stay in the guest
        // state as long as my is set.
        token = ""
        userid = ""
        requireView().findViewById<TextView>(R.id.update_tx).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.login).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.login).setText("未登录")
        requireView().findViewById<TextView>(R.id.phone).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.hx).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.update_pwd).visibility = View.GONE
        requireView().findViewById<ShadowButton>(R.id.btn_login_dl).visibility = View.VISIBLE
        requireView().findViewById<ShadowButton>(R.id.btn_login_tc).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.xyhzc).visibility = View.VISIBLE
        // Each nextInt(9) yields 0 to 8, so the name is 游客 followed by three digits, such as
        // 游客305; a new name is drawn on every call.
        requireView().findViewById<TextView>(R.id.username).text =
            "游客" + Random().nextInt(9) + Random().nextInt(9) + Random().nextInt(9)
        val options = RequestOptions()
        options.placeholder(R.mipmap.toux)
        options.error(R.mipmap.toux)
        // The avatar falls back to the toux image, which serves as both placeholder and error
        // image.
        Glide.with(this)
            .load("")
            .apply(options)
            .into(requireView().findViewById<ImageView>(R.id.img_user_ic))
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun onClick(v: View?) {

    }

    /**
     * The avatar, phone text and userInfo are taken from the reply before result.code is checked,
     * so they are updated for any code.
     */
    override fun initSuccess(result: BaseBean<UserInfoBean>) {
        val icon = result.data.user_info.icon
        laodImg(icon, requireView().findViewById(R.id.img_user_ic))
        requireView().findViewById<TextView>(R.id.phone).text = result.data.user_info.mobile
        userInfo = result.data.user_info
        // SUCCESS fills in the name and login buttons; NOT_LOGIN sends the user to log in without
        // clearing the stored token.
        if (result.code == Constant.SUCCESS) {
            mobile = result.data.user_info.mobile
            requireView().findViewById<TextView>(R.id.username).text = result.data.user_info.nick
            requireView().findViewById<ShadowButton>(R.id.btn_login_dl).visibility = View.GONE
            requireView().findViewById<ShadowButton>(R.id.btn_login_tc).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.xyhzc).visibility = View.GONE
        } else if (result.code == Constant.NOT_LOGIN) {
            startActivity(Intent(activity, LoginActivity::class.java))
        }

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    /**
     * Loads any Glide-supported model into showImgView, showing toux while loading and if loading
     * fails.
     */
    private fun laodImg(result: Any?, showImgView: ImageView) {
        val options = RequestOptions()
        options.placeholder(R.mipmap.toux)
        options.error(R.mipmap.toux)
        Glide.with(this).load(result).apply(options).into(showImgView)
    }

    override fun aboutInfoSuccess(result: BaseBean<AboutInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun updateinfoSuccess(result: BaseBean<EmptyBean>) {

    }
}
