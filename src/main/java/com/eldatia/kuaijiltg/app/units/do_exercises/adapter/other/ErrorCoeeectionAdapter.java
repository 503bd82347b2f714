/*
 * Lists selectable options, each row showing a checkbox and its label, and reports the keys of the
 * ticked rows as one comma-joined string. Row holders write the checked state straight back into
 * each Option item, so the adapter's items are the only state that checked() later reads. A
 * checkbox tap copies the box's new state into the item, while a tap elsewhere on the row flips
 * the item and redraws the list.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.ErrorCorrectionViewModel;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class ErrorCoeeectionAdapter extends RecyclerArrayAdapter<ErrorCorrectionViewModel.Option> {

    public ErrorCoeeectionAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Comma-separated keys of all checked options.
     */
    public String checked() {
        // A comma goes in front of every matching key and the first character is cut off
        // afterwards; keys "A" and "C" checked give ",A,C" and then "A,C".
        String result = "";
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                result += "," + getItem(i).key;
            }
        }
        // Cut only when something was added, so with no checked items the empty string is returned
        // and substring(1) is never called on it.
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(1);
        }
        return result;
    }

    class ViewHolder extends BaseViewHolder<ErrorCorrectionViewModel.Option> {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_error_correction);
            ButterKnife.bind(this, itemView);
            // The checked state is added before the empty state set because an empty set matches
            // every state and the first match wins.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
            stateListDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));
            checkBox.setBackground(stateListDrawable);
            tvName.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(ErrorCorrectionViewModel.Option data) {
            checkBox.setChecked(data.check);
            tvName.setText(data.text);
            // The CheckBox has already toggled itself when this runs, so its current state is
            // copied rather than flipped again.
            checkBox.setOnClickListener(v -> {
                data.check = checkBox.isChecked();
            });
            // Flips the item itself, then redraws so setData pushes the new value back into the
            // checkbox; listeners are set again on every bind because the holder is reused for
            // other items.
            itemView.setOnClickListener(v -> {
                data.check =!data.check;
                ErrorCoeeectionAdapter.this.notifyDataSetChanged();
            });
        }
    }

}
