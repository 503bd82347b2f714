/*
 * Click handler that asks ApiHelper to collect the view model's product. Only onSuccess is
 * handled, and it redraws the collect button with the view model's collectBitmap, so any other
 * outcome leaves the image as it was.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.view.View

import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.ApiHelper

internal class CourseActivityOnConstructUnitDataClosure(private val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ApiHelper.getInstance(courseActivity.activity).collect(courseActivity.viewModel.product, object : ApiResult {
            override fun onSuccess(s: String) {
                courseActivity.buttonCollect.setImageBitmap(courseActivity.viewModel.collectBitmap)
            }
        })
    }
}
