/*
 * Shows a popup menu attached to an exercise screen, built from the config's fold menus and an
 * optional current question. bindMenus and bindQuestion must be called before the popup is
 * created, because onCreate reads both. onCreate sorts each menu: "font" and "theme" entries
 * reveal their button rows, and every other entry becomes a row in the list adapter. Font and
 * theme taps save the choice, dismiss the popup and report through OnItemClickListener. List taps
 * report the tapped Menu and dismiss the popup, except for "collect".
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.AttachPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class MoreDialog extends AttachPopupView {

    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.linear_font)
    LinearLayout linearFont;
    @BindView(R.id.tv_font_s)
    TextView tvFontS;
    @BindView(R.id.tv_font_m)
    TextView tvFontM;
    @BindView(R.id.tv_font_b)
    TextView tvFontB;
    @BindView(R.id.linear_theme)
    LinearLayout linearTheme;
    @BindView(R.id.tv_theme_night)
    TextView tvThemeNight;
    @BindView(R.id.tv_theme_day)
    TextView tvThemeDay;

    /**
     * Set through setOnItemClickListener; when it is null, taps still apply their local effect
     * (scale, theme, collect toggle) but nothing is reported.
     */
    public OnItemClickListener onItemClickListener;

    private TPConfig config;
    private TQuestion question;
    private Adapter adapter;
    /**
     * Assigned in onCreate and read later by the click listeners, which can only fire after
     * onCreate has run.
     */
    ThemeModel.ExerciseColors exerciseColors;

    public MoreDialog(Context context) {
        super(context);
    }

    /**
     * Precondition for showing the popup: onCreate iterates config.getFlodMenus() with no null
     * check.
     */
    public MoreDialog bindMenus(TPConfig config) {
        this.config = config;
        return this;
    }

    /**
     * An argument that is not a TQuestion is ignored and the previous value stays, which is null
     * at first; a "collect" row reads question when bound, so it needs a real TQuestion.
     */
    public MoreDialog bindQuestion(Object question) {
        if (question instanceof TQuestion)
            this.question = (TQuestion) question;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        // All three sections start hidden, so only sections the config asks for become visible in
        // the loop below.
        linearFont.setVisibility(View.GONE);
        linearTheme.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        exerciseColors = ThemeModel.Companion.instance().buildExerciseColors();
        linearTheme.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 100, exerciseColors.getCommonF6()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes the question at creation time, which is why bindQuestion has to come
        // before the popup is created.
        recyclerView.setAdapter(adapter = new Adapter(getContext(), question));

        // The continue statements skip the recycler visibility line, so the list shows only if
        // some menu is neither "font" nor "theme". Example: menus [font, collect, share] show the
        // font row and a two-row list, and the theme row stays hidden.
        for (int i = 0; i < config.getFlodMenus().size(); i++) {
            TPConfig.Menu menu = config.getFlodMenus().get(i);
            if (TextUtils.equals(menu.type, "font")) {
                linearFont.setVisibility(View.VISIBLE);
                continue;
            } else if (TextUtils.equals(menu.type, "theme")) {
                linearTheme.setVisibility(View.VISIBLE);
                continue;
            } else
                adapter.add(menu);
            recyclerView.setVisibility(View.VISIBLE);
        }
        tvFontS.setOnClickListener(fontClickListener());
        tvFontM.setOnClickListener(fontClickListener());
        tvFontB.setOnClickListener(fontClickListener());

        tvThemeDay.setOnClickListener(themeClickListener());
        tvThemeNight.setOnClickListener(themeClickListener());

        // By the time this runs, the row's own click handler has already flipped the collect flag.
        // Keeping the popup open for "collect" lets the rebound icon show the new state; other
        // items dismiss before the listener is told.
        adapter.setOnItemClickListener(position -> {
            if (!TextUtils.equals(adapter.getItem(position).type, "collect"))
                dismiss();
            if (onItemClickListener != null) onItemClickListener.onItemClick(adapter.getItem(position));
        });

        // Marks the stored font scale: all three buttons go to the 999 colour, then the matching
        // one gets 333. This uses exact float equality, so a stored value equal to none of the
        // three constants leaves all of them grey.
        tvFontS.setTextColor(exerciseColors.getCommon999());
        tvFontM.setTextColor(exerciseColors.getCommon999());
        tvFontB.setTextColor(exerciseColors.getCommon999());
        float scale = TPConfig.Menu.getFontScale(getContext());
        if (scale == TPConfig.Menu.FONT_SCALE_1) {
            tvFontS.setTextColor(exerciseColors.getCommon333());
        } else if (scale == TPConfig.Menu.FONT_SCALE_2) {
            tvFontM.setTextColor(exerciseColors.getCommon333());
        } else if (scale == TPConfig.Menu.FONT_SCALE_3) {
            tvFontB.setTextColor(exerciseColors.getCommon333());
        }

        // Theme mode 0 highlights the day button and 1 highlights the night button; any other
        // value leaves both plain and grey.
        tvThemeNight.setBackground(null);
        tvThemeDay.setBackground(null);
        tvThemeNight.setTextColor(exerciseColors.getCommon999());
        tvThemeDay.setTextColor(exerciseColors.getCommon999());
        switch (ThemeModel.Companion.instance().getThemeModel()) {
            case 0://白天
                tvThemeDay.setTextColor(exerciseColors.getCommon333());
                tvThemeDay.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 100, exerciseColors.getBackground()));
                break;
            case 1://夜间
                tvThemeNight.setTextColor(exerciseColors.getCommon333());
                tvThemeNight.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 100, exerciseColors.getBackground()));
                break;
            default:
                break;
        }
    }

    /**
     * Each call returns a new listener. The scale is picked by view id and falls back to
     * FONT_SCALE_1 for an id not listed. It is saved with setFontScale before dismissing, so the
     * listener sees the already saved value.
     */
    private View.OnClickListener fontClickListener() {
        return v -> {
            tvFontS.setTextColor(exerciseColors.getCommon999());
            tvFontM.setTextColor(exerciseColors.getCommon999());
            tvFontB.setTextColor(exerciseColors.getCommon999());
            ((TextView) v).setTextColor(exerciseColors.getCommon333());
            float scale = TPConfig.Menu.FONT_SCALE_1;
            switch (v.getId()) {
                case R.id.tv_font_s:
                    scale = TPConfig.Menu.FONT_SCALE_1;
                    break;
                case R.id.tv_font_m:
                    scale = TPConfig.Menu.FONT_SCALE_2;
                    break;
                case R.id.tv_font_b:
                    scale = TPConfig.Menu.FONT_SCALE_3;
                    break;
            }
            TPConfig.Menu.setFontScale(getContext(), scale);
            dismiss();
            if (onItemClickListener != null) onItemClickListener.onFontClick(scale);
        };
    }

    /**
     * The theme defaults to dark, and only the day button's id switches it to light. The model is
     * updated before dismiss and before the callback, so the listener can read the new mode.
     */
    private View.OnClickListener themeClickListener() {
        return v -> {
            tvThemeNight.setBackground(null);
            tvThemeDay.setBackground(null);
            tvThemeNight.setTextColor(exerciseColors.getCommon999());
            tvThemeDay.setTextColor(exerciseColors.getCommon999());
            ((TextView) v).setTextColor(exerciseColors.getCommon333());
            ((TextView) v).setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 100, exerciseColors.getBackground()));
            int theme = ThemeModel.Companion.getTHEME_DARK();
            if (v.getId() == R.id.tv_theme_day) theme = ThemeModel.Companion.getTHEME_LIGHT();
            ThemeModel.Companion.instance().setThemeModel(theme);
            dismiss();
            if (onItemClickListener != null) onItemClickListener.onThemeClick(theme);
        };
    }


    /**
     * onItemClick receives list menus; onFontClick and onThemeClick receive the value that was
     * just saved.
     */
    public interface OnItemClickListener {
        void onItemClick(TPConfig.Menu menu);

        void onFontClick(float scale);

        void onThemeClick(int themeMode);
    }

    public MoreDialog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @Override
    protected Drawable getPopupBackground() {
        // The popup body uses corner radius 5, while the theme pills use 100; the colours are
        // built again here instead of reading the field.
        return ThemeShapeUtils.getRoundDrawable(getContext(), 5, ThemeModel.Companion.instance().buildExerciseColors().getBackground());
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_more;
    }


    /**
     * Holds the non-font, non-theme menus and keeps the same TQuestion the dialog was given, so
     * toggling collect changes that shared object.
     */
    public static class Adapter extends RecyclerArrayAdapter<TPConfig.Menu> {

        private TQuestion question;

        public Adapter(Context context, TQuestion question) {
            super(context);
            this.question = question;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<TPConfig.Menu> {

            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_exercise_menu_more);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(TPConfig.Menu data) {
                // Types other than "collect" and "share" set neither icon nor text, so those views
                // keep whatever the holder showed before.
                switch (data.type) {
                    case "collect":
                        if (question.getCollect()) {
                            ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                        } else {
                            ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                        }
                        tvName.setText("收藏本题");
                        break;
                    case "share":
                        ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_share));
                        tvName.setText("分享本题");
                        break;
                }
                // The position is captured at bind time, and the click below reports this index to
                // the adapter's item listener.
                int position = getDataPosition();
                itemView.setOnClickListener(v -> {
                    if (TextUtils.equals(data.type, "collect")) {
                        // notifyDataSetChanged rebinds every row, so the collect icon switches
                        // between its selected and normal bitmap.
                        question.setCollect(!question.getCollect());
                        notifyDataSetChanged();
                    }
                    if (mItemClickListener != null) mItemClickListener.onItemClick(position);
                });
                // The tint is applied after the bitmap is set, so it colours the newly chosen
                // icon.
                ThemeModel.Companion.tintImage(ivIcon, ThemeModel.Companion.instance().getExerciseColors().getCommon333());
                tvName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            }
        }
    }
}
