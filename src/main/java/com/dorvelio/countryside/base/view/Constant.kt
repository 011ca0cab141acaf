/*
 * Holds app-wide constants in one singleton object: the API base address, picture folder paths,
 * request codes, string keys and identifiers, screen-type flags and a JSON media type, plus two
 * mutable fields. Most members are const val, so their values are copied into every caller at
 * compile time. The non-const members isBeta, BODY_TYPE and showToast are set up only when the
 * object itself is first touched. All string keys share one value space by convention only, and
 * several have equal values, so two different names can address the same entry.
 */
package com.dorvelio.countryside.base.view

import android.widget.Toast

import okhttp3.MediaType

/**
 * As a Kotlin object this is a single instance created on first access to a non-const member;
 * reading a const val does not trigger that, and the initializers of isBeta and BODY_TYPE run in
 * declaration order.
 */
object Constant {

    //基础网路配置
    const val BASE_URL = "https://api.service.example/owner/v1/"


    /**
     * Relative folder for pictures; SD_PATH below is this same path with /sdcard in front, so a
     * rename must touch both to keep them pointing at one folder.
     */
    const val IN_PATH = "/xqwklandlord/pic/"
    /**
     * Absolute form of the folder: for example a file a.jpg resolves to
     * /sdcard/xqwklandlord/pic/a.jpg.
     */
    const val SD_PATH = "/sdcard/xqwklandlord/pic/"
    /**
     * Each network_* value is its own name in lower case, so the three stay distinct as long as
     * the names do.
     */
    const val NETWORK_HOME = "network_home"
    const val NETWORK_QR_OPEN_ROOM = "network_qr_open_room"
    const val NETWORK_ITEM_STATUS = "network_item_status"

    /**
     * WeChat application id; being const, a new value takes effect only after every module that
     * reads it is recompiled.
     */
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Request codes 100 to 105 here must stay distinct from each other and from the scan codes
     * 1000 and 1001, since a result handler can only tell requests apart by this number.
     */
    const val GALLERY_REQUEST_CODE = 101
    const val RC_STORAGE_PERM = 100
    /**
     * The four identity codes run 102 to 105, directly after the gallery code 101 and the storage
     * permission code 100.
     */
    const val IDENTITY_CARD_BEFOR = 102
    const val IDENTITY_CARD_BRACK = 103
    const val IDENTITY_RL = 104
    const val IDENTITY_SKM = 105

    /**
     * Chosen once, when the object initializes, by matching BASE_URL against three fixed
     * addresses: any of them gives true, any other string gives false. With the BASE_URL above the
     * second branch matches, so isBeta starts as true; being var, later code may still overwrite
     * it.
     */
    var isBeta = when (Constant.BASE_URL) {
        "http://beta.service.example/owner/v1/" -> true

        "https://api.service.example/owner/v1/" -> true
        "http://dev.service.example:10000/owner/v1/" -> true
        else -> false
    }


    //qq appid
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    //获取房源
    const val ROOM_FLOORS = 1002
    //房间名称
    const val ROOM_NAME = 1003
    //服务器返回信息
    const val RESPONSE_INFO = "responseInfo"

    //请求成功码
    const val RESOUT_OK = 200
    //成功
    const val SUCCESS = 0
    //未登录
    const val NOT_LOGIN = 401
    //监控 app 的 secret
    const val MONITOR_APP_SECRET = "monitor_app_secret"
    //监控 app 的 key
    const val MONITOR_APP_KEY = "monitor_app_key"
    //监控 app 的 token
    const val MONITOR_TOKEN = "monitor_token"
    //联系方式
    const val USER_PHONE = "user_phone"
    //用户id
    const val USER_ID = "userid"
    //房屋id
    const val APARTMENT_ID = "apartment_id"
    //订单id
    const val ORDER_ID = "orderid"
    //订单类型
    const val ORDER_TYPE = "orderType"
    //订单费用
    const val ORDER_COST = "cost"

    //角色
    const val ROLE = "role"
    //账户名称
    const val PAYEE = "payee"
    //置空类型
    const val ZK_TYPE = "zk_type"
    //置顶类型
    const val ZZ_TYOE = "zz_type"

    //竖屏
    const val SYSTEM = 2
    //横屏
    const val NAVIGATION = 3
    //项目屏
    const val PROJECT = 4

    //首页
    const val HOME = 0
    //微信
    const val WECHAT = 1
    //小智
    const val XZ = "xz"
    //小琼智慧
    const val ZH = "zh"
    //小云云智慧
    const val YZH = "yzh"
    //智能抄表
    const val ZNCB = "zncb"
    //手机客满
    const val SJKM = "sjk"
    //乔镇化
    const val QZH = "qzh"
    //业主资料
    const val YRZ = "yrz"
    //租客资料
    const val ZZZ = "zzz"
    //投入统计
    const val BYZC = "byzc"
    //节约统计
    const val BYJY = "byjy"
    //收入统计
    const val BYSR = "bysr"
    //清空租赁信息
    const val YFZD = "yfzd"
    //清空租赁信息
    const val YSZD = "yszd"
    //历史租赁信息
    const val LSZD = "lszd"

    //物联房型
    const val FC_TYPE = "fc_type"
    //添加房源
    const val ADD_LS = "add_ls"

    const val Face_ACTIVITY = "face_activity"
    const val CHANGE_ACTIVITY = "change_activity"
    const val ADDRENTER_ACTIVITY = "addrenter_activity"
    const val STATUS_ACTIVITY = "status_activity"
    const val TENANT_HOUSE_LIST_ACTIVITY = "tenant_house_list_activity"  //添加租客对应的房屋列表
    const val OPEN_DOOR_ACTIVITY = "open_door_activity"
    /**
     * Unlike the other activity identifiers this value keeps mixed case, so any comparison against
     * it must use the exact string.
     */
    const val PAYMENT_METHOD_ACTIVITY = "Payment_Method_Acitvity"


    //小区添加
    const val ADD_ACTIVITY = "add_activity"
    /**
     * Key paired with ADD_ACTIVITY; like most keys here its value is its name in lower case.
     */
    const val ADD_TYPE = "add_type"
    //小区详情
    const val DETAIL_ACTIVITY = "detail_activity"
    //维修报事详情
    const val BILLDETAIL_ACTIVITY = "billdetail_activity"
    //业主出租
    const val REND_IN_REND = "rend_in_rend"
    //业主清空
    const val REND_EMPTY = "rend_empty"
    //业主发布
    const val REND_ADD = "rend_add"
    //业主地址配置
    const val REND_CHANGE = "rend_config"

    //房间批量编辑
    const val ROOM_ADD = "room_add"
    //租客详情
    const val TENANT_ADD = "tenant_add"
    //租客修改详情
    const val TENANT_CHANGE = "tenant_change"
    //房间详情
    const val ROOM_DETAIL = "room_detail"
    //房间修改配置
    const val ROOM_CONFIG = "room_config"
    //电表详情
    const val Meter_ACTIVITY = "meter_activity"
    //智能设备
    const val DEVICE_ACTIVITY = "device_activity"
    //智能设备
    const val DEVICE_TYPE = "device_type"
    //生成账单
    const val GET_BILL_ADD = "get_bill_add"
    //生成账单
    const val BILL_ADD = "bill_add"
    //生成账单
    const val PAY_BILL_ADD = "pay_bill_add"
    //水费生成账单
    const val WATER_BILL_ADD = "water_bill_add"

    //电费 智能表具
    const val METER_ELECTRICITY_FRAGMENT = "meter_electricity_fragement"
    //水表 智能表具
    const val METER_WOTER_FRAGMENT = "meter_woter_fragement"
    //热水表
    const val METER_HOT_WOTER_FRAGMENT = "meter_hot_woter_fragement"

    //账单页右侧列表
    const val TENANT_LIST_LIFE = "tenant_list_life"
    //租客列表
    const val TENANT_LIST_CENTENT = "tenant_list_centent"
    //账单页右侧列表滑动
    const val TENANT_LIST_RIGHT = "pay_bill_right"

    //扫码用的标识
    const val REQUEST_CODE_SCAN = 1000
    //扫二维码获取房屋编码标识
    const val REQUEST_QR_CODE_SCAN = 1001
    //扫码结果
    const val REQUEST_CODE_RESULTE = "QRSuccess"
    //扫码的房间主键id
    const val CARD_ID = "card_id"
    //OPEN门列表
    const val OPENG_DOOR_LIST = "open_door_list"
    //状态传输的
    const val STATUS_KEY = "status_key"
    //传输房间名称的
    const val BUILDNAME = "buildname"

    //首页解析内容标识
    const val CONTEXT_MSG = "context_msg"
    //暗黑模式的标识
    const val NIGHT_MODE = "night_mode"

    //首页解析返回内容标识
    const val RESULT_CONTEXT_MSG = "result_context_msg"

    /**
     * Not const because a MediaType object cannot be a compile-time constant. OkHttp's
     * MediaType.parse returns a nullable value that is null only for a malformed string;
     * application/json parses, so this field holds a real media type even though it is typed as
     * nullable.
     */
    val BODY_TYPE = MediaType.parse("application/json")

    //设备地址
    const val MY_UUID = "my_uuid"

    //登录注册相关
    //用户账号登录界面标识
    const val PHONE_LOGIN = "phone_login"
    //用户微信登录
    const val WX_LOGIN = "wx_login"
    //注册界面标识
    const val PHONE_REGIST = "phone_regist"
    //忘记登录界面标识
    const val PHONE_FORGGET_PSD = "phone_forget_psd"

    //设置界面标识
    const val MY_FRAGEMENT = "MY_fragemeng"

    //楼栋
    const val BUILDING_ID = "building_id"

    //楼栋名称
    const val BUILDING_NAME = "building_name"

    //房屋
    const val HOUSE = "house"

    //登录界面标识
    const val LOGIN_TYPE = "login_type"

    /**
     * USERID_KEY has the same value as USER_ID, so either name reads and writes the same entry.
     */
    const val USERNAME_KEY = "username"
    const val USERID_KEY = "userid"
    /**
     * TONEN_KEY and TOKEN are both token, so callers using either name meet the same stored value.
     */
    const val TONEN_KEY = "token"
    const val TOKEN = "token"
    const val ADD_YF = "add_yf"
    const val ADD_YS = "add_ys"

    //实体baen存储标识
    const val USER_LOGIN: String = "user_login"


    //Toast
    var showToast: Toast? = null


}
