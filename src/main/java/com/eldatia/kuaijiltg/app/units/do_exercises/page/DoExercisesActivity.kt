/*
 * Runs an exercise session: it turns a JSON config passed through the intent into a TPConfig and
 * feeds it to a paging question adapter and a horizontal menu adapter. Collect and note data are
 * then fetched for the loaded questions. Page changes keep the menu and indexPosition in step with
 * the visible item. Leaving the screen either goes straight back or first goes through
 * SubmitHelper, depending on the commit mode and the countdown flag. initData must parse the
 * config before initView builds the adapters, and both adapters must exist before loadTheme or
 * onConstructUnitData touch them.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.SubmitHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.ExerciseViewAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.ExercisesMenuAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TNotes
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestionGroup
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExerciseCoverActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.schedulers.Schedulers

class DoExercisesActivity : BaseActivity() {

    lateinit var viewModel: DoExerciseViewModel

    lateinit var doExerciseAdapter: ExerciseViewAdapter

    lateinit var menuAdapter: ExercisesMenuAdapter

    /**
     * Defaults to an empty TPConfig until initData replaces it with the parsed intent extra.
     */
    internal var config: TPConfig = TPConfig()

    /**
     * Last page reported by onPageSelected; onActivityResult uses it to find the question a
     * returned note belongs to.
     */
    internal var indexPosition = 0

    /**
     * Read by backTips: when true, leaving in COMMIT_DO mode only offers a dialog whose single
     * button is to submit.
     */
    internal var cutdownTimeOver = false

    companion object {

        /**
         * The raw config string is forwarded unchanged as the "config" extra, so the target screen
         * re-parses the same JSON.
         */
        fun open(routeHelper: RouteHelper, config: String) {
            val model = JsonUtil.toJSONObject(config, TPConfig::class.java)

            //带封面的试卷
            if (model.cover != null && model.submit.type != "analysis") {
                routeHelper.builder()
                    .setCls(ExerciseCoverActivity::class.java)
                    .addParams("config", config).build().forward()
            } else {
                routeHelper.builder()
                    .setCls(DoExercisesActivity::class.java)
                    .addParams("config", config).build().forward()
            }
        }
    }

    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }

    override fun initData(b: Bundle?) {
        viewModel = DoExerciseViewModel(this)

        val configJson = intent.getStringExtra("config")

        // A missing extra, an empty string or a literal "{}" all count as no question data: an
        // alert is shown and the activity finishes before SubmitHelper is set up.
        if (configJson.isNullOrEmpty() || configJson == "{}") {
            Alert.open("获取题目数据错误")
            finish()
            return
        }

        this.config = JsonUtil.toJSONObject(configJson, TPConfig::class.java)

        SubmitHelper.init(this.config)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        StatusBarHelper.setStatusBar(activity, StatusBarHelper.Translucent)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))

        // The menu adapter takes config here, so it only sees the real paper if initData has
        // already replaced the default.
        menuAdapter = ExercisesMenuAdapter(context, config)

        findViewById<RecyclerView>(R.id.recycler_menu).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.recycler_menu).adapter = menuAdapter

        doExerciseAdapter = ExerciseViewAdapter(context)

        this.findViewById<ViewPager2>(R.id.viewPager).adapter = doExerciseAdapter

        //退出
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            backTips()
        }
        // Runs last because loadTheme uses both adapters, and lateinit fields read before
        // assignment throw.
        this.loadTheme()
    }

    override fun reload(options: String?) {

    }

    override fun loadTheme() {
        super.loadTheme()

        val colors = ThemeModel.instance().exerciseColors

        findViewById<View>(R.id.view_status_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_app_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(colors.background)
        findViewById<View>(R.id.view_border).setBackgroundColor(colors.divider)
        ThemeModel.tintImage(findViewById(R.id.btn_back), colors.appBarContent)

        menuAdapter.loadTheme()
        doExerciseAdapter.notifyDataSetChanged()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        //设置标题
        doExerciseAdapter.bindTitle(config.body.title)

        //设置操作
        doExerciseAdapter.bindAction(config.action)

        //设置body
        doExerciseAdapter.bindBodyConfig(config.body)

        //加载题目
        doExerciseAdapter.bindQuestionGroup(config.questionGroups)

        //收藏状态
        viewModel.getCollectInfo(doExerciseAdapter.questions, object : ApiResult {
            override fun onSuccess(result: String) {
                //获取收藏信息
                val d = JsonUtil.getJsonData(result, "rt.d.data")
                // 存入收藏信息
                doExerciseAdapter.bindCollect(
                    JsonUtil.toJSONArray(
                        d,
                        String::class.java
                    )
                )

                // Rebinds the current item so the menu shows its collect state once the list
                // arrives.
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem))
            }
        })

        //获取笔记信息
        viewModel.getAllNotes(doExerciseAdapter.questions, object : ApiResult {
            override fun onSuccess(result: String) {
                doExerciseAdapter.bindNotes(JsonUtil.getJsonData(result, "rt.d.data"))
            }
        })

        // A zero-delay timer subscribed on the io scheduler hands this activity to the closure off
        // the main thread.
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .subscribe(DoExercisesActivityOnConstructUnitDataClosure3<Any>(this))

        menuAdapter.setOperateListener(DoExercisesActivityOnConstructUnitDataClosure4(this))

        //选择题目下标
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // The menu is told whether the page is a cover item before the item itself is
                // bound.
                menuAdapter.cover(doExerciseAdapter.getItem(position) is TQuestionGroup.Cover)
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(position))

                indexPosition = position
            }
        })

        //绑定下一题操作
        doExerciseAdapter.setOnOperateListener(object : ExerciseViewAdapter.OnOperateListener {
            override fun onNext(index: Int, question: TQuestion) {
                // Moves to the page after the answered question, e.g. index 3 goes to 4;
                // ViewPager2 clamps the target to the last page, so the final question stays put.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                    doExerciseAdapter.getIndex(
                        question
                    ) + 1, true
                )
            }

            // The answer sheet opens with the first configured menu only.
            override fun onOpenSheet() {
                if (config.menus[0] == null) return
                openSheet(config.menus[0])
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; only requestCode 0 carries a note.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 0) {
            val note = data!!.getSerializableExtra("note") as TNotes

            // Assumes the page at indexPosition is a question, since the note was opened from it.
            val q = doExerciseAdapter.getItem(indexPosition) as TQuestion

            // The user's own note is kept first: with notes [own A, other B] the result is [new,
            // B]; with [other B] it becomes [new, B].
            if (q.notes.size > 0 && q.notes[0].self) {
                q.notes.removeAt(0)
            }

            //加入到第一个
            q.notes.add(0, note)
            //更新视图
            doExerciseAdapter.notifyItemChanged(indexPosition)
        }
    }

    override fun onBackPressed() {
        // System back goes through the same exit check as the toolbar button.
        backTips()
    }

    fun backTips() {
        // Only COMMIT_DO papers submit on exit; every other mode leaves at once.
        if (config.commit == TPConfig.COMMIT_DO) {
            if (cutdownTimeOver) {
                HAlertDialog.Builder(context).setTitle("温馨提示")
                    .setMessage("考试时间已结束，请提交答案。").setCancelButton(false)
                    .setSubmitButton("提交答案", DoExercisesActivityBackTipsClosure(this))
                    .build().show()
            } else {
                // Navigation back happens only in onSuccess, so the screen stays open if the
                // submission does not succeed.
                SubmitHelper.submit(
                    this, config,
                    doExerciseAdapter.questions,
                    object : ApiResult {
                        override fun onSuccess(result: String) {
                            routeHelper.backward()
                        }
                    }
                )
            }
        } else {
            routeHelper.backward()
        }
    }

    /**
     * 收藏题目
     */
    fun collectQuestion() {
        // Cover pages and other non-question items are skipped.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            viewModel.collect(
                doExerciseAdapter.getItem(
                    findViewById<ViewPager2>(R.id.viewPager).currentItem
                ) as TQuestion
            )
        }
    }

    /**
     * 分享题目
     */
    fun shareQuestion() {
        // Sharing, like collecting, only applies when the current page is a TQuestion.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            XPopup.Builder(context)
                .asCustom(
                    ShareDialog(
                        activity, doExerciseAdapter.getItem(
                            findViewById<ViewPager2>(R.id.viewPager).currentItem
                        ) as TQuestion
                    )
                ).show()
        }
    }

    /**
     * 答题卡
     */
    fun openSheet(menu: TPConfig.Menu) {
        // The sheet gets the submit type and all question groups so it can build its list for the
        // current mode.
        menu.doSheet(context, config.submit.type, config.questionGroups, DoExercisesActivityOpenSheetClosure(this))
    }

    override fun bindLayout(): Int {
        return R.layout.activity_do_exercises
    }
}
