// Build placeholder, not the app's code: stands for units/do_exercises/page/DoExercisesActivity.kt of the first commit
// until the practice issue compiles it; delete this file then. It only lets ApiHelper name the member it calls.
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.utils.RouteHelper

class DoExercisesActivity {
    companion object {
        fun open(routeHelper: RouteHelper, config: String): Unit = throw UnsupportedOperationException("do_exercises is not built yet")
    }
}
