/*
 * Result callback that, on success, calls backward on the routeHelper reached through outer.owner.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.pdu.base.ApiResult

internal class DoExercisesActivityBackTipsClosure1x1 constructor(val outer: DoExercisesActivityBackTipsClosure) : ApiResult {

    override fun onSuccess(result: String) {
        // The result string is ignored; any success triggers this call.
        outer.owner.routeHelper.backward()
    }
}
