/*
 * Supplies a new TaskClockViewModel on each call, acting as a no-argument factory.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskClockViewModel

/**
 * 初始化ViewModel
 */
internal object ClockInActivityViewModelClosure2 : Function0<TaskClockViewModel> {
    override fun invoke() = TaskClockViewModel()
}
