/*
 * Groups the View and Presenter contracts for loading user info, about info and updating user
 * info. It is a class only used as a namespace for its nested interfaces.
 */
package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.UserInfoBean

import okhttp3.RequestBody

class InitView {
    /**
     * View
     */
    interface View : IBaseView {
        fun initSuccess(result: BaseBean<UserInfoBean>)
        fun aboutInfoSuccess(result: BaseBean<AboutInfoBean>)
        fun updateinfoSuccess(result: BaseBean<EmptyBean>)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        fun init(uid: String)
        fun aboutInfo()
        /**
         * Takes the user id separately from the body, so a caller must supply both.
         */
        fun updateinfo(uid: String,msgBody: RequestBody)
    }
}
