/*
 * Builds a new TaskDetailsViewModel on every invoke call, from a single stateless factory object.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskDetailsViewModel

internal object TaskDetailsActivityViewModelClosure2 : () -> TaskDetailsViewModel {
    override fun invoke(): TaskDetailsViewModel = TaskDetailsViewModel()
}
