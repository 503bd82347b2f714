/*
 * Builds the stores page: a themed header with title, search and cart buttons, a cart-count badge,
 * and a tab strip over a pager holding one StoresItemFragment per category. initData creates the
 * two view models and the pager adapter, initView applies theme colours and icons, and
 * onConstructUnitData loads both view models and fills the header, badge and pages from them.
 * While registered on EventBus, each CartEvent reloads the cart view model and refreshes only the
 * badge. Registration happens in onResume and is undone in onDestroyView and onDestroy.
 */
package com.eldatia.kuaijiltg.app.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainFragment
import com.eldatia.kuaijiltg.app.event.CartEvent
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.stores.Stores
import com.eldatia.kuaijiltg.app.units.stores.page.StoresItemFragment
import com.eldatia.kuaijiltg.app.units.stores.viewmodel.StoresViewModel
import com.eldatia.kuaijiltg.app.units.stores_product.page.StoresCartActivity
import com.eldatia.kuaijiltg.app.units.stores_product.page.StoresSearchActivity
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesCartViewModel
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoresFragment : BaseMainFragment() {
    /**
     * These three are assigned in initData; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StoresViewModel
    lateinit var cartViewModel: StroesCartViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Stores()
    }

    override fun initData() {
        viewModel = StoresViewModel()
        cartViewModel = StroesCartViewModel(context)
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<ImageView>(R.id.btn_search).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_shopping_cart))
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, so a selected tab gets common333
        // and the empty set catches every other tab with common666; the empty set must stay last
        // or it would match selected tabs too.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * Neither parameter is read; the page is built only from what the two view models hold after
     * load(). The badge shows the count only when it is non-zero, e.g. 3 shows "3" while 0 hides
     * it.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        cartViewModel.load()
        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title
        requireView().findViewById<ImageView>(R.id.btn_search).visibility = if (viewModel.search) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).visibility = if (viewModel.cart) View.VISIBLE else View.GONE
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.getCartNumber().toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility = if (cartViewModel.getCartNumber() != 0) View.VISIBLE else View.GONE
        // Clearing first keeps repeated calls from stacking duplicate tabs. When categories is
        // null the method returns here, so the pager and all three click listeners are left unset
        // for this call.
        adapter.clear()
        if (viewModel.categories == null) return
        for (category in viewModel.categories!!) {
            adapter.add(StoresItemFragment.newInstance(category), category.name)
        }
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Setting the limit to the page count keeps every category page alive; with 5 categories
        // all 5 stay retained instead of being recreated on swipe.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // Called after the adapter is assigned so the tabs are created from it, each titled with
        // the category name passed to add.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            routeHelper.forward(StoresSearchActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setOnClickListener {
            routeHelper.forward(StoresCartActivity::class.java)
        }
        // Tapping the badge reuses the cart button's listener, so both open StoresCartActivity.
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btn_shopping_cart).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the page, and EventBus throws if the same subscriber
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering before the view goes away stops onMessageEvent from calling requireView, which
     * would throw once no view exists.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because onDestroyView has usually unregistered already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because the handler changes views; it applies the same
     * zero-hides-badge rule as onConstructUnitData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CartEvent) {
        cartViewModel.load()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.getCartNumber().toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility = if (cartViewModel.getCartNumber() == 0) View.GONE else View.VISIBLE
    }

    override fun getLayout(): Int {
        return R.layout.fragment_stores
    }
}
