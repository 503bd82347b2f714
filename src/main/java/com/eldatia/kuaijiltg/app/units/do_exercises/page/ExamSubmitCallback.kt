/*
 * When exam submission succeeds, opens the statistics page with the config serialized to JSON,
 * then steps the route back. The route helper and config are reached through four owner links.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity

/**
 * 考试：提交结果回调
 */
internal class ExamSubmitCallback(private val owner: ExamSubmitClickListener) : ApiResult {
    override fun onSuccess(data: String?) {
        ExerciseStatisticsActivity.open(
            owner.owner.owner.owner.routeHelper,
            owner.owner.owner.owner.config.toJson()
        )
        owner.owner.owner.owner.routeHelper.backward()
    }
}
