/*
 * Declares the contract for the first-login password setup, where the presenter sends a request
 * body and the view receives the result typed as FirstSetPsdResponse.
 */
package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.FirstSetPsdResponse

import okhttp3.RequestBody

interface FistSetPsdVeiw {

    /**
     * View
     */
    interface View : IBaseView {
        fun firstLoginSetPsdSuccess(result: BaseBean<FirstSetPsdResponse>)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<FistSetPsdVeiw.View> {
        /**
         * Takes the raw request body, so building its contents is left to the caller.
         */
        fun  firstLoginSetPsd(msgBody: RequestBody)
    }
}
