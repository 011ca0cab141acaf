/*
 * Sends the password-login and the psdLoginWX requests through LoginModel and reports the outcome
 * to the attached PsdLoginVeiw.View. Each call first checks that a view is attached, shows
 * loading, subscribes to the model's stream and passes the disposable to addSubscription. Results
 * reach the view only through mRootView?.apply, so a null view skips the callback entirely.
 * psdLogin checks the response code, while psdLoginWX forwards every response to its success
 * callback.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.PsdLoginVeiw
import com.dorvelio.xqwkpm.util.ExceptionHandle

import okhttp3.RequestBody

class PsdLoginPersenter : BasePresenter<PsdLoginVeiw.View>(),
PsdLoginVeiw.Presenter {

    /**
     * Created on first use, and then shared by both login calls.
     */
    private val loginModel: LoginModel by lazy {
        LoginModel()
    }

    override fun psdLogin(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.psdLogin(msgBody)
                .subscribe(
                    { bean ->
                        mRootView?.apply {
                            // A code of 0 means success; any other code goes to showError with the
                            // server's message and that same code.
                            if (bean.code == 0) { //请求成功
                                psdLoginSuccess(bean)
                            } else { //返回错误码
                                showError(bean.msg.toString(), bean.code)
                            }
                            // Runs after either branch, so loading is hidden whether the code was
                            // 0 or not.
                            dismissLoading()
                        }
                    }, { e ->
                        mRootView?.apply {
                            dismissLoading()
                            // Transport or parse failures are turned into a message by
                            // ExceptionHandle, which also supplies the error code passed to the
                            // view.
                            showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                        }
                    }
                )
        addSubscription(disposable)
    }

    override fun psdLoginWX(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.psdLoginWX(msgBody)
                .subscribe(
                    { bean ->
                        mRootView?.apply {
                            // No code check here, so a response with a nonzero code still reaches
                            // psdLoginWXSuccess.
                            psdLoginWXSuccess(bean)
                            dismissLoading()
                        }
                    }, { e ->
                        mRootView?.apply {
                            dismissLoading()
                            showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                        }
                    }
                )
        addSubscription(disposable)
    }
}
