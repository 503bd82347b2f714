/*
 * Feeds a do-exercise list that mixes group cover rows and question rows. bindQuestionGroup
 * flattens the groups into one item list, with each cover followed by its questions, and keeps the
 * groups for counting; bindCollect, bindNotes and enableState then change the TQuestion items in
 * place. Two view types choose the holder for each row. Question holders show themed sub-views
 * whose visibility depends on the body config and the question's change flag, and they pass button
 * and option events to OnOperateListener after queuing all questions for submission. bindTitle,
 * bindAction and bindBodyConfig store settings that are read at bind time, then redraw.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.SubmitHelper;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TNotes;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestionGroup;
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QAnalyzeView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QBaseInfoView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QMaterialView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QNotesView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QOptionsView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QStatisticsView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QTopicView;
import com.eldatia.kuaijiltg.app.utils.HUtil;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are typed Object because the list holds both TQuestionGroup.Cover and TQuestion entries;
 * the loops below check with instanceof before casting.
 */
public class ExerciseViewAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * Passed to each question's base info view on bind.
     */
    private String title;
    /**
     * Only the value "analyze" changes behaviour: it lets a question in change mode show the
     * finish-selection label.
     */
    private String action;
    /**
     * Set by bindQuestionGroup and read by getQuestionCount, getQuestions and the base info view,
     * so it must be bound before any of these run.
     */
    private List<TQuestionGroup> groups;
    /**
     * Visibility flags for the info, statistics, analyze and note sections.
     */
    private TPConfig.Body body;

    public ExerciseViewAdapter(Context context) {
        super(context);
        // Starts with all four sections visible until bindBodyConfig replaces the config.
        if (body == null) {
            body = new TPConfig.Body();
            body.analyze = true;
            body.info = true;
            body.note = true;
            body.statistics = true;
        }
    }

    public void bindTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void bindAction(String action) {
        this.action = action;
        notifyDataSetChanged();
    }

    public void bindBodyConfig(TPConfig.Body body) {
        this.body = body;
        notifyDataSetChanged();
    }

    public void bindQuestionGroup(List<TQuestionGroup> list) {
        // Replaces any earlier items. For example, groups with 2 and 3 questions give position 0
        // cover, 1-2 questions, 3 cover and 4-6 questions, so adapter positions are not question
        // indexes.
        clear();

        groups = list;
        for (TQuestionGroup group : list) {
            add(group.getCover());
            addAll(group.getQuestions());
        }
    }

    public void bindCollect(List<String> collects) {
        if (collects == null || collects.size() <= 0) {
            return;
        }
        // Only marks matching questions as collected; questions not in the list keep their current
        // flag, and no redraw is requested here.
        for (int i = 0; i < getCount(); i++) {
            for (String qid : collects) {
                if (getItem(i) instanceof TQuestion) {
                    if (TextUtils.equals(((TQuestion) getItem(i)).getId(), qid)) {
                        ((TQuestion) getItem(i)).setCollect(true);
                    }
                }
            }
        }
    }

    public void bindNotes(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                TQuestion question = (TQuestion) getItem(i);
                // Notes are rebuilt from s for every question, so a question with no entry in s
                // ends up with an empty notes list.
                question.getNotes().clear();
                TNotes mNote = JsonUtil.toJSONObject(JsonUtil.getJsonData(s, "self." + question.getId()), TNotes.class);
                if (mNote != null) {
                    mNote.setSelf(true);
                    mNote.setNickname("我发表于");
                    mNote.setPortrait(Pdu.dp.get("p.user.profile.icon"));
                    question.getNotes().add(mNote);
                }
                List<TNotes> oNotes = JsonUtil.toJSONArray(JsonUtil.getJsonData(s, "other." + question.getId()), TNotes.class);
                if (oNotes != null) {
                    question.getNotes().addAll(oNotes);
                }
            }
        }

        notifyDataSetChanged();
    }

    public int getQuestionCount() {
        int cnt = 0;
        // Counts only questions, not covers; for groups of 2 and 3 questions it returns 5, while
        // getCount() returns 7.
        for (TQuestionGroup group : groups) {
            cnt += group.getQuestions().size();
        }
        return cnt;
    }

    public List<TQuestion> getQuestions() {
        List<TQuestion> list = new ArrayList<>();
        // Lists the questions in group order, the same order as the adapter's question rows, with
        // the covers removed.
        for (TQuestionGroup group : groups) {
            list.addAll(group.getQuestions());
        }
        return list;
    }

    public void enableState(boolean enable) {
        // Sets the flag on every question, then redraws all rows.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                ((TQuestion) getItem(i)).setEnable(enable);
            }
        }

        notifyDataSetChanged();
    }

    public int getFinishedCount() {
        int cnt = 0;
        // A question counts as finished once isCheckOptions is true; getFinishedCount plus
        // getUndoCount always equals the number of question rows.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                if (((TQuestion) getItem(i)).isCheckOptions()) {
                    cnt++;
                }
            }
        }

        return cnt;
    }

    public int getUndoCount() {
        int cnt = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                if (!((TQuestion) getItem(i)).isCheckOptions()) {
                    cnt++;
                }
            }
        }

        return cnt;
    }

    public int getIndex(TQuestion question) {
        // Returns the adapter position, counting covers, or -1 when the question is not in the
        // list.
        return getAllData().indexOf(question);
    }

    @Override
    public int getViewType(int position) {
        // Type 1 marks cover rows, which OnCreateViewHolder maps to CoverViewHolder; every other
        // item gets type 0 and a question holder, which casts its data to TQuestion.
        if (getItem(position) instanceof TQuestionGroup.Cover) {
            return 1;
        }

        return 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CoverViewHolder(parent);
        }

        return new ViewHolder(parent);
    }

    /**
     * 组题界面的试题框
     */
    class ViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.refresh_layout)
        SmartRefreshLayout refreshLayout;
        @BindView(R.id.base_info)
        QBaseInfoView baseInfo;
        @BindView(R.id.topic)
        QTopicView topic;
        @BindView(R.id.options)
        QOptionsView options;
        @BindView(R.id.material)
        QMaterialView material;
        @BindView(R.id.btn_operate)
        SuperButton btnOperate;
        @BindView(R.id.statistics)
        QStatisticsView statistics;
        @BindView(R.id.analyze)
        QAnalyzeView analyze;
        @BindView(R.id.notes)
        QNotesView notes;

        private TQuestion question;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_do_exercise);

            ButterKnife.bind(this, itemView);

            btnOperate.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, .9f))
                    .setUseShape();
        }

        @Override
        public void setData(Object data) {
            // Theme colors are applied again on every bind because a recycled holder keeps
            // whatever colors it had before.
            btnOperate.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, .9f))
                    .setUseShape();
            btnOperate.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());

            baseInfo.loadTheme();
            topic.loadTheme();
            options.loadTheme();
            material.loadTheme();
            statistics.loadTheme();
            analyze.loadTheme();
            notes.loadTheme();


            question = (TQuestion) data;

            // Material is shown only when the question has at least one material entry.
            if (question.getMaterial() != null && question.getMaterial().size() > 0) {
                material.bindData(question);
                material.setVisibility(View.VISIBLE);
            } else {
                material.setVisibility(View.GONE);
            }

            baseInfo.setVisibility(body.info ? View.VISIBLE : View.GONE);
            baseInfo.bindData(title, question, groups);
            topic.bindData(question);
            options.bindData(question);
            // While the question is in change mode, statistics, analysis and notes stay hidden
            // whatever the body flags say.
            statistics.setVisibility(question.getChange() ? View.GONE : body.statistics ? View.VISIBLE : View.GONE);
            statistics.bindData(question.getStatistics());
            analyze.setVisibility(question.getChange() ? View.GONE : body.analyze ? View.VISIBLE : View.GONE);
            analyze.bindData(question);
            notes.setVisibility(question.getChange() ? View.GONE : body.note ? View.VISIBLE : View.GONE);
            notes.bindData(question);

            // Labels: in analyze mode, a question in change mode shows 选择完成 (finish selecting).
            // Otherwise the last item in the whole list, covers included, shows 查看答题卡 (view answer
            // sheet), and every other row shows 下一题 (next question).
            if (TextUtils.equals(action, "analyze")) {
                if (question.getChange()) {
                    btnOperate.setText("选择完成");
                } else {
                    if (getDataPosition() == getCount() - 1) {
                        btnOperate.setText("查看答题卡");
                    } else {
                        btnOperate.setText("下一题");
                    }
                }
            } else {
                if (getDataPosition() == getCount() - 1) {
                    btnOperate.setText("查看答题卡");
                } else {
                    btnOperate.setText("下一题");
                }
            }

            btnOperate.setOnClickListener(v -> {
                // Every tap queues the full question list for submission before acting, whatever
                // label is shown.
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());

                // The cases compare against the label strings set above, so any change to a label
                // there must be matched here.
                switch (HUtil.ValueOf(btnOperate)) {
                    case "选择完成":
                        // Leaving change mode and redrawing brings back the sections hidden above
                        // and recomputes the label.
                        question.setChange(false);
                        notifyDataSetChanged();
                        break;

                    case "查看答题卡":
                        if (onOperateListener != null) {
                            onOperateListener.onOpenSheet();
                        }
                        break;

                    case "下一题":
                        if (onOperateListener != null) {
                            onOperateListener.onNext(getDataPosition(), question);
                        }
                        break;
                }

            });

            // The lambda's parameter is the answered question, not the holder's field. Only
            // single-choice questions move on by themselves; for any other type this just queues
            // the submission.
            options.setOnOperateListener(question -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());

                //判断是否是单选题（单选题）
                if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
                    switch (HUtil.ValueOf(btnOperate)) {
                        case "选择完成":
                            // In change mode the row moves on only after a correct answer, but
                            // change mode is left either way.
                            if (question.isRight() && onOperateListener != null) {
                                onOperateListener.onNext(getDataPosition(), question);
                            }
                            question.setChange(false);
                            notifyDataSetChanged();
                            break;

                        case "查看答题卡":
                            if (onOperateListener != null) {
                                onOperateListener.onOpenSheet();
                            }
                            break;

                        case "下一题":
                            if (onOperateListener != null) {
                                onOperateListener.onNext(getDataPosition(), question);
                            }
                            break;
                    }
                }

            });

            // Loading more notes is enabled only outside change mode and only when the question
            // already has notes.
            refreshLayout.setEnableAutoLoadMore((!question.getChange() && question.getNotes().size() > 0));
            refreshLayout.setEnableLoadMore((question.getChange() || question.getNotes().size() <= 0) ? false : true);
            refreshLayout.setOnLoadMoreListener(layout -> {
                // Fetches the next page of notes from the question's stored page, using a new
                // DoExerciseViewModel built from the holder's activity for each load.
                new DoExerciseViewModel(SubmitHelper.Companion.findActivity(getContext())).getNotes2Page(this.question.getId(), this.question.getPage(), s -> {
                    List<TNotes> notes = JsonUtil.toJSONArray(JsonUtil.getJsonData(s, "rt.d.data"), TNotes.class);
                    if (notes != null) {
                        this.question.getNotes().addAll(notes);
                        // The page counter moves forward only when a page is parsed, so a failed
                        // parse asks for the same page on the next load.
                        this.question.setPage(this.question.getPage() + 1);
                        this.notes.bindData(this.question);
                    }

                    layout.finishLoadMore();
                    // An empty or unparsable page stops further loading for this layout.
                    layout.setNoMoreData(notes == null || notes.size() == 0);
                });
            });
        }
    }

    class CoverViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        private TQuestionGroup.Cover cover;

        public CoverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_cover);
            ButterKnife.bind(this, itemView);

            viewLine.setBackgroundColor(Theme.instance().color(R.color.primary));

        }

        @Override
        public void setData(Object data) {
            // Cover rows show the group's title and intro in exercise theme colors, which are
            // applied again on every bind.
            viewLine.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());

            cover = (TQuestionGroup.Cover) data;
            tvTitle.setText(cover.getTitle());
            tvDesc.setText(cover.getIntro());
        }
    }

    /**
     * Implemented by the host to go to the next question, given its adapter position, or to open
     * the answer sheet.
     */
    public interface OnOperateListener {
        void onNext(int index, TQuestion question);

        void onOpenSheet();
    }

    /**
     * While this is null, the next-question and answer-sheet actions are skipped; the submit queue
     * and the change-mode reset still happen.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

}
