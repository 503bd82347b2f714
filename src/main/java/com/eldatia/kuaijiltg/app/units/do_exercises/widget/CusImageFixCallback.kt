/*
 * Sizes rich-text images through a RichText ImageFixCallback, so each image is either auto-fitted
 * by the library or kept at its own pixel size. The same 200 threshold is applied in onSizeReady
 * and again in onImageReady.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.callback.ImageFixCallback

class CusImageFixCallback {
    companion object {
        // Images wider than 200dp are auto-fitted, smaller ones keep their own size
        fun create(context: Context) = object : ImageFixCallback {
            override fun onLoading(holder: ImageHolder?) {

            }

            override fun onSizeReady(holder: ImageHolder?, imageWidth: Int, imageHeight: Int, sizeHolder: ImageHolder.SizeHolder?) {
                // The width is passed through DisplayUtil.px2dip before comparing with 200. If
                // that returns 300, autoFix is set; if it returns 150, the raw pixel width and
                // height are kept.
                if (DisplayUtil.px2dip(context, imageWidth) > 200) {
                    holder?.autoFix = true
                } else {
                    holder?.height = imageHeight
                    holder?.width = imageWidth
                }
            }

            override fun onFailure(holder: ImageHolder?, e: Exception?) {
            }

            override fun onInit(holder: ImageHolder?) {
            }

            override fun onImageReady(holder: ImageHolder?, width: Int, height: Int) {
                // The rule is applied again with the sizes given here, so the final decision uses
                // the ready image's width.
                if (DisplayUtil.px2dip(context, width) > 200) {
                    holder?.autoFix = true
                } else {
                    holder?.height = height
                    holder?.width = width
                }
            }
        }
    }
}
