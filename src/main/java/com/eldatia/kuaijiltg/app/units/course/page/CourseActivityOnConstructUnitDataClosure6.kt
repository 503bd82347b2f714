/*
 * Click handler for acquiring the product, which picks one of four paths in a fixed order: free,
 * share-to-unlock, mixed, then ordinary purchase. The free and share paths call the server and, on
 * success, reload the page and show the QQ-group dialog. The mixed path opens
 * ProductMixedSuccessActivity, and the purchase path passes a one-item product list to the
 * user_transaction unit. Because the checks run in order, a product that is both free and
 * shareable only takes the free path.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.view.View

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

import java.util.LinkedHashMap

internal class CourseActivityOnConstructUnitDataClosure6(private val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (courseActivity.viewModel.product.isFree) {
            val addVirtualParams = LinkedHashMap<String, Any>()
            // This path sends product.no, while the share and mixed paths send
            // viewModel.productNo.
            addVirtualParams["no"] = courseActivity.viewModel.product.no
            addVirtualParams["item_no"] = courseActivity.viewModel.product.item_no
            courseActivity.doApi("course/addVirtual", JSON.toJSONString(addVirtualParams), object : ApiResult {
                override fun onSuccess(s: String) {
                    courseActivity.reload("")
                    courseActivity.showOpenQQDialog()
                }
            })
        } else if (courseActivity.viewModel.product.isShare()) {
            // Only onShareSuccess triggers share/unlock; no unlock call is made when the dialog
            // closes without that callback.
            XPopup.Builder(courseActivity.context)
                    .asCustom(ShareDialog(courseActivity.activity, courseActivity.viewModel.product).setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                        override fun onShareSuccess() {
                            val unlockParams = LinkedHashMap<String, Any>()
                            unlockParams["no"] = courseActivity.viewModel.productNo
                            courseActivity.doApi("share/unlock", JSON.toJSONString(unlockParams), object : ApiResult {
                                override fun onSuccess(s: String) {
                                    courseActivity.reload("")
                                    courseActivity.showOpenQQDialog()
                                }
                            })
                        }
                    }))
                    .show()
        } else if (courseActivity.viewModel.mixed.mixed()) {
            courseActivity.routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", courseActivity.viewModel.productNo)
                    .addParams("mixedKey", courseActivity.viewModel.mixed.selfMixedKey)
                    .addParams("mixedPeople", DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).people).build().forward()
        } else {
            val extras = JSONArray()
            val params = LinkedHashMap<String, Any>()
            params["no"] = courseActivity.viewModel.product.no
            params["case"] = DataStructureHelper.getInstance(courseActivity.context).buildProductCase(courseActivity.viewModel.product).id
            params["count"] = 1
            // With count 1 the array holds a single object, such as [{"no":…,"case":…,"count":1}],
            // and its string form is put into the products query value without encoding.
            extras.add(JSON.toJSON(params))
            Pdu.cmd.run(courseActivity.context, "openUnit://user_transaction?action=transaction&products=$extras")
        }
    }
}
