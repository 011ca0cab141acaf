/*
 * Top-level helpers shared across screens: custom toasts, JSON request bodies typed with
 * Constant.BODY_TYPE, turning a BaseBean reply into a load State, date strings, ID-number checks,
 * picture picking and saving, and connectivity tests. JvmName lets Java callers reach them through
 * ExtKt. The extra JvmName tags on the trailing wrappers keep their JVM signatures apart from the
 * functions they forward to. dataConvert branches on the global ExceptionHandle.errorCode, so its
 * outcome depends on whatever that global holds when it is called.
 */
@file:JvmName("ExtKt")

package com.dorvelio.countryside.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dorvelio.countryside.network.IdTokenMessage
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.owner.common.state.State
import com.dorvelio.owner.common.state.StateType
import com.dorvelio.xqwkpm.util.ExceptionHandle
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern
import okhttp3.RequestBody
import pub.devrel.easypermissions.EasyPermissions

/**
 * activity is null when the fragment is detached; the toast is then dropped.
 */
fun Fragment.showToast(content: String) {
    CustomToast(activity?.applicationContext ?: return, content).show()
}

fun Context.showToast(content: String) {
    CustomToast(this, content).show()
}

fun getRequestBody(message:Any):RequestBody {
    // When isBeta, the JSON goes through IdTokenMessage.getAuthcodeSignature; otherwise the raw
    // JSON is the body.
    return if (Constant.isBeta) RequestBody.create(
        Constant.BODY_TYPE,
        IdTokenMessage.getAuthcodeSignature(
            Gson().toJson(message)
        )
    ) else RequestBody.create(Constant.BODY_TYPE, Gson().toJson(message))
}


 /**
  * Branches on the shared ExceptionHandle.errorCode, not on a field of this bean. An empty list
  * posts EMPTY, any other data SUCCESS. NOT_LOGIN returns data without posting any state; any
  * other code posts ERROR with msg and throws.
  */
 fun <T> BaseBean<T>.dataConvert(loadState: MutableLiveData<State>): T? {

     return when (ExceptionHandle.errorCode) {


        Constant.SUCCESS -> {
            // Null data is not a List, so it posts SUCCESS and returns null; only an empty list,
            // such as emptyList(), posts EMPTY.
            if (this.data is List<*>&& (this.data as List<*>).isEmpty()) {
                loadState.postValue(State(StateType.EMPTY))
            } else {
                loadState.postValue(State(StateType.SUCCESS))
            }
            this.data
        }


        Constant.NOT_LOGIN -> {
            this.data
        }
        else -> {
             // The state is posted before the throw so that observers of loadState see the error
             // even though the caller only gets the exception.
             loadState.postValue(State(StateType.ERROR,this.msg))
             throw Exception(this.msg)
        }


    }
}


fun getTime(date: Date): String {
    // The pattern uses the default locale and time zone and gives a four-digit year, then a
    // two-digit month and day, joined by hyphens.
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(date)
}

fun getrzTime(date: Date,num:Int): String {
    val format = SimpleDateFormat("yyyy-MM-dd")
    val calendar = Calendar.getInstance()
    calendar.time = date
    // The result is always 29 days after date; Calendar carries any overflow into the next month
    // or year.
    calendar.add(Calendar.DATE, 29)
    return format.format(calendar.time)
}


fun getTimeyf(date: Date): String {
    val format = SimpleDateFormat("yyyy-MM")
    return format.format(date)
}

fun getVerName(context: Context): String {
    var verName = ""
    try {
        verName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    
    return verName
}

fun isIdNum(idNum: String): Boolean {
    //------------------
                // |输入的身份证号码是否合法；
                // |合法：返回true（包括年月日闰年判断）
                // |不合法：返回false
    //------------------
                // 校验身份证号的整体格式
    val m = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(idNum)
    if (!m.matches()) {
        return false
    }
    
    var year = 0
    var month = 0
    var day = 0
    
    // The birth date sits after the six leading digits. A 15-character number holds a two-digit
    // year that gets a 19 prefix, so yy becomes 19yy.
    if (idNum.length == 15) {
        // 15位身份证号码
        println("一代身份证：$idNum")
        // 提取年月日
        
        val m15 = Pattern.compile("\\d{6}(\\d{2})(\\d{2})(\\d{2}).*").matcher(idNum)
        if (m15.find()) {
            year = ("19" + m15.group(1)).toInt()
            month = m15.group(2).toInt()
            day = m15.group(3).toInt()
        }
    } else if (idNum.length == 18) {
        // 18位身份证号码
        println("二代身份证：$idNum")
        
        // 提取年月日
        val m18 = Pattern.compile("\\d{6}(\\d{4})(\\d{2})(\\d{2}).*").matcher(idNum)
        if (m18.find()) {
            year = m18.group(1).toInt()
            month = m18.group(2).toInt()
            day = m18.group(3).toInt()
        }
    }
    
    val calendar = Calendar.getInstance()
    //年判断
    if (year <= calendar.get(Calendar.YEAR) - 100 || year > calendar.get(Calendar.YEAR)) {
        return false
    } else {
        // 月份判断
        if (month < 1 || month > 12) {
            return false
        } else {
            var monthDay = 31
            when (month) {
                // Gregorian leap rule: 2000 gives 29 days and 1900 gives 28.
                2 -> // 判断是否闰年，闰年2月29天
                    monthDay =
                            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
                4, 6, 9, 11 -> monthDay = 30
            }
            
            println(String.format("生日：%d年%d月%d日", year, month, day))
            println("$month" + "月份有：" + monthDay + "天")
            // 日期判断
            if (day < 1 || day > monthDay) {
                return false
            } else {
                return true
            }
        }
    }
}


/**
 * Description：弹出图片选择器 相机还是相册
 */

fun showImage(activity: Activity, number: Int, resultCode: Int) {
    try {
        // Opens the gallery for images only, allowing 1 to number selections with a camera tile,
        // previews and compression. resultCode is passed to forResult, so the picks arrive in the
        // activity's onActivityResult under that code.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(number)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .imageSpanCount(3)
            .previewVideo(false)
            .isCamera(true)
            .isZoomAnim(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .compress(true)
            .isGif(false)
            .showCropFrame(false)
            .openClickSound(true)
            .minimumCompressSize(100)
            .forResult(resultCode)
    } catch (e: Exception) {
        // Any failure while building or launching the picker becomes a toast instead of a crash.
        activity.showToast("打开图像库失败，请查看权限")
    }


}

fun getCacheBitmapFromView(view: View): Bitmap? {
    // The drawing cache must be enabled and built before drawingCache can be read. It is null when
    // the view cannot produce one, such as when its width or height is zero.
    view.isDrawingCacheEnabled = true
    view.buildDrawingCache(true)
    val drawingCache = view.drawingCache
    val bitmap: Bitmap?
    if (drawingCache != null) {
        // A new Bitmap is made from the cache before caching is turned off, since turning it off
        // may release the cache bitmap.
        bitmap = Bitmap.createBitmap(drawingCache)
        
        view.isDrawingCacheEnabled = false
    } else {
        bitmap = null
    }
    return bitmap
}

fun buildTransaction(type: String?): String {
    // A null type gives the bare millisecond time; otherwise type is the prefix, so "img" with 123
    // millis gives "img123".
    return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
}


   /*
   * 内存中的bitmap转为二进制数组
    * @param bmp 想要转换的bitmap
    * @param needRecycle 如果调用方不需要再使用这个bmp,就true,让这个函数内部recycle.否则,false
   */


fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
     val output = ByteArrayOutputStream()
     // PNG is lossless, so the quality value 100 has no effect; recycling waits until compress has
     // read the pixels.
     bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
     if (needRecycle) {
         bmp.recycle()
     }
     val result = output.toByteArray()
     try {
         output.close()
     } catch (e: Exception) {
         e.printStackTrace()
     }
     return result

 }






  // 创建文件保存的目录

fun getPath(): String {
    var path = Environment.getExternalStorageDirectory().toString() + "/Pictures/" + "xqwklandlord/"//设置路径
     // mkdirs also creates any missing parent folders. The returned path ends with a slash so a
     // file name can be appended directly.
     File(path).mkdirs() // 创建文件夹
    return path
}
  /*
   * 保存图片，原生
  */

fun saveBitmap(context: Context,mBitmap: Bitmap): String? {
    // Falls back to the app's private files folder when external storage is not mounted; both
    // choices end with a slash, ready for the file name.
    val sdCardDir: String =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            Constant.SD_PATH
        else
            context.applicationContext.filesDir.absolutePath + Constant.IN_PATH

    val fileName: String = sdCardDir + generateFileName() + ".jpeg"
    val file = File(fileName)
    try {
        // Parent folders are created first, since createNewFile throws if they are absent.
        if (!file.exists()) {
            file.parentFile.mkdirs()
            file.createNewFile()
        };
        val fos = FileOutputStream(file);
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        
    } catch (e: IOException) {
        e.printStackTrace();
        // On an IOException the caller gets null and no toast is shown; the toast and the path
        // follow only a completed write.
        return null;
    }
    Toast.makeText(context, "保存图片于:${file.absolutePath}", Toast.LENGTH_SHORT).show();
    return file.absolutePath
}


  /*
   * 生成文件的名字，UUID
   * 文件名不会失败,所以没有加失败的判断
   */

fun generateFileName(): String {
    // A random UUID gives a 36-character name, so saved files are unlikely to overwrite each
    // other.
    return UUID.randomUUID().toString()
}

/**
 * 获取图片的真实路径
 * @return
 */
fun LocalMedia.getPicturePath():String {
    var path: String = ""
    // The order of preference is the compressed path, then the cropped path, then the original
    // path if that file exists, then androidQToPath, then realPath.
    if (this.isCompressed) {
        path = this.compressPath
    } else if (this.isCut) {
        path = this.cutPath
    } else {
        // A null path is treated as a missing file, so the fallback paths are tried.
        path = if (!File(this.path ?: "").exists()) {

            if (!this.androidQToPath.isNullOrEmpty()) {
                this.androidQToPath

            } else {
                this.realPath ?: ""
            }




        } else {

            this.path
        }
    }
    return path
}


/**
 * 已开启权限
 *
 * @param context 上下文
 * @param perms   权限组
 * @return true: 已开启
 */
fun hasPermission(context: Context, vararg perms: String): Boolean {
    // Returns true only when every listed permission is granted.
    return EasyPermissions.hasPermissions(context, *perms)
}

/**
 * Description：是否有网络
 */
fun isConnected(context: Context?): Boolean {
    // A null context or a missing service gives a null manager, and so the result is false.
    val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    //获取ConnectivityManager对象对应的NetworkInfo对象
    val info = connectivity?.activeNetworkInfo
    return info != null && info.isConnected
}

/** 网络是否可用 */
fun isNetworkConnected(context: Context): Boolean { //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
    val cm =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = cm.activeNetworkInfo // 获取网络连接管理的对象
    return if (null != networkInfo) { // 判断当前网络是否已经连接
        // Reports isAvailable rather than isConnected, so a network that is still connecting can
        // count as usable; no active network gives false.
        networkInfo.isAvailable
    } else false
}

/**
 * The two-argument form of Context.showToast.
 */
@JvmName("showToastIn")
fun showToast(context: Context, text: String) {
    // JvmName is needed because Context.showToast compiles to a static showToast(Context, String)
    // with the same JVM signature as this function.
    context.showToast(text)
}

/**
 * getRequestBody(this), called on the message.
 */
@JvmName("toRequestBody")
fun Any.getRequestBody(): RequestBody = getRequestBody(this)

/**
 * This getter and Any.getRequestBody() would both compile to getRequestBody(Object), clashing with
 * getRequestBody(message: Any); each therefore has its own JvmName.
 */
val Any.requestBody: RequestBody
    @JvmName("requestBodyOf") get() = getRequestBody(this)
