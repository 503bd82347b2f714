/*
 * Shows the result screen of a group purchase for one product: the status text, a grid of member
 * seats, and one action button. initData reads the intent extras and loads the cached product
 * stored under "p.product.<no>". initView then styles the views and fills the seats in one of two
 * ways: locally when there is no mixedKey, or from the "stores_product/mixedSuccess" API when
 * there is one. The button's action depends on the label those steps set. Because initView reads
 * adapter, mixedPeople and product, initData must run before it.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.GiftDialogBean
import com.eldatia.kuaijiltg.app.model.MixedUserBean
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.units.user_transaction.adapter.MixedUserAdapter
import com.eldatia.kuaijiltg.app.units.webview.Webview
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView
import com.eldatia.kuaijiltg.app.widget.dialog.GiftDialog
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

/**
 * @description 拼团成功界面
 */
class ProductMixedSuccessActivity : BaseActivity() {

    /**
     * Parsed from the cache in initData and may be null, so it is only read through safe calls or
     * passed on as is.
     */
    private var product: ProductBean? = null
    /**
     * Null or empty means the user has just opened a new group and the seats are built locally;
     * otherwise it is the key sent to the API.
     */
    private var mixedKey: String? = ""

    /**
     * 拼团人数
     */
    private var mixedPeople: Int? = 0
    /**
     * Forms the product cache key and, together with endTime, is passed to addProductMixedQueue.
     */
    private var no: String? = ""
    private var endTime: String? = ""
    /**
     * JSON for an optional gift dialog, read at the end of initView.
     */
    private var data: String? = null
    private lateinit var adapter: MixedUserAdapter

    override fun bindLayout() = R.layout.activity_product_mixed_success

    override fun unitInstance() = Webview()

    override fun initData(bundle: Bundle?) {
        adapter = MixedUserAdapter(context)
        intent.apply {
            mixedKey = intent.getStringExtra("mixedKey")
            mixedPeople = intent.getIntExtra("mixedPeople", 0)
            no = intent.getStringExtra("no")
            endTime = intent.getStringExtra("endTime")
            // The qualified this is needed because a bare data inside intent.apply would resolve
            // to the Intent's own data property.
            this@ProductMixedSuccessActivity.data = intent.getStringExtra("data")
            product = JsonUtil.toJSONObject(
                Pdu.dp.get("p.product.$no"),
                ProductBean::class.java
            )
        }

    }

    override fun loadingTarget() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)


    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TimeRunTextView>(R.id.tv_rest_of).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(
            Theme.instance().color(R.color.primary)
        )
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        // The column count is the group size capped at 5: a group of 3 fills one row of 3, and a
        // group of 8 gets 5 columns over two rows.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, if (mixedPeople!! < 5) mixedPeople!! else 5)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            val btn = findViewById<SuperButton>(R.id.btn_submit)
            // The label chosen below decides the action: the invite label opens the share dialog,
            // and any other label, such as "返回", goes back.
            if (btn.text == "邀请好友拼课") {
                XPopup.Builder(context)
                    .asCustom(
                        ShareDialog(
                            activity,
                            "share_mixed",
                            this@ProductMixedSuccessActivity.product?.no,
                            this@ProductMixedSuccessActivity.product?.name
                        )
                    ).show()
            } else {
                routeHelper.backward()
            }
        }
        // The group is only queued when an end time was passed in; both values are force-unwrapped
        // at that point.
        if (!endTime.isNullOrEmpty()) {
            ApiHelper.getInstance(activity).addProductMixedQueue(no!!, endTime!!)
        }
        // The loading view stays up until the local branch finishes or the API answers.
        loadService?.showCallback(LoadingCallback::class.java)
        if (mixedKey.isNullOrEmpty()) {
            //创建拼团
            val btn = findViewById<SuperButton>(R.id.btn_submit)
            btn.visibility = View.VISIBLE
            val tips = findViewById<TextView>(R.id.tv_tips)
            tips.text = "开团成功"
            val desc = findViewById<TextView>(R.id.tv_desc)
            // For a group of 3, this reads "再邀请2个朋友拼课".
            desc.text = "再邀请${mixedPeople!! - 1}个朋友拼课，即可开始学习"
            val btnSubmit = findViewById<SuperButton>(R.id.btn_submit)
            btnSubmit.text = "邀请好友拼课"
            val mixedUserBean = MixedUserBean()
            mixedUserBean.nickname = Pdu.dp.get("p.user.profile.nickname")
            mixedUserBean.portrait = Pdu.dp.get("p.user.profile.icon")
            adapter.add(mixedUserBean)
            // The grid gets mixedPeople cells: the current user first, then mixedPeople − 1 blank
            // beans, so a group of 3 shows the user and 2 empty seats.
            for (i in 0 until (mixedPeople!! - 1)) {
                adapter.add(MixedUserBean())
            }
            DataStructureHelper.getInstance(context)
                .buildProductLimitTimeTips(product, findViewById<TimeRunTextView>(R.id.tv_rest_of))
            loadService?.showSuccess()
        } else {
            val data = linkedMapOf<String, String>()
            data["key"] = mixedKey!!
            // The request body is {"key": mixedKey}.
            doApi("stores_product/mixedSuccess", JSON.toJSONString(data), object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    findViewById<SuperButton>(R.id.btn_submit).visibility = View.VISIBLE
                    loadService?.showSuccess()
                    val mixedUsers =
                        JsonUtil.toJSONArray(
                            JsonUtil.getJsonData(result, "rt.d.data"),
                            MixedUserBean::class.java
                        )
                    // Clearing first keeps the seats from being appended twice.
                    adapter.clear()
                    adapter.addAll(mixedUsers)
                    // Pads with blank seats up to the group size: 2 of 4 members gives 2 blanks,
                    // and the loop runs zero times when the group is already full.
                    for (i in mixedUsers.size until mixedPeople!!) {
                        adapter.add(MixedUserBean())
                    }
                    //拼团成功
                    if (mixedUsers.size >= mixedPeople!!) {
                        val tips = findViewById<TextView>(R.id.tv_tips)
                        tips.text = "拼团成功"
                        val desc = findViewById<TextView>(R.id.tv_desc)
                        desc.text = "恭喜您，快去开始学习吧"
                        val btn = findViewById<SuperButton>(R.id.btn_submit)
                        btn.text = "返回"

                    } else {
                        // Remaining invites are the group size minus current members, e.g. 4 − 1 =
                        // 3.
                        val tips = findViewById<TextView>(R.id.tv_tips)
                        tips.text = "开团成功"
                        val desc = findViewById<TextView>(R.id.tv_desc)
                        desc.text = "再邀请${mixedPeople!! - mixedUsers.size}个朋友拼课，即可开始学习"
                        val btn = findViewById<SuperButton>(R.id.btn_submit)
                        btn.text = "邀请好友拼课"
                    }
                    DataStructureHelper.getInstance(context)
                        .buildProductLimitTimeTips(
                            product,
                            findViewById<TimeRunTextView>(R.id.tv_rest_of)
                        )

                }

                // The button is made visible only on success, so after an error it stays as the
                // layout left it.
                override fun onError(error: String?) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            })
        }

        // This part does not wait for the API result; it runs right after the request is sent.
        if (data.isNullOrEmpty()) {
            return
        }
        val giftDialogBean = JsonUtil.toJSONObject(data, GiftDialogBean::class.java)
        // The dialog is shown only when the JSON parses and its list is non-null and non-empty.
        if (giftDialogBean == null || giftDialogBean.list == null || giftDialogBean.list.size <= 0) {
            return
        }
        XPopup.Builder(activity as Context)
            .asCustom(GiftDialog(activity as Context, "", giftDialogBean)).show()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {

    }

}
