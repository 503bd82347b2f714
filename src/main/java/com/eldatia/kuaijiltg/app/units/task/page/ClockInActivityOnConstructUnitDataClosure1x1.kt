/*
 * Handles the image grid's callbacks for the clock-in screen, reaching the activity through
 * parent. A tap opens PhotoBrowse at that position over all grid data, and a remove deletes the
 * item from the adapter.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.task.adapter.ImageGridAdapter
import com.eldatia.kuaijiltg.app.utils.GlideEngine
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse

import kotlinx.android.synthetic.main.activity_clock_in.*

class ClockInActivityOnConstructUnitDataClosure1x1 internal constructor(private val parent: ClockInActivityOnConstructUnitDataClosure): ImageGridAdapter.OnHandleListener {

    override fun onClick(position: Int) {
        PhotoBrowse.getInstance(parent.activity.activity,parent.activity.gridView,R.id.itemImage_image,position,parent.activity.imageGridAdapter.getAllData()).show()
    }

    override fun onRemove(position: Int) {
        parent.activity.imageGridAdapter.remove(position)
    }

    // Opens a multi-select, compressed, non-GIF image gallery capped at the adapter's surplus. The
    // result returns to ClockInActivity.onActivityResult under request code 1.
    override fun onAdd() {
        PictureSelector.create(parent.activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(parent.activity.imageGridAdapter.surplus)// 最大图片选择数量
                .isGif(false)// 是否显示gif图片
                .isCompress(true)// 是否压缩
                .forResult(1)
    }
}
