/*
 * Shows the cover screen for one special exam. initData reads the exam id from the unit's param
 * JSON. Each onResume calls constructUnitData, which leads to onConstructUnitData: it loads the
 * exam through the view model, fills in the text views, and picks which buttons and hints to show
 * from the exam's status and its begin and end checks. A separate examNumber API call fills in the
 * participant count asynchronously. The alarm switch adds or removes a calendar event, asking for
 * calendar permissions through EasyPermissions when they are missing.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.page

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.special_exam.Special_exam
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialExamItemBean
import com.eldatia.kuaijiltg.app.units.special_exam.viewmodel.ExamAlarmHelper
import com.eldatia.kuaijiltg.app.units.special_exam.viewmodel.SpecialCoverViewModel
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.CalanderUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView

import java.util.concurrent.atomic.AtomicReference

import pub.devrel.easypermissions.EasyPermissions

class SpecialCoverActivity : BaseActivity(),EasyPermissions.PermissionCallbacks{

    /**
     * Created in initData and used by every later callback; reading it before initData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewmodel: SpecialCoverViewModel;
    /**
     * Empty until initData copies the "id" value from the unit param; onConstructUnitData passes
     * it to viewmodel.load.
     */
    private var id:String = "";
    /**
     * Count text from the examNumber response; stays "0" until that call succeeds, and is reset to
     * "0" when the response value is empty.
     */
    var joinNumber:String="0";



    override fun bindLayout(): Int {
        return R.layout.activity_cover_special
    }

    override fun unitInstance(): BaseUnit {
        return Special_exam();
    }

    override fun doBusiness() {

    }

    override fun initData(options: Bundle?) {
        viewmodel = SpecialCoverViewModel();
        id = JsonUtil.getJsonData(baseUnit.param,"id");
    }

    /**
     * Hides the optional views and applies theme colours once; onConstructUnitData later decides
     * which views become visible.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<LinearLayout>(R.id.linear_alarm).visibility=View.GONE;
        //答题进度TextView
        findViewById<TextView>(R.id.tv_progress_tips).visibility=View.GONE;
        //补考按钮
        findViewById<SuperButton>(R.id.btn_re_special).visibility=View.GONE;
        //查看成绩按钮
        findViewById<SuperButton>(R.id.btn_look_score).visibility=View.GONE;

        findViewById<TimeRunTextView>(R.id.tv_countdown_time).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.tv_progress_tips).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_re_special).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_re_special).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_confirm).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setShapeSelectorDisableColor(Theme.instance().color(R.color.disable)).setUseShape()
        findViewById<SuperButton>(R.id.btn_look_score).setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary)).setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary,0.9f)).setUseShape()

        ThemeShapeUtils.setSwitchColor(findViewById<SwitchCompat>(R.id.switch_alarm));

        findViewById<LinearLayout>(R.id.linear_top_tips).setBackgroundColor(ThemeShapeUtils.getTranColor(R.color.primary,0.10f));
    }

    /**
     * Runs on every resume, so the whole screen, including its listeners, is rebuilt each time the
     * activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        constructUnitData();
    }

    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isRefresh: Boolean, data: String?) {
        // The exam is loaded first and null-checked before any view uses it; on null the screen
        // shows an alert and closes, and the return stops the view code below from running.
        viewmodel.load(id);
        if(viewmodel.exam == null){
            Alert.open("获取考试信息错误");
            finish();
            return;
        }
        //标题
        findViewById<TextView>(R.id.tv_special_title).setText(viewmodel.exam.name);
        //考试时间
        findViewById<TextView>(R.id.tv_special_time).setText("考试时间："+viewmodel.exam.buildExamTime());
        //答题时间
        findViewById<TextView>(R.id.tv_time).setText("共"+viewmodel.exam.exercise_time+"分钟");
        //满分分数
        findViewById<TextView>(R.id.tv_score).setText("${viewmodel.exam.score}分");
        //状态标签
        findViewById<TextView>(R.id.tv_status).setText(viewmodel.exam.buildStatusTips());
        //补考文字
        findViewById<SuperButton>(R.id.btn_re_special).setText( if(viewmodel.exam.bukao) "继续补考" else "我要补考" );
        //考试提示
        findViewById<TextView>(R.id.tv_tips).setText(viewmodel.exam.intro);
        //日历提示
        findViewById<SwitchCompat>(R.id.switch_alarm).setChecked(ExamAlarmHelper.getInstance().isCheck(viewmodel.exam.id))

        //先隐藏扩展视图
        findViewById<LinearLayout>(R.id.linear_alarm).visibility=View.GONE;
        // The views are hidden again on each rebuild so that views shown for an earlier status do
        // not stay visible after the status changes.
        findViewById<TextView>(R.id.tv_progress_tips).visibility=View.GONE;
        findViewById<SuperButton>(R.id.btn_re_special).visibility=View.GONE;
        findViewById<SuperButton>(R.id.btn_look_score).visibility=View.GONE;

        // The primary colour as a hex string for the HTML font tags. The same holder is read
        // inside the API callback and passed to the confirm button's listener.
        var colorHex = AtomicReference<String?>(ThemeShapeUtils.toHexEncoding(Theme.instance().color(R.color.primary)));
        //参加人数，报名人数
        var param = mutableMapOf<String,Any>();
        param["id"] = viewmodel.id;
        // The count is read from the rt.d.data path of the response; the label text depends on
        // whether the exam has begun when the callback runs.
        doApi(false,"special_exam/examNumber",JSON.toJSONString(param),object: ApiResult{
            override fun onSuccess(data: String?) {
                joinNumber = JsonUtil.getJsonData(data,"rt.d.data");
                // An empty or missing value falls back to "0" so the label never shows a blank
                // count.
                if(joinNumber.isNullOrEmpty()){
                    joinNumber = "0"
                }
                var exam = viewmodel.exam;
                if( exam.isBegin() ){
                    findViewById<TextView>(R.id.tv_join_number).setText(Html.fromHtml("<font color='${colorHex.get()}'><big>$joinNumber</big></font>人已参与"));
                }else{
                    findViewById<TextView>(R.id.tv_join_number).setText(Html.fromHtml("<font color='${colorHex.get()}'><big>$joinNumber</big></font>人已报名"));
                }
            }
        });

        //按钮操作
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener(SpecialCoverActivityOnConstructUnitDataClosure2(this,colorHex));

        // Starts a retake exercise; mode is "5" when bukao is already set (the button then reads
        // "continue retake") and "4" otherwise.
        findViewById<SuperButton>(R.id.btn_re_special).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var param = mutableMapOf<String,Any>();
                param["type"] = "special";
                param["item_no"] = viewmodel.exam.id
                param["no"] =viewmodel.exam.qv_no
                param["title"] = viewmodel.exam.name
                param["mode"] = if(viewmodel.exam.bukao) "5" else "4";
                ApiHelper.getInstance(activity).toExercise(routeHelper,param);
            }
        })

        findViewById<SuperButton>(R.id.btn_look_score).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the rank URL from the view model in a webview unit through a Pdu command
                // string.
                Pdu.cmd.run(context, "openUnit://webview?url=${viewmodel.rankUrl}")
            }
        })

        // An OnClickListener fires only on user taps, so setChecked in onConstructUnitData and the
        // rollback in setExamAlarm do not call setExamAlarm again.
        findViewById<SwitchCompat>(R.id.switch_alarm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setExamAlarm();
            }
        })

        //UI显示
        when(viewmodel.exam.status){
            // Not yet attempted: the exam can be running (show start), already ended (show retake
            // and score, hide confirm), or not yet begun (countdown).
            SpecialExamItemBean.STATUS_UNDO->{
               if( viewmodel.exam.isBegin() && !viewmodel.exam.isEnd() ){//考试已开始
                   findViewById<SuperButton>(R.id.btn_confirm).setText("开始考试");
                   findViewById<SuperButton>(R.id.btn_confirm).setTag("start");
                   findViewById<SuperButton>(R.id.btn_confirm).isEnabled = true;
                   findViewById<TextView>(R.id.tv_countdown_tips).setText("考试已开始");
               }else if(viewmodel.exam.isEnd()){//考试已结束
                   findViewById<SuperButton>(R.id.btn_re_special).visibility = View.VISIBLE;
                   findViewById<SuperButton>(R.id.btn_confirm).visibility = View.GONE;
                   findViewById<SuperButton>(R.id.btn_look_score).visibility = View.VISIBLE;
                   findViewById<TextView>(R.id.tv_countdown_tips).setText("考试已结束");
               }else{//倒计时中
                   //是否已报名
                   if(viewmodel!!.exam.exam_id.isNullOrEmpty()){
                       findViewById<SuperButton>(R.id.btn_confirm).setText("报名");
                       findViewById<SuperButton>(R.id.btn_confirm).setTag("apply");
                       findViewById<SuperButton>(R.id.btn_confirm).isEnabled = true;
                   }else{
                       findViewById<SuperButton>(R.id.btn_confirm).setText("已报名，等待考试开始");
                       findViewById<SuperButton>(R.id.btn_confirm).isEnabled = false;
                   }
                   //考试倒计时
                   var days = viewmodel.exam!!.examCutdownDays()
                   if(days>0){
                       findViewById<TextView>(R.id.tv_countdown_tips).setText(Html.fromHtml("距离考试还有<font color='${colorHex.get()}'><big>${days}</big></font>天"))
                   }else{
                       findViewById<TextView>(R.id.tv_countdown_tips).setText("考试开始倒计时 ");
                       findViewById<TimeRunTextView>(R.id.tv_countdown_time).visibility = View.VISIBLE;
                       // The timer starts only when the value from examCutdownTimes is above 100.
                       // For example, 50 skips the timer and rebuilds the screen at once,
                       // reloading the exam.
                       if(viewmodel!!.exam.examCutdownTimes() > 100){
                           findViewById<TimeRunTextView>(R.id.tv_countdown_time).countdown(viewmodel!!.exam.examCutdownTimes());
                           findViewById<TimeRunTextView>(R.id.tv_countdown_time).setTimeViewListener(object :TimeRunTextView.OnTimeViewListener{
                               override fun onTimeStart() {
                               }

                               // When the countdown finishes, the screen is rebuilt so the status
                               // branches above are checked again.
                               override fun onTimeEnd() {
                                   constructUnitData();
                               }

                           })
                       }else{
                           constructUnitData();
                       }

                   }
                   //考试日历提示
                   findViewById<LinearLayout>(R.id.linear_alarm).visibility=View.VISIBLE;
               }
            }
            // Finished: confirm switches to analysis, and retake and score are both offered.
            SpecialExamItemBean.STATUS_FINISHED->{//已完成
                findViewById<SuperButton>(R.id.btn_confirm).setText("查看解析");
                findViewById<SuperButton>(R.id.btn_confirm).setTag("analysis");
                findViewById<SuperButton>(R.id.btn_confirm).isEnabled = true;
                findViewById<SuperButton>(R.id.btn_re_special).visibility = View.VISIBLE;
                findViewById<SuperButton>(R.id.btn_look_score).visibility = View.VISIBLE;
                findViewById<TextView>(R.id.tv_countdown_tips).setText("已完成此次考试");
            }
            // In progress: once the exam has ended this matches the ended layout of STATUS_UNDO;
            // otherwise progress and elapsed time are shown with a continue button.
            SpecialExamItemBean.STATUS_DOING->{//进行中
                if(viewmodel.exam.isEnd()){//考试已结束
                    findViewById<SuperButton>(R.id.btn_re_special).visibility = View.VISIBLE;
                    findViewById<SuperButton>(R.id.btn_confirm).visibility = View.GONE;
                    findViewById<SuperButton>(R.id.btn_look_score).visibility = View.VISIBLE;
                    findViewById<TextView>(R.id.tv_countdown_tips).setText("考试已结束");
                }else{
                    findViewById<TextView>(R.id.tv_progress_tips).visibility=View.VISIBLE;
                    // answer_time is in seconds and is scaled to milliseconds for generateTime, so
                    // 90 becomes 90000.
                    findViewById<TextView>(R.id.tv_progress_tips).setText("答题进度：${viewmodel.exam.answer_number}/${viewmodel.exam.question_number}    用时：${StringUtils.generateTime(viewmodel.exam.answer_time*1000L)}");
                    findViewById<SuperButton>(R.id.btn_confirm).setText("继续考试");
                    findViewById<SuperButton>(R.id.btn_confirm).setTag("continue");
                    findViewById<SuperButton>(R.id.btn_confirm).isEnabled = true;
                    findViewById<TextView>(R.id.tv_countdown_tips).setText("考试已开始");
                }
            }
        }
    }

    override fun reload(data: String?) {
    }

    override fun onDestroy() {
        // Stops the countdown so its end callback cannot rebuild a destroyed screen.
        findViewById<TimeRunTextView>(R.id.tv_countdown_time).cancle();
        super.onDestroy()
    }

    /**
     * 请求权限被拒绝
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // The app name is looked up once and used twice in the message.
        var appName = StringUtils.getString(context,R.string.app_name);
        Alert.open("您拒绝了${appName}获取日历权限，${appName}无法为您创建日程提醒。");
    }

    /**
     * 请求权限已授予
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Re-runs setExamAlarm, which acts on whatever state the switch is in at that moment.
        setExamAlarm();
    }

    /**
     * Passes the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    //考试提醒
    private fun setExamAlarm(){
        // The event title is built from the app name and the exam name; deleting an event looks it
        // up by this same title.
        var eventTitle = "${resources.getString(R.string.app_name).toString()}-${viewmodel.exam.name}"
        var mAlarmSwitch = findViewById<SwitchCompat>(R.id.switch_alarm);

        if( mAlarmSwitch.isChecked ){//开关已打开
            //有日历权限时添加日历事件
            if(EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)){
                // start_time and submit_time are in seconds and are converted to milliseconds for
                // the calendar event.
                var startTime:Long = viewmodel.exam.start_time*1000L;
                var endTime:Long = viewmodel.exam.submit_time*1000L;
                // The helper records exam ids that already have an event, so switching on again
                // for the same exam does not add a second event.
                if( !ExamAlarmHelper.getInstance().isCheck(viewmodel.exam.id) ){
                    CalanderUtil.addCalendarEvent(this, eventTitle, viewmodel.exam.name, startTime, endTime);
                    ExamAlarmHelper.getInstance().add(viewmodel.exam.id);
                }
            }else{
                // Request code 17 comes back in the permission callbacks.
                EasyPermissions.requestPermissions(activity,"需要获取日历权限为您创建日程提醒",
                        17,Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                // This runs inside the checked branch, so it turns the switch off while the
                // permission request is pending.
                mAlarmSwitch.isChecked = !mAlarmSwitch.isChecked  //关闭回滚
            }

        }else{//开关已关闭时删除提醒
            // Without calendar permission, switching off changes nothing, and the helper keeps its
            // record of the exam id.
            if(EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)){
                ExamAlarmHelper.getInstance().delete(viewmodel.exam.id);
                CalanderUtil.deleteCalendarEvent(context, eventTitle);
            }

        }
    }

}
