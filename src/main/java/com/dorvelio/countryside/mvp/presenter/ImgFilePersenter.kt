/*
 * Uploads image parts through LoginModel and passes the answer to the attached view. putImgFile
 * checks that a view is attached, shows loading, and registers the subscription with
 * BasePresenter, so detachView disposes it. A code of 0 reaches putImgFileSuccess; any other code,
 * or an error that ExceptionHandle turns into text, reaches showError.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.ImgFileVeiw
import com.dorvelio.xqwkpm.util.ExceptionHandle

import okhttp3.MultipartBody

/**
 * Presenter for the image upload, through LoginModel.
 */
class ImgFilePersenter : BasePresenter<ImgFileVeiw.View>(), ImgFileVeiw.Presenter {

    private val loginModel: LoginModel by lazy { LoginModel() }

    override fun putImgFile(parts: List<MultipartBody.Part>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.putImgFile(parts).subscribe(
                {
                    // mRootView is read when the answer arrives, so nothing is called if the view
                    // has been detached by then.
                    mRootView?.apply {
                        if (it.code == 0) {
                            putImgFileSuccess(it)
                        } else {
                            showError(it.msg, it.code)
                        }
                        dismissLoading()
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }
            )
        )
    }
}
