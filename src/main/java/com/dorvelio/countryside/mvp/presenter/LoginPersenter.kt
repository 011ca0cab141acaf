/*
 * Handles the code-sending, phone-login, password, WeChat-binding and registration requests for a
 * LoginVeiw.View. Each public method checks the view is attached, shows loading, subscribes to the
 * matching LoginModel call and registers that subscription through BasePresenter's
 * addSubscription. Results and failures reach the view only through mRootView, and each callback
 * uses a safe call, so a null view gets nothing. getAuthcode and setPsd forward a response only
 * when its code is 0. phoneLogin, wxBindPhone and registerUser pass every response on.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.LoginVeiw
import com.dorvelio.xqwkpm.util.ExceptionHandle
import okhttp3.RequestBody

class LoginPersenter :BasePresenter<LoginVeiw.View>(),LoginVeiw.Presenter{

    /**
     * The model is created on first use, not at construction. The default lazy delegate is
     * synchronized, so concurrent first calls still share one LoginModel.
     */
    private val loginModel: LoginModel by lazy { LoginModel()}

    override fun getAuthcode(sendAutoCodeBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.sendAutoCode(sendAutoCodeBody).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            // Inside apply the view is the innermost receiver, so this calls the
                            // view's getAuthcode, which takes the response, not this presenter
                            // method again. Example: a response with code 0 lands here, while code
                            // 1001 goes to showError with its msg and 1001.
                            getAuthcode(it)
                        }else{
                            // If msg is null, toString() gives the text "null" instead of
                            // throwing.
                            showError(it.msg.toString(), it.code)
                        }
                        dismissLoading()
                    }
                },{

                    // Transport or parsing failures end here. Loading is dismissed before the
                    // error is shown, which is the reverse of the response path.
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read after
                        // handleException has run on this throwable.
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

    override fun phoneLogin(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.phoneLogin(msgBody).subscribe(
                {
                    mRootView?.apply {
                        // There is no code check here, so a response with a nonzero code still
                        // goes to phoneLoginSuccess and the view must inspect it.
                        phoneLoginSuccess(it)
                        dismissLoading()
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

    override fun setPsd(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.setPsd(msgBody).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            setPsdSuccess(it)
                        }else{
                            showError(it.msg.toString(), it.code)
                        }
                        dismissLoading()
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

    override fun wxBindPhone(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.wxBindPhone(msgBody).subscribe(
                {
                    mRootView?.apply {
                        wxBindPhoneSuccess(it)
                        dismissLoading()
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

    override fun registerUser(msgBody: RequestBody) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            loginModel.registerUser(msgBody).subscribe(
                {
                    mRootView?.apply {
                        registerUserSuccess(it)
                        dismissLoading()
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

}
