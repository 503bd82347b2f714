// Build placeholder, not the app's code: stands for units/do_exercises/page/cover/ExamCoverActivity.kt of the first commit until
// the practice issue compiles it; delete this file then. It only lets CourseLogFragment name the class.
package com.eldatia.kuaijiltg.app.units.do_exercises.page.cover

import android.app.Activity

class ExamCoverActivity : Activity()
