// Build placeholder, not the app's code: stands for units/study/page/EbookStudyActivity.kt of the first commit until
// the study issue compiles it; delete this file then. It only lets CourseLogFragment name the class.
package com.eldatia.kuaijiltg.app.units.study.page

import android.app.Activity

class EbookStudyActivity : Activity()
