/*
 * Shows TNotes items as rows in an EasyRecyclerView list. Each row is a ViewHolder built from
 * item_exercise_note. setData colors the row from the current exercise theme and fills it from the
 * note. It shows an add button when getSelf is true and a praise counter otherwise. Praise taps
 * change the note in place, refresh the whole list, then notify the OnOperateListener set on the
 * adapter.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TNotes;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;

public class EexerciseNotesAdapter extends RecyclerArrayAdapter<TNotes> {

    public EexerciseNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder(parent);
    }

    /**
     * Optional; both click handlers check it for null, so rows still work without a listener.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    class ViewHolder extends BaseViewHolder<TNotes> {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.btn_add)
        ImageView btnAdd;
        @BindView(R.id.iv_praise_ico)
        ImageView ivPraiseIco;
        @BindView(R.id.tv_praise_number)
        TextView tvPraiseNumber;
        @BindView(R.id.linear_praise)
        LinearLayout linearPraise;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_note);
            // Fills the @BindView fields; they are null until this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TNotes data) {
            // Theme colors are reapplied on each bind, so a recycled row picks up the current
            // theme.
            tvUserName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            ThemeModel.Companion.tintImage(btnAdd, ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvPraiseNumber.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvTime.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());

            ImageLoad.loadCircle(getContext(), ivAvatar, data.getPortrait());
            tvUserName.setText(data.getNickname());
            // Appending an empty string turns the count into text; a bare numeric argument would
            // be read as a string resource id.
            tvPraiseNumber.setText(data.getPraise() + "");
            tvTime.setText(data.getAddtime());
            tvContent.setText(data.getContent());
            // Both branches set both views because a recycled row keeps the visibility from its
            // previous note.
            if (data.getSelf()) {
                btnAdd.setVisibility(View.VISIBLE);
                linearPraise.setVisibility(View.GONE);
            } else {
                btnAdd.setVisibility(View.GONE);
                linearPraise.setVisibility(View.VISIBLE);

            }
            ivPraiseIco.setImageBitmap(data.praised() ? Theme.instance().icon(R.drawable.ic_notes_praise_focus) : Theme.instance().icon(R.drawable.ic_notes_praise_normal));

            // Toggles praise locally. A praised note with 5 praises becomes unpraised with 4, and
            // an unpraised one with 5 becomes praised with 6. The listener is called after the
            // change, so it sees the new state.
            linearPraise.setOnClickListener(view -> {
                if (data.praised()) {
                    data.set_praised(0);
                    data.setPraise(data.getPraise() - 1);
                } else {
                    data.set_praised(1);
                    data.setPraise(data.getPraise() + 1);
                }
                // Redraws every row, not just this one, so the count and icon are rebuilt from the
                // changed note.
                EexerciseNotesAdapter.this.notifyDataSetChanged();
                if (onOperateListener != null) {
                    onOperateListener.onPraise(data);
                }
            });
            // Click listeners are replaced on every bind, so a recycled row acts on its current
            // note rather than an earlier one.
            btnAdd.setOnClickListener(view -> {
                if (onOperateListener != null) {
                    onOperateListener.onAddNote(data);
                }
            });
        }
    }

    /**
     * Callbacks for row actions; onPraise receives the note after its praise flag and count have
     * already been toggled.
     */
    public interface OnOperateListener {
        void onPraise(TNotes notes);

        void onAddNote(TNotes notes);
    }
}
