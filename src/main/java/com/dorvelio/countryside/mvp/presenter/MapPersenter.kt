/*
 * Loads village, banner, function, news, news-count, system and village-list data for a
 * MapsVeiw.View through MapModel, with one public method per request. Every method follows the
 * same sequence: checkViewAttached, showLoading, subscribe to the model call, then hand the
 * subscription to BasePresenter's addSubscription. A response with code 0 goes to that request's
 * success callback, and any other code becomes showError with the response's msg and code. A
 * thrown error is turned into a message and code by ExceptionHandle. On the response path
 * dismissLoading runs after delivery, and on the failure path before it. Each callback reaches the
 * view through a safe call, so a null mRootView skips the update, loading state included.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.MapModel
import com.dorvelio.countryside.mvp.view.MapsVeiw
import com.dorvelio.xqwkpm.util.ExceptionHandle

class MapPersenter :BasePresenter<MapsVeiw.View>(),MapsVeiw.Presenter{

    /**
     * Built lazily on the first request. The default lazy delegate is synchronized, so all methods
     * share one MapModel.
     */
    private val mapModel : MapModel by lazy { MapModel() }

    override fun getVillage(getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getVillage(getMap).subscribe(
                {
                    mRootView?.apply {
                        // Writes a fixed marker to standard output on every getVillage response
                        // before the code is checked, so it also fires for error codes.
                        println("是我咧1111")
                        // Example: code 0 calls getVillageSuccess, while code 500 skips it and
                        // shows msg with 500. Either way dismissLoading follows.
                        if (it.code==0){
                            getVillageSuccess(it)
                        }else{
                            // If msg is null, toString() gives the text "null", so the view can
                            // receive that literal as its message.
                            showError(it.msg.toString(), it.code)
                        }
                        dismissLoading()
                    }
                },{
                    // Reached for transport or parsing failures rather than nonzero codes. No
                    // response object exists here, so the message and code come from
                    // ExceptionHandle.
                    mRootView?.apply {
                        dismissLoading()
                        // Arguments are evaluated left to right, so ExceptionHandle.errorCode is
                        // read after handleException has processed this throwable.
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

    override fun getBannerInfo(getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getBannerInfo(getMap).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            getBannerInfoSuccess(it)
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

    override fun getFunctionInfo(getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getFunctionInfo(getMap).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            getFunctionInfoSuccess(it)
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

    override fun getnNewsInfo(getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getnNewsInfo(getMap).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            getnNewsInfoSuccess(it)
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

    /**
     * Takes the village id separately from the query map and passes both unchanged to
     * MapModel.getVillageinfo.
     */
    override fun getVillageinfo(vid:String,getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getVillageinfo(vid,getMap).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            getVillageinfoSuccess(it)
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

    /**
     * Takes only a user id, with no query map, and passes it to MapModel.getnNewsnum as given.
     */
    override fun getnNewsnum(Uid: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.getnNewsnum(Uid).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            getnNewsnumSuccess(it)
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

    /**
     * Uses the same code-0 check as the other methods and sends the result to the view's
     * systemSuccess.
     */
    override fun system(getMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.system(getMap).subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            systemSuccess(it)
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

    /**
     * Needs no parameters. Its view callback is villageList in lowercase, not a Success-suffixed
     * method like the others.
     */
    override fun VillageList() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            mapModel.VillageList().subscribe(
                {
                    mRootView?.apply {
                        if (it.code==0){
                            // Inside apply the view is the receiver, so villageList here is the
                            // view's callback, distinct from this presenter's VillageList.
                            villageList(it)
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
}
