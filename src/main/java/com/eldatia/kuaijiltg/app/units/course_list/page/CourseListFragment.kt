/*
 * Builds the course list screen, with a title, VIP and "mine" shortcut buttons, an order filter,
 * and one tab per course group. initData must run first because it creates the lateinit view model
 * and pager adapter that later steps use. initView applies theme colours and icons, and
 * onConstructUnitData loads the view model and binds its data to those views. Picking an order
 * option relabels the order button and passes the choice to every page fragment through refresh.
 */
package com.eldatia.kuaijiltg.app.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.net.liantigou.pdu.Pdu
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainFragment
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.course_list.dialog.OrderFilterDialog
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter


class CourseListFragment : BaseMainFragment() {

    /**
     * Holds one CourseItemFragment per tab, and is reused and cleared on each data bind.
     */
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Supplies title, identity, mine, order and courseGroups, which can be read only after load()
     * has run.
     */
    lateinit var viewModel: CourseListViewModel

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    /**
     * 初始化Data
     */
    override fun initData() {
        viewModel = CourseListViewModel()
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    /**
     * 初始化View
     */
    override fun initView() {

        // Sizes the status bar spacer view so the content starts below the system status bar.
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))

        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))

        requireView().findViewById<ImageView>(R.id.btn_vip).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_vip))
        requireView().findViewById<ImageView>(R.id.btn_mine).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_my))
        requireView().findViewById<TextView>(R.id.btn_order).setTextColor(Theme.instance().color(R.color.primary))

        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        // ColorStateList uses the first matching state set, so the selected state must come before
        // the empty set, which matches any state; selected tabs get common333 and all others get
        // common666.
        val states = arrayOf<IntArray>(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
        )
        val colors = intArrayOf(
                Theme.instance().color(R.color.common333),
                Theme.instance().color(R.color.common666)
        )
        val colorList = ColorStateList(states, colors)
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(colorList)
    }

    /**
     * 初始化监听
     */
    override fun initListener() {

    }

    /**
     * return must be a child view of Fragment main layout.
     */
    override fun loadingTarget(): View? {
        // Returns the CoordinatorLayout whose area is used as the target for the loading display.
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * 加载Unit数据，在此处绑定Unit数据
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // Must run before the reads below, which take their values from the freshly loaded view
        // model.
        viewModel.load()

        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title
        // The click listener below is attached even when identity is null, but the button is then
        // GONE, so it cannot be clicked.
        requireView().findViewById<ImageView>(R.id.btn_vip).visibility = if (viewModel.identity == null) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_vip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Pdu.cmd.run(context, viewModel.identity.cmd)
            }
        })
        requireView().findViewById<ImageView>(R.id.btn_mine).visibility = if (viewModel.mine == null) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_mine).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Pdu.cmd.run(context, viewModel.mine.cmd)
            }
        })
        requireView().findViewById<TextView>(R.id.btn_order).text = viewModel.order.label
        // A null or empty content list hides the order button, while a list of 2 options shows it.
        val orderVisibility: Int = if (viewModel.order.content == null)
            View.GONE
        else {
            if (viewModel.order.content.size <= 0) View.GONE else View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.btn_order).visibility = orderVisibility
        requireView().findViewById<TextView>(R.id.btn_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                XPopup.Builder(context)
                        .asCustom(OrderFilterDialog(context, viewModel.order.content)
                                .setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                                    override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                                        requireView().findViewById<TextView>(R.id.btn_order).text = data.name
                                        // The cast holds because this fragment only ever adds
                                        // CourseItemFragment pages to the adapter.
                                        for (fragment in adapter.fragments) {
                                            (fragment as CourseItemFragment).refresh(data)
                                        }
                                    }
                                }))
                        .show()
            }
        })

        // Clearing first means a repeated call rebuilds the tabs rather than appending duplicates.
        adapter.clear()
        // The first tab uses an empty id, so 3 course groups give 4 pages in total.
        adapter.add(CourseItemFragment.newInstance(""), "全部")
        for (bean in viewModel.courseGroups) {
            adapter.add(CourseItemFragment.newInstance(bean.id), bean.name)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Setting the limit to the page count keeps every page alive, so 4 pages use a limit of 4.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.count)
        // Runs after the adapter is set, so the tab titles come from the adapter's page titles.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }

    /**
     * 获取Fragment的实例化布局资源
     */
    override fun getLayout(): Int {
        // Supplies the layout that holds every view id looked up above.
        return R.layout.fragment_course_list
    }


}
