/*
 * Wraps the village endpoints of ApiService: village details, the village list, map labels for one
 * village id, banner, function and news entries, an unread-news request and the system
 * configuration. Every method forwards its query map or id unchanged and composes
 * SchedulerUtils.ioToMain() onto the returned Observable, leaving subscription and errors to the
 * caller. getBannerInfo, getFunctionInfo and getnNewsInfo all decode into the same
 * banner_info_bean type, while getnNewsnum decodes into EmptyBean.
 */
package com.dorvelio.countryside.mvp.model

import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.dorvelio.countryside.network.ApiService
import com.dorvelio.countryside.network.RetrofitFactory
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean

import io.reactivex.Observable

/**
 * Stateless apart from its service field and built like LoginModel, so each model holds its own
 * separate ApiService proxy.
 */
class MapModel {

    /**
     * Created on first use and reused by every method of this instance, so the create call runs at
     * most once per MapModel.
     */
    val apiService: ApiService by lazy { RetrofitFactory.getInstance().create(ApiService::class.java) }

    //获取村庄信息
    fun getVillage(getMap: Map<String, String>)
            : Observable<BaseBean<villageinfo_Bean>>
            = apiService.getVillage(getMap).compose(SchedulerUtils.ioToMain())


    //获取村庄列表
    fun VillageList()
            : Observable<BaseBean<villageList_Bean>>
            = apiService.VillageList().compose(SchedulerUtils.ioToMain())

    //获取地图标签等信息
    fun getVillageinfo(vid:String, getMap: Map<String, String>)
            : Observable<BaseBean<labels_list_Bean>>
            = apiService.getVillageinfo(vid,getMap).compose(SchedulerUtils.ioToMain())

    //获取banner广播信息
    fun getBannerInfo(getMap: Map<String, String>)
            : Observable<BaseBean<banner_info_bean>>
            = apiService.getBannerInfo(getMap).compose(SchedulerUtils.ioToMain())
    //获取功能信息
    fun getFunctionInfo(getMap: Map<String, String>)
            : Observable<BaseBean<banner_info_bean>>
            = apiService.getFunctionInfo(getMap).compose(SchedulerUtils.ioToMain())

    //获取新闻信息
    fun getnNewsInfo(getMap: Map<String, String>)
            : Observable<BaseBean<banner_info_bean>>
            = apiService.getnNewsInfo(getMap).compose(SchedulerUtils.ioToMain())

    //获取未读新闻
    fun getnNewsnum(uid :String)
            : Observable<BaseBean<EmptyBean>>
            = apiService.getnNewsnum(uid).compose(SchedulerUtils.ioToMain())

    //系统配置
    fun system(getMap: Map<String, String>)
            : Observable<BaseBean<system_config_bean>>
            = apiService.system(getMap).compose(SchedulerUtils.ioToMain())

}
