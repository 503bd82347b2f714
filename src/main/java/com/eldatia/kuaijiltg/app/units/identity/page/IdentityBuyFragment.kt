/*
 * Shows the purchase page for one ProductBean passed through the fragment arguments. newInstance
 * stores the product under "identity", and initData reads it back and creates the tab pager
 * adapter. initView themes the tabs, prices and buy button, and it fills in the name, current
 * price and struck-through original price. It also adds one WebFragment tab for each intro entry.
 * Pressing buy builds a one-item products JSON array, opens the user_transaction unit through a
 * Pdu command and then steps back.
 */
package com.eldatia.kuaijiltg.app.units.identity.page

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.base.WebFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.units.identity.Identity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

import java.util.LinkedHashMap

import cn.net.liantigou.pdu.Pdu

import kotlinx.android.synthetic.main.fragment_identity_buy.*

class IdentityBuyFragment : BaseFragment() {

    private lateinit var identity: ProductBean
    lateinit var adapter: FragmentTitlePagerAdapter

    companion object {
        /**
         * Creating the fragment through this method matters because initData casts the "identity"
         * argument, and that step fails if the argument is absent.
         */
        fun newInstance(identity: ProductBean): IdentityBuyFragment {
            val bundle = Bundle()
            val fragment = IdentityBuyFragment()
            bundle.putSerializable("identity", identity)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // The key must match the one written in newInstance.
        identity = requireArguments().getSerializable("identity") as ProductBean
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
        tv_amount.setTextColor(Theme.instance().color(R.color.secondary))
        tv_pay_amount.setTextColor(Theme.instance().color(R.color.secondary))
        // The normal state uses the primary color. The pressed state uses
        // ThemeShapeUtils.getTranColor of primary with 0.9f.
        btn_buy.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f)).setUseShape()

        // The label reads renew, padded with spaces, when the product is already owned; otherwise
        // it reads open now.
        btn_buy.text = if (identity.isOwn) "    续费    " else "立即开通"
        tv_name.text = identity.title
        tv_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        // Both amount views show the same stores price.
        tv_pay_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        // The original price is built against a fresh Identity unit and is drawn struck through
        // below.
        tv_amount_original.text = DataStructureHelper.getInstance(context).buildOriginalPrice(Identity(), identity)
        tv_amount_original.paint.isAntiAlias = true
        tv_amount_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        for (bean in identity.intro) {
            // Each intro entry becomes one tab, titled by its name and kept in list order.
            adapter.add(WebFragment.newInstance(bean), bean.name)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // The limit equals the tab count, so every page stays loaded; with three intro entries,
        // all three WebFragments are kept alive.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
        // The tab strip appears only with two or more tabs, so a single intro shows just its page.
        tabLayout.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        btn_buy.setOnClickListener {
            val array = JSONArray()
            // LinkedHashMap keeps the keys in insertion order, so each object serializes as no,
            // case, count, with count always 1.
            val map = LinkedHashMap<String, Any>()
            map["no"] = identity.no
            map["case"] = DataStructureHelper.getInstance(context).buildProductCase(identity).id
            map["count"] = 1
            array.add(JSON.toJSON(map))
            // The array's JSON text is put directly into the query as products=[{...}], with
            // exactly one element.
            Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=$array")
            // The page leaves right after the transaction unit is requested.
            routeHelper.backward()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_identity_buy
    }
}
