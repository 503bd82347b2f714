/*
 * Shows a rest prompt over a transparent window with the full width and the window height. Its
 * title, tips and description text are coloured from the exercise theme, and a tap on the outer
 * layout closes it. Callers chain setDesc and setDismissListener on the new dialog before showing
 * it.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;

/**
 * 做题休息提示弹窗，点击任意处关闭
 */
public class RestDialog extends Dialog {


    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    public RestDialog(@NonNull final Context context) {
        super(context);
        // Inflated with no parent, so the root's own layout params are not applied. The window
        // size is set explicitly below instead.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exercise_menu_rest, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // Replacing the window background with a transparent drawable keeps the default dialog
        // background from showing around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getWindowHeight(context));

        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvTips.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());

        linearParent.setOnClickListener(v -> dismiss());

    }

    public RestDialog setDesc(String desc) {
        tvDesc.setText(desc);
        return this;
    }

    /**
     * Replaces any earlier dismiss listener. It runs whenever the dialog closes, including through
     * the tap on the outer layout.
     */
    public RestDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

}
