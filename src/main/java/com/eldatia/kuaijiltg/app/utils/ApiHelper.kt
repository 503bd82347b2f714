/*
 * Binds to one host screen (an activity, a unit fragment or a fragment) and sends API requests
 * through that host's `doApi`. It also appends records to submit queues kept in the `Pdu.dp`
 * store. `toExercise` requests questions, and its callback `openDoExercise` builds the page data
 * and opens the exercise screen. The queue methods read the stored JSON object, change it, and
 * write it back under the same key.
 */
package com.eldatia.kuaijiltg.app.utils

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.model.AnalysisPageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.schedulers.Schedulers

class ApiHelper {
    companion object {
        private lateinit var instance: ApiHelper

        /**
         * Each `getInstance` overload builds a new helper and overwrites the stored `instance`, so
         * the caller never gets back an earlier helper.
         */
        fun getInstance(activity: BaseActivity): ApiHelper {
            instance = ApiHelper(activity)
            return instance
        }

        fun getInstance(fragment: BaseUnitFragment): ApiHelper {
            instance = ApiHelper(fragment)
            return instance
        }

        fun getInstance(fragment: BaseFragment): ApiHelper {
            instance = ApiHelper(fragment)
            return instance
        }
    }

    private var activity: BaseActivity? = null

    private var fragment: BaseFragment? = null

    private var unitFragment: BaseUnitFragment? = null


    constructor() {}

    constructor(unitFragment: BaseUnitFragment) {
        this.unitFragment = unitFragment
    }

    constructor(activity: BaseActivity) {
        this.activity = activity
    }

    constructor(fragment: BaseFragment) {
        this.fragment = fragment
    }

    /**
     * The action toggles on the current state: a product with `isCollect` true sends `"del"` and
     * any other product sends `"add"`. The linked map keeps the JSON key order as `item_no`,
     * `type`, `action`.
     */
    fun collect(product: ProductBean, apiResult: ApiResult) {
        val map = linkedMapOf<String, Any>()
        map.put("item_no", product.no)
        map.put("type", product.type)
        //add  del
        map.put("action", if (product.isCollect) "del" else "add")
        // The host is picked in the order activity, unit fragment, fragment. Each constructor sets
        // at most one host, and with no host nothing is sent.
        if (activity != null) {
            activity?.doApi("favorite/submit", JSON.toJSONString(map), apiResult)
        } else if (unitFragment != null) {
            unitFragment?.doApi("favorite/submit", JSON.toJSONString(map), apiResult)
        } else if (fragment != null) {
            fragment?.doApi("favorite/submit", JSON.toJSONString(map), apiResult)
        }
    }

    fun toExercise(routeHelper: RouteHelper, map: Map<String, Any>) {
        toExercise(routeHelper, map, false)
    }

    fun toExercise(routeHelper: RouteHelper, map: Map<String, Any>, back: Boolean) {
        // The copy leaves the caller's map unchanged. `title` and `surplus_time` are left out of
        // the request, but the full map still reaches `openDoExercise`.
        val getParam = linkedMapOf<String, Any?>()
        getParam.putAll(map)
        getParam.remove("title")
        getParam.remove("surplus_time")
        if (activity != null) {
            activity?.doApi(
                "do_exercises/getQuestion",
                JSON.toJSONString(getParam),
                ApiResult { openDoExercise(routeHelper, it, map) })
        } else if (unitFragment != null) {
            unitFragment?.doApi(
                "do_exercises/getQuestion",
                JSON.toJSONString(getParam),
                ApiResult { openDoExercise(routeHelper, it, map) })
        } else if (fragment != null) {
            fragment?.doApi(
                "do_exercises/getQuestion",
                JSON.toJSONString(getParam),
                ApiResult { openDoExercise(routeHelper, it, map) })
        }
        // The 500 ms timer starts at once and does not wait for the request to finish. The
        // backward step is posted only through `activity`, so with a fragment host it does
        // nothing.
        if (back) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    activity?.runOnUiThread { routeHelper.backward() }
                }
        }
    }

    /**
     * A missing or empty `rt.d.data` shows an alert and opens nothing. Otherwise the pages are
     * built from the caller's map plus that data. Only a `mode` value equal to the string `"3"`
     * turns them into analysis pages.
     */
    private fun openDoExercise(routeHelper: RouteHelper, it: String, map: Map<String, Any>) {
        if (JsonUtil.getJsonData(it, "rt.d.data").isNullOrEmpty()) {
            Alert.open("获取数据失败")
        } else {
            var data = ExercisePageBuildHelper.instance(
                map,
                JsonUtil.getJsonData(it, "rt.d.data")
            ).build()
            if (map["mode"] == "3") {
                data = AnalysisPageBuildHelper.analysis(data).buildAll()
            }
            DoExercisesActivity.open(routeHelper, data)
        }
    }

    /**
     * The history object is created with its action and an empty `data` array only when the key
     * holds nothing. Each call appends one entry, so viewing the same product twice stores two
     * entries.
     */
    fun addHistoryQueue(product: ProductBean) {
        var history = JsonUtil.toJSONObject(Pdu.dp.get("s.all.view_history"))
        if (history == null) {
            history = JSONObject()
            history["action"] = "submit_product_view"
            history["data"] = JSONArray()
        }
        val item = JSONObject()
        item["type"] = product.type
        item["no"] = product.no
        // `addtime` is in whole seconds: 1700000000999 ms becomes 1700000000.
        item["addtime"] = System.currentTimeMillis() / 1000
        history.getJSONArray("data").add(item)
        Pdu.dp.set("s.all.view_history", history)
    }

    /**
     * The location fields are overwritten on every call, so the queue holds only the latest
     * location. The address parts are nested as a JSON string under `location`.
     */
    fun addLocationQueue(location: BDLocation) {
        val queue = Pdu.dp.newSubmitQueue("all")
        var submits = JsonUtil.toJSONObject(Pdu.dp.get(queue))
        val add = HashMap<String, Any>()
        add["country"] = location.country
        add["province"] = location.province
        add["city"] = location.city
        add["district"] = location.district
        add["street"] = location.street
        if (submits == null) submits = JSONObject()
        submits["action"] = "submit_location"
        submits["longitude"] = location.longitude
        submits["latitude"] = location.latitude
        submits["location"] = JSONObject(add).toJSONString()
        Pdu.dp.set(queue, submits)
    }

    /**
     * The key is per product, and `data` is replaced by a single item on each call. Only the
     * latest `endTime` for each product is kept.
     */
    fun addProductMixedQueue(productNo: String, endTime: String) {
        val qk = "s.all.mixed_$productNo"
        var queue = JsonUtil.toJSONObject(Pdu.dp.get(qk))
        if (queue == null) {
            queue = JSONObject()
            queue["action"] = "submit_mixed"
            queue["data"] = JSONObject()
        }
        val item = JSONObject()
        item["no"] = productNo
        item["endtime"] = endTime
        queue["data"] = item
        Pdu.dp.set(qk, queue)
    }
}
