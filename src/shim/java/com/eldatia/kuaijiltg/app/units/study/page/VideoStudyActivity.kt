// Build placeholder, not the app's code: stands for units/study/page/VideoStudyActivity.kt of the first commit until
// the study issue compiles it; delete this file then. It only lets CourseLogFragment name the class and the member it calls.
package com.eldatia.kuaijiltg.app.units.study.page

import androidx.fragment.app.FragmentActivity

class VideoStudyActivity : FragmentActivity() {
    fun setVideoCache(isCache: Boolean) {}
}
