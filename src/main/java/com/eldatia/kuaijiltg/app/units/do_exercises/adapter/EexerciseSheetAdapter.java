/*
 * Lays out an answer sheet as a list of question groups, where each row shows a title and a
 * six-column grid of numbered question cells. The outer adapter creates one row holder per group.
 * Each holder owns an inner adapter whose cells read the outer adapter's type string and color
 * themselves by whether a question has checked options. A tap on a cell goes through the inner
 * adapter's click listener to the outer adapter's OnOperateListener, which receives the tapped
 * TQuestion.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestionGroup;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class EexerciseSheetAdapter extends RecyclerArrayAdapter<TQuestionGroup> {

    private OnOperateListener onOperateListener;
    private String type;

    public EexerciseSheetAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TQuestionGroup> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        /**
         * Created once per row holder and reused on every rebind, so setData must clear it before
         * adding the new group's questions, or a recycled row would keep the previous group's
         * cells.
         */
        private SheetQustionAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_sheet);
            ButterKnife.bind(this, itemView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            adapter = new SheetQustionAdapter(getContext());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        }

        @Override
        public void setData(TQuestionGroup group) {
            // The title stays hidden for groups whose cover is null.
            tvTitle.setVisibility(group.getCover() == null ? View.GONE : View.VISIBLE);
            recyclerView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(group.getQuestions());
            // The listener field is read at click time, so a listener set after binding still
            // receives taps. When no listener is set, taps are ignored.
            adapter.setOnItemClickListener(i -> {
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(adapter.getItem(i));
                }
            });
        }
    }

    /**
     * Non-static inner class, so its holders can read the outer adapter's type field.
     */
    class SheetQustionAdapter extends RecyclerArrayAdapter<TQuestion> {

        public SheetQustionAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<TQuestion> {

            @BindView(R.id.tv_text)
            TextView tvText;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_sheet_question);
                ButterKnife.bind(this, itemView);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(TQuestion question) {
                // The cell label is the data position plus one, so the first question shows 1 and
                // the sixth, which ends the first grid row, shows 6.
                tvText.setText((getDataPosition() + 1) + "");
                // Questions with checked options get the answered background and title color. All
                // others get the normal pair. Both are drawn as round shapes with the same size
                // argument.
                if (question.isCheckOptions()) {
                    if (TextUtils.equals("analysis", type) && !question.isRight()) {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetAnswered()));
                        tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetAnsweredTitle());
                    } else {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetAnswered()));
                        tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetAnsweredTitle());
                    }
                } else {
                    tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetNormal()));
                    tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetNormalTitle());
                }
            }
        }

    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * Receives the TQuestion behind a tapped cell, looked up from the inner adapter by the clicked
     * index.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion question);
    }
}
