/*
 * Shows the answer options of one exercise question as a list and writes the user's answers back
 * onto those options. bindQuestion must run before any row is drawn, because the view type and
 * every holder read the shared question field. One holder kind is chosen for all rows from the
 * question's type. Single-choice rows act like radio buttons, multiple-choice rows toggle, and
 * fill-in rows copy typed text into the option. While the question can still be changed, each
 * row's mark shows the option's check flag; otherwise it shows its graded status. Every bind
 * pushes the list back into the question, and choice clicks are reported through an optional
 * listener.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xw.repo.XEditText;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TOption;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.CusImageFixCallback;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class EexerciseOptionsAdapter extends RecyclerArrayAdapter<TOption> {

    /**
     * Shared by all holders and null until bindQuestion is called, so getViewType and setData
     * depend on that call coming first.
     */
    private TQuestion question;

    public EexerciseOptionsAdapter(Context context) {
        super(context);
    }

    public void bindQuestion(TQuestion question) {
        this.question = question;
        // Clearing before addAll keeps options of a previously bound question out of the list.
        clear();
        addAll(question.getOptions());
    }

    @Override
    public int getViewType(int position) {
        // The result depends only on the question type, not on the position, so every row of one
        // question uses the same holder kind. An unknown type returns 3.
        if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
            return 0;
        } else if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getMultiple())) {
            return 1;
        } else if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getFillIn())) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new SingleViewHolder(parent);
                break;
            case 1:
                holder = new MultipleViewHolder(parent);
                break;
            case 2:
                holder = new FillInViewHolder(parent);
                break;
            // View type 3 lands here, so unknown question types are drawn as single-choice rows.
            default:
                holder = new SingleViewHolder(parent);
                break;
        }
        return holder;
    }

    /**
     * Single-choice row. Its mark is drawn with corner radius 26, against 3 in the multiple-choice
     * row, and a click selects this option alone.
     */
    class SingleViewHolder extends BaseViewHolder<TOption> {


        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;

        public SingleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(TOption data) {

            // All sizes follow the configured font scale. For example, a scale of 1.5 gives a 42dp
            // mark, 22.5sp mark text and 21sp content text.
            float scaleFont = TPConfig.Menu.getFontScale(getContext());

            RelativeLayout.LayoutParams lpmark = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 28 * scaleFont), DisplayUtil.dip2px(getContext(), 28 * scaleFont));

            tvMark.setLayoutParams(lpmark);
            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleFont * 15);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleFont * 14);
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            tvMark.setText(data.getMark());

            // The option content is rendered as rich text after buildUrl. Images are centered and
            // keep their size. Tapping an image opens the URL at the tapped index on its own in
            // the photo viewer.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent()))
                    .scaleType(ImageHolder.ScaleType.center)
                    .clickable(false)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position1) -> PhotoBrowse.showSingle(
                            getContext(),
                            imageUrls.get(position1)
                    ).show())
                    .into(tvContent);


            // While the question is changeable, the mark reflects only whether this option is
            // checked. Otherwise it reflects status(question): filled in the right color, filled
            // in the error color, or just outlined.
            if (question.getChange()) {

                if (data.getCheck()) {
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }

            } else {

                int status = data.status(question);
                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }

            // The listener is set again on each bind so that a recycled row reports the option it
            // now shows.
            relativeParent.setOnClickListener(v -> optionClick(data));
            // Each bind writes the adapter's list back into the question, so the question holds
            // the same option objects whose check flags the clicks change.
            question.setOptions(getAllData());

        }


        /**
         * Does nothing unless the question is both changeable and enabled. Otherwise it unchecks
         * every other position, checks the clicked option, redraws all rows because any of them
         * may have changed, and then notifies the listener. For example, with four options and row
         * 2 clicked, rows 0, 1 and 3 become unchecked and row 2 checked.
         */
        private void optionClick(TOption bean) {
            if (question.getChange() && question.getEnable()){
                for (int i = 0; i < getCount(); i++) {
                    if (i != getDataPosition()) {
                        getItem(i).setCheck(false);
                    }
                }
                bean.setCheck(true);
                notifyDataSetChanged();
                if (onOperateListener != null)
                    onOperateListener.onItemClick(question);

            }

        }

    }


    /**
     * Multiple-choice row. It uses the same layout and sizing as the single-choice row, but with
     * corner radius 3, and a click toggles only this option.
     */
    class MultipleViewHolder extends BaseViewHolder<TOption> {


        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;


        public MultipleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);
            tvContent.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(TOption data) {

            float scaleFont = TPConfig.Menu.getFontScale(getContext());

            RelativeLayout.LayoutParams lpmark = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 28 * scaleFont), DisplayUtil.dip2px(getContext(), 28 * scaleFont));

            tvMark.setLayoutParams(lpmark);

            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scaleFont);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scaleFont);
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());

            tvMark.setText(data.getMark());

            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent()))
                    .scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .clickable(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position1) -> PhotoBrowse.showSingle(
                            getContext(),
                            imageUrls.get(position1)
                    ).show())
                    .into(tvContent);


            // Colors follow the same rules as the single-choice row, with one extra graded case
            // for HALF status.
            if (question.getChange()) {
                if (data.getCheck()) {

                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            } else {

                int status = data.status(question);

                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getHALF()) {
                    // For HALF status, the mark gets a gradient built from the error color
                    // followed by the right color.
                    int[] colors = {ThemeModel.Companion.instance().getExerciseColors().getError(), ThemeModel.Companion.instance().getExerciseColors().getRight()};
                    tvMark.setBackground(ThemeShapeUtils.getGradientRound(getContext(), 3, colors));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }

            relativeParent.setOnClickListener(v -> optionClick(data));
            question.setOptions(getAllData());

        }


        /**
         * Flips only this option's check flag and redraws only this row, since no other option
         * changes. The listener is notified afterwards. When the question is locked or disabled,
         * nothing happens and the listener is not called.
         */
        private void optionClick(TOption bean) {

            if (question.getChange() && question.getEnable()){
                bean.setCheck(!bean.getCheck());
                notifyItemChanged(getDataPosition());

                if (onOperateListener != null)
                    onOperateListener.onItemClick(question);
            }

        }

    }


    /**
     * Fill-in row. Each option is one blank. Typed text becomes the option's content, and the
     * option counts as checked exactly when that text is non-empty.
     */
    class FillInViewHolder extends BaseViewHolder<TOption> {

        @BindView(R.id.edit)
        XEditText edit;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * The watcher for the option currently bound to this row, kept so it can be removed before
         * the next bind.
         */
        private TextWatcher textWatcher;

        public FillInViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options_fillin);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TOption data) {

            float scaleFont = TPConfig.Menu.getFontScale(getContext());

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scaleFont);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scaleFont);

            edit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            edit.setHintTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonB6());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());

            // Only the first blank shows the title, so the title appears once above the whole
            // group.
            tvTitle.setVisibility(getDataPosition() == 0 ? View.VISIBLE : View.GONE);
            // detach the watcher of the previously bound option before the text is replaced
            edit.removeTextChangedListener(textWatcher);
            edit.setText(data.getContent());

            // Blanks are numbered from 1 in the hint, so position 2 shows the hint ending in 3.
            edit.setHint("请输入答案"+(getDataPosition()+1));

            // The new watcher captures this bind's option, so edits go only to the option now
            // displayed.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    data.setContent(s.toString());
                    // Clearing the text unchecks the option again. For example, typing "a" checks
                    // it and deleting that "a" unchecks it.
                    data.setCheck(!TextUtils.isEmpty(s));

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            edit.addTextChangedListener(textWatcher);

            // The blank is editable only when the question is both changeable and enabled.
            // Focusable-in-touch-mode follows the changeable flag alone.
            edit.setEnabled(question.getChange() && question.getEnable());
            edit.setClickable(question.getChange() && question.getEnable());
            edit.setFocusable(question.getChange() && question.getEnable());
            edit.setFocusableInTouchMode(question.getChange());
            // While the question is changeable, each blank requests focus as it is bound.
            if (question.getChange()){
                edit.requestFocus();
            }

            // Same write-back as the choice rows, so the question sees the content and check flags
            // that the watchers keep updating.
            question.setOptions(getAllData());

        }

    }



    /**
     * The listener is optional. Both choice holders check it for null before calling it.
     */
    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    private OnOperateListener onOperateListener;


    /**
     * Receives the whole question after a choice row changes a check flag. Edits in a fill-in row
     * do not trigger it.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion bean);
    }

}
