// Build placeholder, not the app's code: stands for units/download/page/DownloadPrepareActivity.kt of the first commit until
// the download issue compiles it; delete this file then. It only lets the course page name the class.
package com.eldatia.kuaijiltg.app.units.download.page

import android.app.Activity

class DownloadPrepareActivity : Activity()
