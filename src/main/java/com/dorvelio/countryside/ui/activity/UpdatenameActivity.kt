/*
 * Edits the nickname. It fills the text field from the "uname" extra, and on the button click
 * sends the edited nick plus an icon filename taken from the "url" extra to
 * InitPresenter.updateinfo for "uid". The activity finishes when the update succeeds.
 */
package com.dorvelio.countryside.ui.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dorvelio.countryside.R
import com.dorvelio.countryside.mvp.presenter.InitPresenter
import com.dorvelio.countryside.mvp.view.InitView
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.UserInfoBean
import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.getRequestBody
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton

class UpdatenameActivity :AppCompatActivity(), InitView.View {
    private var initPresenter = InitPresenter()
    private var imgStatus: Int = Constant.IDENTITY_CARD_BEFOR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uodate_name)
        initPresenter.attachView(this)

//        修改昵称
        findViewById<CustomTitleBar>(R.id.bar_top_uname).setTitleLeftClickListener { finish() }

        var uname:String? =intent.getStringExtra("uname")
        var url:String? =intent.getStringExtra("url")
        findViewById<EditText>(R.id.user_name).setText(uname)
        // uid is read once here and forced with !! only when the button is clicked.
        val uid:String?= intent.getStringExtra("uid")
        findViewById<ShadowButton>(R.id.btn_name).setOnClickListener {
            val user_name=findViewById<EditText>(R.id.user_name)

            // The filename is whatever follows the last slash; for example, "a/b/c.png" gives
            // "c.png", and a url with no slash gives lastIndexOf -1 + 1 = 0, which keeps the whole
            // string.
            val i = url!!.lastIndexOf("/") + 1
            val fileName = url.substring(i)
            // The current icon is sent back unchanged, so only the nick is updated.
            var map :MutableMap<String ,String> = mutableMapOf("nick" to user_name.text.toString() ,"icon" to fileName)
            var requestBody  = getRequestBody(map)
            initPresenter.updateinfo(uid!!, requestBody)

        }
    }

    /**
     * Closes the screen once the update succeeds.
     */
    override fun updateinfoSuccess(result: BaseBean<EmptyBean>) {
        println("修改成功")
        finish()
    }

    override fun aboutInfoSuccess(result: BaseBean<AboutInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun dismissLoading() {
    }

    override fun initSuccess(result: BaseBean<UserInfoBean>) {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }


}
