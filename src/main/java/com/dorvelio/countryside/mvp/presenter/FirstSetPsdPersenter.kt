/*
 * Sends the first-login password request through LoginModel and passes the answer to the attached
 * view. firstLoginSetPsd checks that a view is attached, shows loading, and hands the subscription
 * to BasePresenter, so detachView disposes it if it is still running. A code of 0 reaches
 * firstLoginSetPsdSuccess; any other code, or an error that ExceptionHandle turns into text,
 * reaches showError.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.FistSetPsdVeiw
import com.dorvelio.xqwkpm.util.ExceptionHandle

import okhttp3.RequestBody

/**
 * Presenter for setting the password on first login, through LoginModel.
 */
class FirstSetPsdPersenter : BasePresenter<FistSetPsdVeiw.View>(), FistSetPsdVeiw.Presenter {

    /**
     * Created on first use, so a presenter that never sends this request never builds a model.
     */
    private val loginModel: LoginModel by lazy { LoginModel() }

    override fun firstLoginSetPsd(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.firstLoginSetPsd(msgBody).subscribe(
                {
                    mRootView?.apply {
                        if (it.code == 0) {
                            firstLoginSetPsdSuccess(it)
                        } else {
                            showError(it.msg, it.code)
                        }
                        // Loading is dismissed after either branch, so the success or error
                        // callback runs while it still shows.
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
