// Build placeholder, not the app's code: stands for units/stores_product/page/StoresCartActivity.kt of the first commit
// until the stores_product issue compiles it; delete this file then. It only lets StoresFragment name the class.
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.app.Activity

class StoresCartActivity : Activity()
