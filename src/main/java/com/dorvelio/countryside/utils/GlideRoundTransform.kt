/*
 * Rounds bitmap corners through Glide's TransformationUtils. The pixel radius is fixed at
 * construction and is part of both the disk cache key and equality.
 */
package com.dorvelio.countryside.utils

import android.content.res.Resources
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Rounds the image's corners by dp (density-independent pixels).
 */
class GlideRoundTransform(dp: Int) : BitmapTransformation() {

    /**
     * Uses the system display density, and the fraction is dropped. For example, 8dp at density 3
     * gives 24px, and 3dp at density 2.75 gives 8px.
     */
    private val radius = (Resources.getSystem().displayMetrics.density * dp).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class name plus the radius forms the disk key, so images rounded with different
        // radii are cached apart.
        messageDigest.update("com.dorvelio.countryside.utils.GlideRoundTransform$radius".toByteArray(Charsets.UTF_8))
    }

    // Glide's caches compare transformations, so equal radii must be equal.
    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    /**
     * Consistent with equals: the same radius always gives the same hash.
     */
    override fun hashCode(): Int = 31 * GlideRoundTransform::class.java.name.hashCode() + radius
}
