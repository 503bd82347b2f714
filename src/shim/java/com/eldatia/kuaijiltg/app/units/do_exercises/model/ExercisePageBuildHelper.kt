// Build placeholder, not the app's code: stands for units/do_exercises/model/ExercisePageBuildHelper.kt of the first
// commit until the practice issue compiles it; delete this file then. It only lets ApiHelper name the members it calls.
package com.eldatia.kuaijiltg.app.units.do_exercises.model

class ExercisePageBuildHelper {
    fun build(): String = throw UnsupportedOperationException("do_exercises is not built yet")

    companion object {
        fun instance(map: Map<String, Any>, data: String): ExercisePageBuildHelper = ExercisePageBuildHelper()
    }
}
