/*
 * Lets the user report an error on one question. The question id comes from the intent, and the
 * view model supplies the title and the correction types that the adapter lists. Tapping the title
 * bar's right text checks that a type is chosen, then posts the id, type and typed content as JSON
 * to do_exercises/addCorrection. On success it leaves the screen. The adapter and view model are
 * created in initData before initView and onConstructUnitData use them.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.other

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other.ErrorCoeeectionAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.ErrorCorrectionViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import java.util.LinkedHashMap

class ErrorCorrectionActivity:BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }
    /**
     * Starts as an empty string but is overwritten in initData with the extra, which may be null.
     */
    var qid:String?=""
    override fun bindLayout(): Int {
       return R.layout.activity_error_correction
    }

    override fun initData(bundle: Bundle?) {
        qid=intent.getStringExtra("qid");
        viewModel= ErrorCorrectionViewModel()
        adapter= ErrorCoeeectionAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text=viewModel.title;
        // Clearing first keeps repeated constructions from appending the options twice.
        adapter.clear()
        adapter.addAll(viewModel.options)
        findViewById<CommonTitleBar>(R.id.titleBar).setListener(object :CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when(action){
                    CommonTitleBar.ACTION_RIGHT_TEXT->{
                        // With nothing chosen, an alert is shown and no request is sent.
                        if (adapter.checked().isNullOrEmpty()){
                            Alert.open("请选择纠错类型")
                            return
                        }
                        // A LinkedHashMap keeps the keys in insertion order, so the JSON lists
                        // qid, type and content in that order.
                        val map=LinkedHashMap<String,String>()
                        // Throws NullPointerException if the qid extra was absent.
                        map["qid"]=qid!!
                        map["type"]=adapter.checked()
                        map["content"]=HUtil.ValueOf( findViewById<EditText>(R.id.et_content))
                        doApi("do_exercises/addCorrection", JSON.toJSONString(map),object : ApiResult {
                            override fun onSuccess(msg: String) {
                                // Only a successful call goes back; otherwise the user stays on
                                // the form.
                                routeHelper.backward()
                            }

                        })

                    }

                }
            }

        })
    }
    /**
     * Reading either lateinit field before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ErrorCoeeectionAdapter
    lateinit var viewModel: ErrorCorrectionViewModel
    override fun reload(options: String?) {

    }

}
