// Build placeholder, not the app's code: stands for units/course/page/CourseLogFragment.kt of the first commit until
// the course issue compiles it; delete this file then. It only lets FragmentTitlePagerAdapter name the class.
package com.eldatia.kuaijiltg.app.units.course.page

import androidx.fragment.app.Fragment

class CourseLogFragment : Fragment()
