/*
 * Handles a tap that opens an exercise. It reads type, no, item_no and name from the JSON in
 * jsonStr at tap time, so it uses the latest stored value. The name is sent under the key title.
 * The map then goes to ApiHelper.toExercise together with the owner activity's routeHelper.
 */
package com.eldatia.kuaijiltg.app.units.progress.page

import android.view.View
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import java.util.concurrent.atomic.AtomicReference

internal class ProgressActivityLoadDataFromApiClosure2x1(val owner: ProgressActivityLoadDataFromApiClosure2, val jsonStr: AtomicReference<String?>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        var map = mutableMapOf<String, Any>()
        var type =
            JsonUtil.getJsonData(jsonStr.get(), "type")
        map["type"] = type
        var chapterNo =
            JsonUtil.getJsonData(jsonStr.get(), "no")
        map["no"] = chapterNo
        var item =
            JsonUtil.getJsonData(jsonStr.get(), "item_no")
        map["item_no"] = item
        var chapterName =
            JsonUtil.getJsonData(jsonStr.get(), "name")
        map["title"] = chapterName
        ApiHelper.getInstance(owner.activity).toExercise(owner.activity.routeHelper, map)
    }
}
