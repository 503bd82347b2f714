/*
 * Moves the question pager to its starting page on the UI thread. A configured target question
 * takes priority. Otherwise the code scans all adapter items for the last TQuestion that matches
 * the mode and jumps one page past it.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import androidx.viewpager2.widget.ViewPager2

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion

internal class PagerPositionRunnable(private val owner: DoExercisesActivityOnConstructUnitDataClosure3<*>) : Runnable {

    override fun run() {
        if (owner.owner.config.body.locationQuestion != null) {
            val index =
                owner.owner.doExerciseAdapter.getIndex(owner.owner.config.body.locationQuestion)
            owner.owner.findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(if (index <= 0) 0 else index, true)
            return
        }
        // 查找最后一道符合条件的题目位置（解析模式：未变更；其他：已作答）
        var position = 0
        // Items that are not TQuestion are skipped but still count toward the page index.
        var i = 0
        val size = owner.owner.doExerciseAdapter.allData.size
        while (i < size) {
            if (owner.owner.doExerciseAdapter.getItem(i) is TQuestion) {
                if (owner.owner.config.action == "analyze") {
                    if (!(owner.owner.doExerciseAdapter.getItem(i) as TQuestion).change) {
                        position = i
                    }
                } else {
                    if ((owner.owner.doExerciseAdapter.getItem(i) as TQuestion).isCheckOptions) {
                        position = i
                    }
                }
            }
            i++
        }
        owner.owner.findViewById<ViewPager2>(R.id.viewPager)
            .setCurrentItem(if (position > 0) position + 1 else 0, true)
    }
}
