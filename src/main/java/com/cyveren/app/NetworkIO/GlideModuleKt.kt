/*
 * Loads images into ImageViews through GlideApp, with three entry points. loadImage does a
 * fit-center load with an optional placeholder and error drawable; an ImageView extension forwards
 * to it. loadImageRecycle resizes the view's height to the image's aspect ratio once the image is
 * ready, capped at 1200px. loadImagewithOptions decodes full ARGB_8888 software bitmaps and keeps
 * the view's current drawable until the new image arrives. The shared listener returns false in
 * both callbacks, so Glide always applies the resource or error drawable itself; the last two
 * loaders report request-building exceptions to Sentry and the log.
 */
@file:JvmName("GlideModuleKt")

package com.cyveren.app.NetworkIO

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.sentry.Sentry

/**
 * Returning false from either callback lets Glide continue its default handling, setting the
 * loaded or error drawable on the target.
 */
val listener : RequestListener<Drawable?> = object : RequestListener<Drawable?> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return false
    }
}

fun loadImage(view: ImageView, imgPath: Any, placeholder: Int? = null, errorDrawable: Int? = null) {
   
    val req = GlideApp.with(view.context)
        .load(imgPath)
        .fitCenter()
        .dontAnimate()
        .listener(listener)

    placeholder?.let {
        req.placeholder(placeholder)
    }

    errorDrawable?.let {
        req.error(errorDrawable)
    }

    req.into(view)
}

/**
 * The same load, for callers that call it on the view.
 */
@JvmName("loadImageOnView")
fun ImageView.loadImage(imgPath: Any, placeholder: Int? = null, errorDrawable: Int? = null) =
    loadImage(this, imgPath, placeholder, errorDrawable)

fun loadImageRecycle(view: ImageView, imagePath: Any) {
    try {
        val req = GlideApp
            .with(view.context)
            .load(imagePath)
            .fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade())
            .dontAnimate().listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Height is derived from the view's measured width, so an unmeasured view
                    // (width 0) gets height 0. Example: width 600 and an 800x1200 image give
                    // 600*1200/800 = 900.
                    val imageWidth = view.measuredWidth
                    if (resource != null) {
                        val imageHeight = imageWidth * resource.intrinsicHeight / resource.intrinsicWidth

                        // Skipping an unchanged height avoids a needless relayout on each reload.
                        if (view.layoutParams.height != imageHeight) {
                            // Tall images are capped at 1200px and cropped
                            if (imageHeight > 1200)
                            {
                                view.scaleType  = ImageView.ScaleType.CENTER_CROP
                                view.layoutParams.height =  1200
                            }
                            else
                            {
                                view.scaleType = ImageView.ScaleType.FIT_CENTER
                                view.layoutParams.height = imageHeight
                            }
                           
                            // The new height only takes effect after another layout pass.
                            view.requestLayout()
                        }
                    }

                    return false
                }

            })

            req.into(view)
    } catch (e: Exception) {
        Sentry.capture(e)
        Log.e("loadImageRecycle", e.toString())
    }
}

fun loadImagewithOptions(view: ImageView, imgPath: Any, placeholder: Int? = null, errorDrawable: Int? = null) {
    try {
        val requestOptions = RequestOptions()
        // ARGB_8888 with hardware bitmaps disallowed yields software bitmaps that can be drawn
        // into software canvases and have their pixels read.
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888)
        requestOptions.disallowHardwareConfig()

        val req = GlideApp
            .with(view.context)
            .load(imgPath)
            .dontAnimate()
            .listener(listener).apply(requestOptions)
            .placeholder(view.drawable)

        placeholder?.let {
            req.placeholder(placeholder)
        }

        errorDrawable?.let {
            req.error(errorDrawable)
        }

        req.into(view)
    } catch (e: Exception) {
        Sentry.capture(e)
        Log.e("loadImagewithOptions", e.toString())
    }
}
