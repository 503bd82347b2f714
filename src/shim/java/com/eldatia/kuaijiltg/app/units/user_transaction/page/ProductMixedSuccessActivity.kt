// Build placeholder, not the app's code: stands for units/user_transaction/page/ProductMixedSuccessActivity.kt of the first commit until
// the user_transaction issue compiles it; delete this file then. It only lets the course page name the class.
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.app.Activity

class ProductMixedSuccessActivity : Activity()
