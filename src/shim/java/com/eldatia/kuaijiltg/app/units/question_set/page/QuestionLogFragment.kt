// Build placeholder, not the app's code: stands for units/question_set/page/QuestionLogFragment.kt of the first commit
// until the question_set issue compiles it; delete this file then. It only lets FragmentTitlePagerAdapter name the class.
package com.eldatia.kuaijiltg.app.units.question_set.page

import androidx.fragment.app.Fragment

class QuestionLogFragment : Fragment()
