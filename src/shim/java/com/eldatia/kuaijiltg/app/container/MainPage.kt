// Build placeholder, not the app's code: stands for container/MainPage.kt of the first commit until the main-screen
// issue compiles it with its five tabs; delete this file then. It only lets StartupActivity name the class.
package com.eldatia.kuaijiltg.app.container

import android.app.Activity

class MainPage : Activity()
