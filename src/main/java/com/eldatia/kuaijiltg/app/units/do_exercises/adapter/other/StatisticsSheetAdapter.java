/*
 * Shows an answer sheet as a list of question groups, each row holding a title and a nested
 * six-column grid of numbered question cells. Each row holder owns one inner adapter, which
 * setData empties and refills with that group's questions. A cell's colours show whether its
 * question is unanswered, answered right or answered wrong. Taps on any cell go to the one
 * OnOperateListener set on the outer adapter and are dropped when none is set.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class StatisticsSheetAdapter extends RecyclerArrayAdapter<TQuestionGroup> {

    /**
     * Read at tap time, not at bind time, so it may be set or replaced after rows are already
     * shown; it may be null.
     */
    private OnOperateListener onOperateListener;

    public StatisticsSheetAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    class ViewHolder extends BaseViewHolder<TQuestionGroup> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        /**
         * Created once per holder and reused for whichever group the holder is bound to next.
         */
        private SheetQustionAdapter adapter;
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_sheet);
            ButterKnife.bind(this, itemView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            adapter = new SheetQustionAdapter(getContext());
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
        }

        @Override
        public void setData(TQuestionGroup data) {
            // The title is shown only when the group has a non-null cover; only its visibility is
            // set here.
            tvTitle.setVisibility(data.getCover()==null?View.GONE:View.VISIBLE);
            recyclerView.setAdapter(adapter);
            // Clearing first stops a recycled holder from keeping the questions of the group it
            // showed before.
            adapter.clear();
            adapter.addAll(data.getQuestions());
            // The position is within this group's inner adapter, so getItem returns the tapped
            // question of this group.
            adapter.setOnItemClickListener(position->{
                if(onOperateListener==null)return;
                onOperateListener.onItemClick(adapter.getItem(position));
            });
        }

    }

    class SheetQustionAdapter extends RecyclerArrayAdapter<TQuestion> {

        public SheetQustionAdapter(Context context){
            super(context);
        }
        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<TQuestion>{
            @BindView(R.id.tv_text)
            TextView tvText;


            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_sheet_question);
                ButterKnife.bind(this, itemView);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(TQuestion data) {
                // The number is the cell's position in its own group plus one, so numbering starts
                // at 1 again in each group.
                tvText.setText(""+(getDataPosition()+1));
                // Every branch sets both background and text colour, since a reused cell must not
                // keep the look of its last question; right and wrong cells use the result colour
                // as text on that colour passed through getTranColor1 with 0.1f.
                if(data.isCheckOptions()){
                    if(data.isRight()){
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(
                                getContext(),43,ThemeShapeUtils.getTranColor1(Theme.instance().color( R.color.exercise_right),0.1f)));
                        tvText.setTextColor(Theme.instance().color( R.color.exercise_right));
                    }else {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(
                                getContext(),43, ThemeShapeUtils.getTranColor1(Theme.instance().color( R.color.exercise_error),0.1f)));
                        tvText.setTextColor(Theme.instance().color( R.color.exercise_error));
                    }
                }else {
                    // Unanswered cells get a gray background with common666 text.
                    tvText.setBackground(ThemeShapeUtils.getRoundDrawable(
                            getContext(),43, Theme.instance().color( R.color.backgroundGray)));
                    tvText.setTextColor(Theme.instance().color( R.color.common666));
                }
            }

        }
    }


    /**
     * Receives the question behind a tapped sheet cell.
     */
    public interface OnOperateListener{
        void onItemClick(TQuestion item);
    }
}
