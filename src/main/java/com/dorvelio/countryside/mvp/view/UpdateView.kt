package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.UpdateBean

/**
 * Declares the update-check contract used by UpdatePersenter.
 */
interface UpdateView {

    /**
     * View
     */
    interface View : IBaseView {
        /**
         * Receives UpdateBean directly, not a BaseBean wrapper, and UpdatePersenter reads its code
         * and msg itself.
         */
        fun getappUpdateMessageSuccess(result: UpdateBean)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        fun getappUpdateMessage(upadateMap: Map<String, String>)
    }
}
