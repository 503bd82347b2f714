/*
 * Shows a themed screen of question sets split into tabs, each tab a QuestionSetItemFragment
 * inside a swipeable pager linked to an XTabLayout. initData creates the view model and pager
 * adapter, initView applies theme colors, and onConstructUnitData loads the view model and then
 * builds the title, the order button and the tabs. Picking an order in the popup relabels the
 * button and passes the choice to every fragment held by the adapter.
 */
package com.eldatia.kuaijiltg.app.units.question_set_list.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.course_list.dialog.OrderFilterDialog
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel
import com.eldatia.kuaijiltg.app.units.question_set_list.Question_set_list
import com.eldatia.kuaijiltg.app.units.question_set_list.viewmodel.QuestionSetListViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

class QuestionSetListActivity : BaseActivity() {

    /**
     * Both fields are set in initData; reading them before that throws
     * UninitializedPropertyAccessException, so onConstructUnitData depends on initData having run
     * first.
     */
    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Question_set_list()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_question_set_list
    }

    override fun initData(bundle: Bundle?) {
        viewModel = QuestionSetListViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // 主题
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        // ColorStateList uses the first state set that matches, so the empty catch-all array must
        // stay last: selected tabs get common333 and all other tabs get common666.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
        )
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)

        findViewById<TextView>(R.id.btn_order).setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must come before reading title, order and subjects below, since every later step
        // uses the loaded values.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        findViewById<TextView>(R.id.btn_order).text = viewModel.order.label
        // A null or empty content list counts as 0 options, so the order button is hidden rather
        // than opening an empty popup.
        findViewById<TextView>(R.id.btn_order).visibility = if ((viewModel.order.content?.size?:0) > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btn_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                XPopup.Builder(context)
                        .asCustom(OrderFilterDialog(context, viewModel.order.content).setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                            override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                                findViewById<TextView>(R.id.btn_order).text = data.name
                                // The cast holds because the adapter is filled only with
                                // QuestionSetItemFragment instances below.
                                for (fragment in adapter.fragments) {
                                    (fragment as QuestionSetItemFragment).refresh(data)
                                }
                            }
                        }))
                        .show()
            }
        })

        // Clearing first keeps tabs from being duplicated if this method runs again on the same
        // adapter.
        adapter.clear()
        // The leading tab is created with an empty key, ahead of one tab per subject.
        adapter.add(QuestionSetItemFragment.newInstance(""), "全部")
        for (bean in viewModel.subjects) {
            adapter.add(QuestionSetItemFragment.newInstance(bean.key), bean.name)
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count, so every page stays retained; with three subjects, 1 +
        // 3 = 4 pages are kept alive.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun reload(options: String?) {

    }
}
