// Build placeholder, not the app's code: stands for the missing units/do_exercises/model/AnalysisPageBuildHelper until
// the practice issue writes it; delete this file then. It only lets ApiHelper name the members it calls.
package com.eldatia.kuaijiltg.app.units.do_exercises.model

class AnalysisPageBuildHelper {
    fun buildAll(): String = throw UnsupportedOperationException("do_exercises is not built yet")

    companion object {
        fun analysis(data: String): AnalysisPageBuildHelper = AnalysisPageBuildHelper()
    }
}
