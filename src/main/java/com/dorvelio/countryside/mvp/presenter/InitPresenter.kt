/*
 * Runs three LoginModel requests for the attached view: user info by uid, the about page, and a
 * profile update by uid with a request body. Each method first checks that a view is attached and
 * shows loading. It then hands its subscription to BasePresenter, so detachView disposes any
 * request still running. Failures go through ExceptionHandle to showError.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.InitView
import com.dorvelio.xqwkpm.util.ExceptionHandle

import okhttp3.RequestBody

/**
 * Presenter for user info, the about page and profile updates, through LoginModel.
 */
class InitPresenter : BasePresenter<InitView.View>(), InitView.Presenter {

    private val loginModel: LoginModel by lazy { LoginModel() }

    /**
     * Every answer goes to initSuccess, whatever its code: the view checks 0 and 401 itself.
     */
    override fun init(uid: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.info(uid).subscribe(
                {
                    mRootView?.apply {
                        initSuccess(it)
                        dismissLoading()
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        // handleException is evaluated before errorCode is read, because Kotlin
                        // evaluates arguments left to right.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }
            )
        )
    }

    override fun aboutInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.aboutInfo().subscribe(
                {
                    mRootView?.apply {
                        // Unlike init, this filters on the code here: only 0 reaches
                        // aboutInfoSuccess, and anything else goes to showError with the server's
                        // msg and code.
                        if (it.code == 0) {
                            aboutInfoSuccess(it)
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

    /**
     * msgBody is sent as given. A code of 0 reaches updateinfoSuccess, and any other code goes to
     * showError.
     */
    override fun updateinfo(uid: String, msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.updateinfo(uid, msgBody).subscribe(
                {
                    mRootView?.apply {
                        if (it.code == 0) {
                            updateinfoSuccess(it)
                        } else {
                            showError(it.msg, it.code)
                        }
                        // As in the other requests, loading is dismissed only after the view's
                        // callback has run.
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
