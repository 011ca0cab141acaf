/*
 * Declares the map screen contract for banners, news, function entries, system config, the village
 * list, village details and news counts. Most Presenter requests take a string map of query
 * values. VillageList takes none, and getVillageinfo and getnNewsnum also take an id.
 */
package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean

interface MapsVeiw {

    interface View : IBaseView {
        /**
         * This callback and the next two all carry banner_info_bean, so a single parser fits all
         * three results.
         */
        fun getBannerInfoSuccess(result: BaseBean<banner_info_bean>)
        fun getnNewsInfoSuccess(result: BaseBean<banner_info_bean>)
        fun getFunctionInfoSuccess(result: BaseBean<banner_info_bean>)
        fun systemSuccess(result: BaseBean<system_config_bean>)
        fun villageList(result: BaseBean<villageList_Bean>)
        fun getnNewsnumSuccess(result: BaseBean<EmptyBean>)
        /**
         * Despite its name, this callback carries labels_list_Bean, while getVillageSuccess below
         * carries villageinfo_Bean.
         */
        fun getVillageinfoSuccess(result: BaseBean<labels_list_Bean>)
        fun getVillageSuccess(result: BaseBean<villageinfo_Bean>)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        fun getBannerInfo(getMap: Map<String, String>)
        fun getnNewsInfo(getMap: Map<String, String>)
        fun getFunctionInfo(getMap: Map<String, String>)
        fun system(getMap: Map<String, String>)
        fun VillageList()
        fun getVillage(getMap: Map<String, String>)
        fun getVillageinfo(vid: String,getMap: Map<String, String>)
        /**
         * Takes only the news id, and its callback carries EmptyBean, so no data comes back beyond
         * the base fields.
         */
        fun getnNewsnum(newsId: String)
    }
}
