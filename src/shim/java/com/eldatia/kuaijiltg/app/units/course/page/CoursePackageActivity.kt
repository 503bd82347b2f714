// Build placeholder, not the app's code: stands for units/course/page/CoursePackageActivity.kt of the first commit
// until the course issue compiles it; delete this file then. It only lets RouteHelper name the class.
package com.eldatia.kuaijiltg.app.units.course.page

import android.app.Activity

class CoursePackageActivity : Activity()
