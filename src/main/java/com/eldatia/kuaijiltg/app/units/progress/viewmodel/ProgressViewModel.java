/*
 * Builds the progress screen's data. load sets the title, two fixed-label buttons, and up to four
 * configurable buttons chosen by key from a JSON array. Two count helpers work independently of
 * load: one counts the user's question sets in their subject group, the other sums the questions
 * across the group's subjects.
 */
package com.eldatia.kuaijiltg.app.units.progress.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class ProgressViewModel extends ApiStructure {
    //顶部标题
    public String title;
    public Button continueBtn;
    public Button resetBtn;
    public Button collect;
    public Button mark;
    public Button mistake;
    public Button question;


    @Override
    public void load() {
        title = Pdu.dp.get("u.progress.topbar.title");
        //继续练习
        continueBtn = new Button();
        continueBtn.text = "继续练习";

        //重置进度
        resetBtn = new Button();
        resetBtn.text = "重置进度";

        JSONArray btn = Pdu.dp.getJsonArray("u.progress.main.bottom");
        // Without the array, load stops early, and collect, mark, mistake and question keep their
        // previous values, which are null on a fresh instance.
        if (btn == null) {
            return;
        }
        for (int i = 0; i < btn.size(); i++) {
            // Each entry's key selects which field it fills. Unknown keys are ignored, and a
            // repeated key replaces the earlier button.
            switch (btn.getJSONObject(i).getString("key")) {
                //收藏
                case "favorite":
                    collect = new Button();
                    collect.text = btn.getJSONObject(i).getString("name");
                    collect.cmd = btn.getJSONObject(i).getString("cmd");
                    break;
                //记录
                case "notes":
                    mark = new Button();
                    mark.text = btn.getJSONObject(i).getString("name");
                    mark.cmd = btn.getJSONObject(i).getString("cmd");
                    break;
                //错题集
                case "wrongs":
                    mistake = new Button();
                    mistake.text = btn.getJSONObject(i).getString("name");
                    mistake.cmd = btn.getJSONObject(i).getString("cmd");
                    break;
                //练题集
                case "myquestion_set":
                    question = new Button();
                    question.text = btn.getJSONObject(i).getString("name");
                    question.cmd = btn.getJSONObject(i).getString("cmd");
                    break;
                default:
                    break;
            }
        }

    }


    public static class Common {
        //有效期
        public String expiry;
        public String coupon;
        //可用选项
        public Usability usability;

        public static class Usability {
            //免费
            public String free;
            //购买
            public String buy;
            //加入
            public String add;
        }
    }

    public int getQuestionSetTotal() {
        JSONArray questionSetKeyArray = Pdu.dp.getJsonArray("p.user.virtual_goods.question_set");
        int totalNum = 0;
        // No purchased question-set list means a total of zero.
        if (questionSetKeyArray == null) {
            return 0;
        }
        for (int i = 0; i < questionSetKeyArray.size(); i++) {
            // Each entry's key names a product to look up; products that aren't found are skipped.
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + questionSetKeyArray.getJSONObject(i).getString("key")), ProductBean.class);
            if (product != null) {
                // A product counts only if its sg_key contains the profile's subject group, e.g.
                // three entries with one matching product give 1.
                if (product.sg_key.contains(Pdu.dp.get("p.user.profile.subjectgroup"))) {
                    totalNum++;
                }
            }
        }
        return totalNum;
    }

    /**
     * 获取题目总数
     */
    public int getQuestionTotal() {
        int totalNum = 0;
        List<SubjectBean> subjectGroup = SubjectBean.getWithUserSubjectGroup();
        for (SubjectBean subject : subjectGroup) {
            // questiontotal is held as a string, so "120" and "80" sum to 200; a non-numeric value
            // makes parseInt throw NumberFormatException.
            totalNum += Integer.parseInt(subject.questiontotal);
        }
        return totalNum;
    }
}
