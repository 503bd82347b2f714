/*
 * Shows a question's reading materials as tabs above a ViewPager2, one page per material, and
 * keeps the selected tab and the visible page in step in both directions. initView sets colors
 * from Theme and creates the adapter, loadTheme later reapplies colors from ThemeModel, and
 * bindData fills tabs and pages from the same material list. The drag button hands its touches to
 * StackViewTouchListener together with the material frame. bindData relies on the adapter that
 * initView creates.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.androidkun.xtablayout.XTabLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.ExerciseMaterialAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.StackViewTouchListener
import kotlinx.android.synthetic.main.view_do_exercise_material.view.*

/**
 * 材料题的材料视图
 */
class QMaterialView:QWidget{

    // Set only in initView, so calling bindData before initView throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: ExerciseMaterialAdapter

    constructor(context: Context):super(context)

    constructor(context: Context, attributeSet: AttributeSet):super(context, attributeSet)

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_material
    }

    override fun initView() {

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        // The selected state comes first and the empty array last, because ColorStateList picks
        // the first matching entry and an empty state set matches any state.
        var states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())

        var colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))

        tabLayout.setTabTextColors(ColorStateList(states, colors))

        adapter = ExerciseMaterialAdapter(context)

        viewPager.adapter = adapter

        btn_drag.setOnTouchListener(StackViewTouchListener(btn_drag, frame_material))
        
        btn_drag.background = ThemeShapeUtils.getDrag(context, Theme.instance().color(R.color.primary))
        
        iv_drag.setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_drag))
    }

    override fun loadTheme() {
        tabLayout.setSelectedTabIndicatorColor(ThemeModel.instance().exerciseColors.primary)

        var states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())

        var colors = intArrayOf(ThemeModel.instance().exerciseColors.primary, ThemeModel.instance().exerciseColors.common666)

        tabLayout.setTabTextColors(ColorStateList(states, colors))

        btn_drag.background = ThemeShapeUtils.getDrag(context, ThemeModel.instance().exerciseColors.primary)
    }

    override fun doBusiness() {
    }

    override fun bindListener() {
    }

    // Runs for every touch event and asks the parent not to intercept it, so an enclosing
    // scrolling container does not take swipes meant for the pager or the drag button.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true) // 阻止事件拦截
        return super.dispatchTouchEvent(ev)
    }

    fun bindData(question: TQuestion){

        // 绑定TAB
        tabLayout.removeAllTabs()
        // Non-null assertion, so a question with null material throws here, while an empty list
        // gives no tabs.
        for(material in question.material!!){
            tabLayout.addTab(tabLayout.newTab().setText(material.label))
        }
        // With one material the tab bar is hidden, and with two or more it is shown.
        tabLayout.visibility = if(question.material!!.size > 1) View.VISIBLE else View.GONE

        // 绑定VIEWPAGE
        adapter.clear()
        adapter.addAll(question.material)

        tabLayout.setOnTabSelectedListener(tabSelectedListeenr)

        viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 同步选中TAB时先移除监听，避免再次触发翻页
                tabLayout.setOnTabSelectedListener(null)
                // Assumes the tab count equals the page count, which holds because both come from
                // question.material, and throws if getTabAt returns null.
                var tab = tabLayout.getTabAt(position)
                tab!!.select()

                tabLayout.setOnTabSelectedListener(tabSelectedListeenr)
            }
        })
    }

    // Tapping a tab scrolls the pager smoothly to that tab's position, and onPageSelected selects
    // the matching tab again while this listener is detached.
    var tabSelectedListeenr = object:XTabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: XTabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: XTabLayout.Tab?) {
        }

        override fun onTabSelected(tab: XTabLayout.Tab?) {
            viewPager.setCurrentItem(tab!!.position, true)
        }
    }
}
