/*
 * Changes the user's avatar. It shows the current icon from the "url" extra, opens a picture
 * picker when the icon is tapped, and uploads each picked image as a multipart form part through
 * ImgFilePersenter. When an upload succeeds, the returned filename is stored in face_image_name
 * and the returned file_url is shown. The submit button sends the unchanged "uname" extra as nick,
 * together with that filename as icon, to InitPresenter.updateinfo for "uid", and the activity
 * finishes when the update succeeds.
 */
package com.dorvelio.countryside.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.dorvelio.countryside.R
import com.dorvelio.countryside.mvp.presenter.ImgFilePersenter
import com.dorvelio.countryside.mvp.presenter.InitPresenter
import com.dorvelio.countryside.mvp.view.ImgFileVeiw
import com.dorvelio.countryside.mvp.view.InitView
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.ImgFileBean
import com.dorvelio.countryside.network.response.UserInfoBean
import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.getRequestBody
import com.dorvelio.countryside.utils.showImage
import com.dorvelio.countryside.utils.showToast
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UpdateInfoActivity : AppCompatActivity(), ImgFileVeiw.View ,InitView.View{

    private val imgFilePersenter = ImgFilePersenter()
    private var initPresenter = InitPresenter()
    /**
     * Starts at IDENTITY_CARD_BEFOR and becomes IDENTITY_RL, the picker request code, after images
     * are picked.
     */
    private var imgStatus: Int = Constant.IDENTITY_CARD_BEFOR
    /**
     * Written by putImgFileSuccess and read by the submit click; it keeps its initial value until
     * an upload succeeds.
     */
    var face_image_name= ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uodateinfo_activity)
        // Both presenters are attached here, before any listener can start a request.
        imgFilePersenter.attachView(this)
        initPresenter.attachView(this)

//        上传照片
        findViewById<CustomTitleBar>(R.id.bar_top_tx).setTitleLeftClickListener { finish() }
        findViewById<ImageView>(R.id.sc_tx).setOnClickListener {
            // IDENTITY_RL is the request code that onActivityResult checks for.
            showImage(this,1,Constant.IDENTITY_RL)
        }
        // All extras are nullable, but url is forced with !! right away and uid is forced when the
        // button is clicked, so both extras must be supplied.
        val uid:String?= intent.getStringExtra("uid")
        val name:String?= intent.getStringExtra("uname")
        val url:String?=intent.getStringExtra("url")
        val imgshow:ImageView = findViewById(R.id.sc_tx)
        laodImg(url!!,imgshow)

        findViewById<ShadowButton>(R.id.btn_tx).setOnClickListener {

            // The nick sent is the name passed in, not edited here; only the icon filename
            // changes.
            initPresenter.updateinfo(uid!!, getRequestBody(mutableMapOf("nick" to name,"icon" to face_image_name)))

        }

    }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片选择结果回调
        if(resultCode == Activity.RESULT_OK && requestCode==Constant.IDENTITY_RL) {
            // Reads the picker's selection out of the result Intent.
            val list = PictureSelector.obtainMultipleResult(data)
            try {
                for (i in list) {
                    //构建出个体对象
                    val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    // Path choice: androidQToPath first, the compressed path if the image was
                    // compressed, then the original path if still null; for example, an
                    // uncompressed item with no androidQToPath uploads from path.
                    var imgPath = i.androidQToPath
                    if (i.isCompressed) {
                        imgPath = i.compressPath
                    }
                    if (imgPath == null) {
                        imgPath = i.path
                    }
                    val file = File(imgPath)
                    // Each file gets its own multipart body, so picking N images makes N separate
                    // putImgFile calls.
                    val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    requestBody.addFormDataPart("file", file.name, fileBody)
                    val parts = requestBody.build().parts()
                    imgFilePersenter.putImgFile(parts)// 执行图片文件上传网络请求
                }
                // This is set only when every upload was queued without an exception; a failed
                // file shows a toast.
                imgStatus = requestCode
            } catch (e: Exception) {
                showToast(this, "图片上传失败")
            }
        }
    }



    /**
     * With several uploads, the last success to arrive decides face_image_name and the image
     * shown.
     */
    override fun putImgFileSuccess(result: BaseBean<ImgFileBean>) {
        //上传的是头像
        val showImgView= findViewById<ImageView>(R.id.sc_tx)
        face_image_name=result.data.filename
        val file_url:String=result.data.file_url
        laodImg(file_url,showImgView)
    }

    /**
     * result is Any, so Glide can load either a URL string or another model it supports; the same
     * avatar drawable is used as placeholder and on error.
     */
    private fun laodImg(result: Any, showImgView: ImageView) {
        val options = RequestOptions()
        options.placeholder(R.mipmap.toux)
        options.error(R.mipmap.toux)
        Glide.with(this).load(result).apply(options).into(showImgView)
    }


    /**
     * Closes the screen once the server reports the profile update succeeded.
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
