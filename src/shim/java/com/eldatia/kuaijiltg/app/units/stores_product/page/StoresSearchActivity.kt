// Build placeholder, not the app's code: stands for the missing units/stores_product/page/StoresSearchActivity until
// the stores_product issue writes it; delete this file then. It only lets StoresFragment name the class.
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.app.Activity

class StoresSearchActivity : Activity()
