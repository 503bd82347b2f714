/*
 * Lets the user write or edit a note on a question and hands the saved note back to the screen
 * that opened it. initData reads the note id, question id and any existing text from the launching
 * intent, and initView puts that text into the editor. The title bar's right text action saves: it
 * sends the text through the view model and, on success, returns the note to the caller and
 * navigates back. Because the view model is created in initData, initData has to run before the
 * click handler or onConstructUnitData use it.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import cn.net.liantigou.pdu.Pdu
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TNotes
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme

class AddNotesActivity:BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }
    /**
     * noteId and qid are filled from the "id" and "qid" extras and passed unchanged to addNote.
     * getStringExtra returns null when an extra is missing, so both can be null.
     */
    var noteId:String?="";
    var qid:String?="";
    private var content:String?="";
    /**
     * This is assigned in initData. Any earlier access throws, because the property is lateinit.
     */
    lateinit var viewModel:DoExerciseViewModel
    override fun bindLayout(): Int {
        return R.layout.activity_add_notes
    }
    override fun reload(options: String?) {

    }
    override fun initData(bundle: Bundle?) {
        viewModel= DoExerciseViewModel(this)
        noteId=intent.getStringExtra("id");
        qid=intent.getStringExtra("qid");
        content=intent.getStringExtra("content");

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        // content is the "content" extra read in initData, so an edit starts from the existing
        // text.
        findViewById<EditText>(R.id.edit).setText(content)
        findViewById<CommonTitleBar>(R.id.titleBar).setListener(object : CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when(action){
                    CommonTitleBar.ACTION_RIGHT_TEXT->{
                        // The save stops here with an alert when the editor is empty, so addNote
                        // is never called with empty content.
                        if (HUtil.ValueOf( findViewById<EditText>(R.id.edit)).isNullOrEmpty()){
                            Alert.open("请输入内容")
                            return
                        }
                        // The text is read again from the EditText at send time, so later typing
                        // is included and nothing is cached.
                        viewModel.addNote(noteId,qid,HUtil.ValueOf( findViewById<EditText>(R.id.edit)),object :ApiResult{
                            override fun onSuccess(msg: String) {
                                val intent = Intent()
                                val note = TNotes()
                                // Only id and addtime come from the server reply, at the JSON
                                // paths rt.d.data.id and rt.d.data.addtime. The remaining fields
                                // are filled in locally, so the caller can show the note without
                                // reloading.
                                note.id = JsonUtil.getJsonData(msg,"rt.d.data.id");
                                note.addtime = JsonUtil.getJsonData(msg,"rt.d.data.addtime");
                                note.content = HUtil.ValueOf( findViewById<EditText>(R.id.edit));
                                // self marks the note as the current user's. The portrait comes
                                // from the Pdu data store key for the user's profile icon.
                                note.self=true;
                                note.nickname="我发表于"
                                note.portrait=Pdu.dp.get("p.user.profile.icon")

                                // Intent.putExtra with an object needs TNotes to be Serializable
                                // or Parcelable. The caller reads the note under the key "note".
                                intent.putExtra("note", note)
                                // The result is set before backward() so the previous screen
                                // receives RESULT_OK together with the note.
                                setResult(RESULT_OK, intent)
                                routeHelper.backward()
                            }
                        })
                    }
                }
            }

        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
    }

}
