/*
 * Sends the exercise screen's server requests through the owning BaseActivity: favorites, note
 * lists, adding notes and praising notes. Each method builds a JSON body, then passes the endpoint
 * name, that body and a callback to activity.doApi. load is empty, so nothing is fetched up front.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoExerciseViewModel extends ApiStructure {

    //region ---------------------------------> 视图管理
    private BaseActivity activity;

    public DoExerciseViewModel(BaseActivity activity) {
        // Every request below is dispatched through this activity.
        this.activity = activity;
    }

    @Override
    public void load() {

    }

    //endregion

    //region ---------------------------------> 依赖题目详情（从服务端获取）
    /**
     * 获取收藏信息（服务端数据）
     */
    public void getCollectInfo(List<TQuestion> questions, ApiResult callBack) {
        // Collects one id per question in list order; an empty list sends an empty ids array.
        List<String> ids = new ArrayList<>();
        for (TQuestion question : questions) {
            ids.add(question.getId());
        }
        JSONObject param = new JSONObject();
        param.put("ids", ids);
        activity.doApi(false, "do_exercises/getQuestionsFavorite", JSON.toJSONString(param), callBack);

    }

    /**
     * 收藏题目
     */
    public void collect(TQuestion question) {
        Map<String, Object> params = new HashMap<>();
        params.put("qid", question.getId());
        // Sends "add" when getCollect() is true and "del" when false, so the flag must already
        // hold the wanted state.
        params.put("action", question.getCollect() ? "add" : "del");
        // The response is ignored, so callers get no result or error from this request.
        activity.doApi(false, "do_exercises/actionFavorite", JSON.toJSONString(params), response -> {

        });
    }

    /**
     * 获取所有题目的笔记
     */
    public void getAllNotes(List<TQuestion> questions, ApiResult callBack) {
        List<String> ids = new ArrayList<>();
        for (TQuestion question : questions) {
            ids.add(question.getId());
        }
        JSONObject param = new JSONObject();
        param.put("ids", ids);
        activity.doApi(false, "do_exercises/getQuestionsNotes", JSON.toJSONString(param), callBack);
    }

    /**
     * 获取某一道题目笔记（分页）
     */
    public void getNotes2Page(String questionId, int page, ApiResult callBack) {
        // Uses the same endpoint as getAllNotes but sends one qid and a page number instead of an
        // ids list.
        JSONObject param = new JSONObject();
        param.put("qid", questionId);
        param.put("page", page);
        activity.doApi(false, "do_exercises/getQuestionsNotes", JSON.toJSONString(param), callBack);
    }
    //endregion

    //region ---------------------------------> 依赖笔记信息（从服务端获取）
    /**
     * 添加笔记（服务端数据）
     */
    public void addNote(String noteId, String questionId, String content, ApiResult callBack) {
        JSONObject param = new JSONObject();
        param.put("id", noteId);
        param.put("qid", questionId);
        param.put("content", content);
        // Uses the doApi overload without the leading false argument, unlike every other call
        // here.
        activity.doApi("do_exercises/addNote", JSON.toJSONString(param), callBack);
    }

    /**
     * 点赞笔记
     */
    public void praiseNote(String noteId, String questionId, boolean isAdd, ApiResult callBack) {
        JSONObject param = new JSONObject();
        param.put("id", noteId);
        param.put("qid", questionId);
        // isAdd true sends "add"; false sends "del".
        param.put("action", isAdd ? "add" : "del");
        activity.doApi(false, "do_exercises/actionPraise", JSON.toJSONString(param), callBack);
    }
    //endregion

}
