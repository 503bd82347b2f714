/*
 * Click handler that sends the view model's current product to ApiHelper's collect call for the
 * hosting activity, and after a successful response replaces the collect button's image with the
 * view model's collectBitmap.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.view.View

import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.ApiHelper

internal class QuestionSetActivityOnConstructUnitDataClosure(private val questionSet: QuestionSetActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ApiHelper.getInstance(questionSet.activity).collect(
            questionSet.viewModel.product,
            object : ApiResult {
                override fun onSuccess(data: String) {
                    questionSet.buttonCollect.setImageBitmap(
                        questionSet.viewModel.collectBitmap
                    )
                }
            })
    }
}
