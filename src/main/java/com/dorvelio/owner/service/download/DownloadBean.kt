/*
 * Parcelable holder for one download progress update: a percentage, the bytes received so far, the
 * total bytes and an error flag. It is written and read field by field, so it can travel in an
 * Intent extra to the progress dialog.
 */
package com.dorvelio.owner.service.download

import android.os.Parcel
import android.os.Parcelable

class DownloadBean() : Parcelable {
    private var progress: Int = 0
    private var currentFileSize: Long = 0
    private var totalFileSize: Long = 0
    /**
     * The dialog treats 1 as a failed download; any other value is treated as a progress update.
     */
    var isError: Int = 0

    fun getProgress(): Int {
        return progress
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    fun getCurrentFileSize(): Long {
        return currentFileSize
    }

    fun setCurrentFileSize(currentFileSize: Long) {
        this.currentFileSize = currentFileSize
    }

    fun getTotalFileSize(): Long {
        return totalFileSize
    }

    fun setTotalFileSize(totalFileSize: Long) {
        this.totalFileSize = totalFileSize
    }

    /**
     * Fields must be read in the same order that writeToParcel writes them; reordering only one
     * side mixes the values up.
     */
    constructor(parcel: Parcel) : this() {
        progress = parcel.readInt()
        currentFileSize = parcel.readLong()
        totalFileSize = parcel.readLong()
        isError = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(progress)
        parcel.writeLong(currentFileSize)
        parcel.writeLong(totalFileSize)
        parcel.writeInt(isError)
    }

    /**
     * Zero means that no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, it is exposed as the static CREATOR field
     * that Android uses to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<DownloadBean> {
        override fun createFromParcel(parcel: Parcel): DownloadBean {
            return DownloadBean(parcel)
        }

        override fun newArray(size: Int): Array<DownloadBean?> {
            return arrayOfNulls(size)
        }
    }

}
