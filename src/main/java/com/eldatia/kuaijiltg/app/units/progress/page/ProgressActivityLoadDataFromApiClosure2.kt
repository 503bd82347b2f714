/*
 * Handles a successful progress API reply. The object at "rt.d.data" decides whether the continue
 * panel shows, supplies the unit label's "name", and is handed, inside its holder, to the continue
 * button's listener.
 */
package com.eldatia.kuaijiltg.app.units.progress.page

import android.view.View
import android.widget.TextView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.ShadowLayout
import java.util.concurrent.atomic.AtomicReference

internal class ProgressActivityLoadDataFromApiClosure2(val activity: ProgressActivity) : ApiResult {
    override fun onSuccess(s: String) {
        // The same holder object is later passed to the click listener below.
        val json = AtomicReference<String?>(JsonUtil.getJsonData(s, "rt.d.data"))
        activity.findViewById<ShadowLayout>(R.id.shadow_continue).visibility = when (json.get()) {
            // Null and empty both hide the panel.
            null, "" -> View.GONE
            else -> View.VISIBLE
        }
        activity.findViewById<TextView>(R.id.tv_unit).text = JsonUtil.getJsonData(json.get(), "name")
        activity.findViewById<TextView>(R.id.tv_continue).setOnClickListener(
            ProgressActivityLoadDataFromApiClosure2x1(
                this,
                json
            )
        )
    }
}
