/*
 * Processes a successful response for the question set's mixed section and wires its clicks. It
 * stores the response's self-mixed key on the view model, shows or hides the my-mixed button from
 * `mixed()`, and fills the activity's `mixedAdapter` from the list or hides the section when the
 * list is empty. Tapping a list item runs a `Pdu` transaction command, and the my-mixed button
 * forwards to `ProductMixedSuccessActivity`.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.view.View
import android.widget.LinearLayout

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.MixedUserBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil

import java.util.LinkedHashMap

/**
 * Holds the owning activity and reaches its view model, adapter, route helper and views through
 * it.
 */
internal class QuestionSetActivityDisposeMixedProductClosure(private val questionSet: QuestionSetActivity) : ApiResult {
    override fun onSuccess(data: String) {
        // The my-mixed click handler reads this key when clicked, not when registered, so it sees
        // whatever the latest response stored.
        questionSet.viewModel.mixed.selfMixedKey =
            JsonUtil.getJsonData(data, "rt.d.selfmixed")
        val btnMyMixed = questionSet.findViewById<LinearLayout>(R.id.btn_my_mixed)
        btnMyMixed.visibility =
            if (questionSet.viewModel.mixed.mixed()) View.VISIBLE else View.GONE
        val list = JsonUtil.toJSONArray(
            JsonUtil.getJsonData(data, "rt.d.list"),
            MixedUserBean::class.java
        )
        // A null or empty list hides the whole mixed section, and `disposeMixedPay` is not called.
        if (list == null || list.size == 0) {
            val linearMixed = questionSet.findViewById<LinearLayout>(R.id.linear_mixed)
            linearMixed.visibility = View.GONE
        } else {
            // The total shown by the adapter is the `people` value of the case that
            // `buildProductCase` returns for the current product.
            questionSet.mixedAdapter.setAllNumber(
                DataStructureHelper
                    .getInstance(questionSet.context)
                    .buildProductCase(questionSet.viewModel.product).people
            )
            questionSet.mixedAdapter.isMixed = questionSet.viewModel.mixed.mixed()
            // Clearing before `addAll` makes a repeated response replace the rows instead of
            // appending to them.
            questionSet.mixedAdapter.clear()
            questionSet.mixedAdapter.addAll(list)
            questionSet.mixedAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Each tap builds a one-element products array, for example
                    // `[{"no":…,"case":…,"count":1}]`, plus extras carrying the tapped row's key.
                    val products = JSONArray()
                    val product: MutableMap<String, Any> =
                        LinkedHashMap()
                    product["no"] = questionSet.viewModel.product.no
                    product["case"] = DataStructureHelper
                        .getInstance(questionSet.context)
                        .buildProductCase(
                            questionSet.viewModel.product
                        ).id
                    product["count"] = 1
                    products.add(JSON.toJSON(product))
                    val extras: MutableMap<String, Any> = LinkedHashMap()
                    extras["mixed_key"] =
                        questionSet.mixedAdapter.getItem(position).key
                    // The extras and products are inserted as JSON text into the command string.
                    Pdu.cmd.run(
                        questionSet.context,
                        "openUnit://user_transaction?action=transaction&extras=" + JSON
                            .toJSON(extras) + "&products=" + products
                    )
                }
            })
            questionSet.disposeMixedPay()
        }
        // This listener is registered whether or not the list was empty, and also when the button
        // is hidden.
        questionSet.findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    questionSet.routeHelper
                        .builder()
                        .setCls(ProductMixedSuccessActivity::class.java)
                        .addParams("no", questionSet.viewModel.productNo)
                        .addParams("mixedKey", questionSet.viewModel.mixed.selfMixedKey)
                        .addParams(
                            "mixedPeople", DataStructureHelper
                                .getInstance(questionSet.context)
                                .buildProductCase(
                                    questionSet.viewModel.product
                                ).people
                        ).build().forward()
                }
            })
    }
}
