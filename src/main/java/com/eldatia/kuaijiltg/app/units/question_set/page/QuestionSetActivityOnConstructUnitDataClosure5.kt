/*
 * Click handler that picks one way to give the user access to the current product, testing its
 * flags in a fixed order. A free product is added directly through question_set/addVirtual. A
 * shareable one opens a ShareDialog and calls share/unlock only after a share succeeds. A mixed
 * product routes to ProductMixedSuccessActivity, and any other product opens the user_transaction
 * unit with a one-item products array. Both server calls end by calling the activity's reload with
 * an empty string.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.view.View

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

import java.util.LinkedHashMap

internal class QuestionSetActivityOnConstructUnitDataClosure5(private val questionSet: QuestionSetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val product: ProductBean = questionSet.viewModel.product
        // Order matters: a product that is both free and shareable takes the free branch, and the
        // mixed check runs only when neither flag is set.
        if (product.isFree) {
            val params: MutableMap<String, Any> =
                LinkedHashMap()
            params.put("no", questionSet.viewModel.product.no)
            params.put("item_no", questionSet.viewModel.product.item_no)
            questionSet.doApi(
                "question_set/addVirtual",
                JSON.toJSONString(params),
                object : ApiResult {
                    override fun onSuccess(data: String) {
                        questionSet.reload("")
                    }
                })
        } else if (questionSet.viewModel.product.isShare) {
            XPopup.Builder(questionSet.context).asCustom(
                ShareDialog(questionSet.activity, questionSet.viewModel.product)
                    .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                        override fun onShareSuccess() {
                            val params: MutableMap<String, Any> =
                                LinkedHashMap()
                            // Unlock sends the view model's productNo, whereas the free branch
                            // sends product.no together with item_no.
                            params.put("no", questionSet.viewModel.productNo)
                            questionSet.doApi(
                                "share/unlock",
                                JSON.toJSONString(params),
                                object : ApiResult {
                                    override fun onSuccess(data: String) {
                                        questionSet.reload("")
                                    }
                                })
                        }
                    })
            ).show()
        } else if (questionSet.viewModel.mixed.mixed()) {
            // Forwards the product number, the view model's selfMixedKey and the people value of
            // the product case built by DataStructureHelper.
            questionSet.routeHelper
                .builder()
                .setCls(ProductMixedSuccessActivity::class.java)
                .addParams("no", questionSet.viewModel.productNo)
                .addParams("mixedKey", questionSet.viewModel.mixed.selfMixedKey)
                .addParams(
                    "mixedPeople", DataStructureHelper
                        .getInstance(questionSet.context)
                        .buildProductCase(questionSet.viewModel.product)
                        .people
                ).build().forward()
        } else {
            // The products query value is the array's JSON string embedded directly in the
            // openUnit URI, for example [{"no":...,"case":...,"count":1}] for this single product.
            val products = JSONArray()
            val product1: MutableMap<String, Any> =
                LinkedHashMap()
            product1["no"] = questionSet.viewModel.product.no
            product1["case"] =
                DataStructureHelper
                    .getInstance(questionSet.context)
                    .buildProductCase(questionSet.viewModel.product).id
            product1["count"] = 1
            products.add(JSON.toJSON(product1))
            Pdu.cmd.run(
                questionSet.context,
                "openUnit://user_transaction?action=transaction&products=$products"
            )
        }
    }
}
