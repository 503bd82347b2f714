/*
 * Shows a bottom popup holding a drawing pad plus close, undo, clear and redo buttons, each of
 * which forwards to the DrawView or dismisses the popup. Background and pen colours come from the
 * exercise colours of the current theme. The drawing is cleared on dismiss, so showing the same
 * instance again starts from a blank pad.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.core.BottomPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.widget.DrawView;

public class DraftDialog extends BottomPopupView {

    @BindView(R.id.drawView)
    DrawView drawView;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_undo)
    ImageView btnUndo;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.btn_redo)
    ImageView btnRedo;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    public DraftDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must come before the lines below, because every bound field is null until it
        // runs.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);
        // The panel and the status bar spacer share the primary exercise colour so the top of the
        // popup reads as one surface.
        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        viewStatusBar.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        drawView.setPaintColor(ThemeModel.Companion.instance().getExerciseColors().getDeaftPan());
        btnClose.setOnClickListener(v -> {
            dismiss();
        });
        btnUndo.setOnClickListener(v -> {
            drawView.undo();
        });
        btnClear.setOnClickListener(v -> {
            drawView.clear();
        });
        btnRedo.setOnClickListener(v -> {
            drawView.redo();
        });
    }

    @Override
    protected void onDismiss() {
        // Cleared before the base dismissal runs, so no strokes remain when the popup is next
        // shown.
        drawView.clear();
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_draft;
    }
}
