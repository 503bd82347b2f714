/*
 * Takes a Long emission from an Rx source, ignores its value, and posts pager positioning to the
 * UI thread.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import rx.functions.Action1

/**
 * 在主线程定位题目位置
 */
internal class DoExercisesActivityOnConstructUnitDataClosure3<T>(internal val owner: DoExercisesActivity) : Action1<Long> {
    override fun call(t: Long?) {
        owner.runOnUiThread(PagerPositionRunnable(this))
    }
}
