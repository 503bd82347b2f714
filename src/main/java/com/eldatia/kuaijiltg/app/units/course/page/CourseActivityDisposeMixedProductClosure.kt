/*
 * Handles a server response about mixed entries for the course page and wires the views that
 * depend on it. It stores the user's own mixed key and shows the "my mixed" button only when
 * viewModel.mixed.mixed() is true. It then fills mixedAdapter from the response list or hides the
 * section when the list is empty. Clicking a list item opens the transaction unit with the chosen
 * entry's key, and the button opens ProductMixedSuccessActivity.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.view.View
import android.widget.LinearLayout

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.MixedUserBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil

import java.util.LinkedHashMap

internal class CourseActivityDisposeMixedProductClosure(private val courseActivity: CourseActivity) : ApiResult {
    override fun onSuccess(s: String) {
        courseActivity.viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(s, "rt.d.selfmixed")
        courseActivity.findViewById<LinearLayout>(R.id.btn_my_mixed).visibility = if (courseActivity.viewModel.mixed.mixed()) View.VISIBLE else View.GONE
        val mixedList = JsonUtil.toJSONArray(JsonUtil.getJsonData(s, "rt.d.list"), MixedUserBean::class.java)
        // A missing or empty "rt.d.list" hides the whole section and skips the adapter setup and
        // the disposeMixedPay call.
        if (mixedList.isNullOrEmpty()) {
            courseActivity.findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
        } else {
            // allNumber comes from the people count of the product case that DataStructureHelper
            // builds, the same value passed as mixedPeople below.
            courseActivity.mixedAdapter.allNumber = DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people
            courseActivity.mixedAdapter.isMixed = courseActivity.viewModel.mixed.mixed()
            // Clearing before addAll replaces any entries from an earlier response instead of
            // appending to them.
            courseActivity.mixedAdapter.clear()
            courseActivity.mixedAdapter.addAll(mixedList)
            courseActivity.mixedAdapter.setOnItemClickListener { position ->
                val extras = JSONArray()
                val params = LinkedHashMap<String, Any>()
                params["no"] = courseActivity.viewModel.product.no
                params["case"] = DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).id
                params["count"] = 1
                extras.add(JSON.toJSON(params))
                val params2 = LinkedHashMap<String, Any>()
                params2["mixed_key"] = courseActivity.mixedAdapter.getItem(position).key
                Pdu.cmd.run(courseActivity.context, "openUnit://user_transaction?action=transaction&extras=" + JSON.toJSON(params2) + "&products=" + extras)
            }
            courseActivity.disposeMixedPay()
        }
        // This listener is attached even when the list is empty, because the button's visibility
        // depends only on mixed().
        courseActivity.findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener {
            courseActivity.routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", courseActivity.viewModel.productNo)
                    .addParams("mixedKey", courseActivity.viewModel.mixed.selfMixedKey)
                    .addParams("mixedPeople", DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people).build().forward()
        }
    }
}
