/*
 * Shows an answer sheet in a bottom popup, listing question groups so the user can jump to a
 * question or submit. Callers create it with a type string and pass groups through bindData before
 * the popup is created, because onCreate reads the groups once to fill the list. The listener is
 * read only when a click happens. Each click closes the popup first and then notifies the
 * listener. With type "analysis" the submit button is hidden, so the sheet only navigates.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.EexerciseSheetAdapter;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestionGroup;
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

import java.util.List;

/**
 * 做题答题卡
 */

public class SheetDialog extends BottomPopupView {

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.btn_submit)
    SuperButton btnSubmit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    private String type;//analysis - 答案解析(只能浏览)

    private OnOperateListener onOperateListener;

    private EexerciseSheetAdapter adapter;

    private List<TQuestionGroup> groups;

    public SheetDialog(@NonNull Context context, String type) {
        super(context);
        this.type = type;
    }

    public SheetDialog bindData(List<TQuestionGroup> groups) {
        this.groups = groups;
        return this;
    }

    public SheetDialog setOnOperateListener(OnOperateListener listener) {
        this.onOperateListener = listener;
        return this;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must come before any field below is used. It searches this popup for the ids of
        // the layout named by getImplLayoutId.
        ButterKnife.bind(this);

        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);
        // Only the exact string "analysis" hides submit; any other type, including null, keeps it
        // visible.
        btnSubmit.setVisibility(TextUtils.equals(type, "analysis") ? View.GONE : View.VISIBLE);

        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getBackground());
        ThemeModel.Companion.tintImage(btnClose, ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        btnSubmit.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor1(ThemeModel.Companion.instance().getExerciseColors().getPrimary(), 0.5f))
                .setUseShape();
        btnSubmit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());

        btnClose.setOnClickListener(v -> dismiss());

        tvTitle.setText(Pdu.dp.get("u.do_exercises.card.topbar.title"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new EexerciseSheetAdapter(getContext(), type));
        // The list shows the groups as stored when onCreate runs. A later bindData call changes
        // the field but not the adapter.
        adapter.clear();
        adapter.addAll(groups);

        // Because onOperateListener is read at click time, it may be set after the popup opens;
        // with none set, a click only dismisses.
        adapter.setOnOperateListener(question -> {
            dismiss();
            if (onOperateListener != null) onOperateListener.onItemClick(question);
        });
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (onOperateListener != null) onOperateListener.onSubmitClick();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_sheet;
    }

    /**
     * Receives either the tapped question or the submit action. Each call is made after dismiss
     * has been requested.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion question);

        void onSubmitClick();
    }
}
