/*
 * Supplies the menu items of an exercise screen's bar: the unfolded menus from the config, then a
 * synthetic "more" item when folded menus exist. Each holder created is kept in viewHolders and
 * marked non-recyclable, so bindQuestion, cover and loadTheme can refresh icons and tint on every
 * live row directly. Binding a "timer" item stores its TimeRunTextView in the menu's timer field,
 * which startTimer, pauseTimer and destoryTimer later find by scanning the items. Clicks are
 * forwarded to OnOperateListener, gated by the cover flag except for the timer item.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 答题菜单适配器
 */
public class ExercisesMenuAdapter extends RecyclerArrayAdapter<TPConfig.Menu> {

    /**
     * Receives item clicks and the timer-finished event; every call site checks it for null first.
     */
    public OnOperateListener operateListener;
    /**
     * Current question; stays null until bindQuestion gets a TQuestion, and while null the collect
     * icon is hidden and collect clicks do nothing.
     */
    private TQuestion question;
    private TPConfig config;
    /**
     * Starts true, so until cover(false) is called only the timer item's clicks reach the
     * listener.
     */
    private boolean cover = true;
    /**
     * Every holder created, in creation order; because holders are never recycled, this list is
     * the set of rows the theming methods refresh, and it only grows.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();

    public ExercisesMenuAdapter(Context context, TPConfig config) {
        super(context);
        this.config = config;
        addAll(config.getUnflodMenus());
        // The "more" item is appended last and only when there are folded menus, e.g. 3 unfolded
        // and 2 folded menus give 4 items.
        if (config.getFlodMenus().size() > 0) {
            TPConfig.Menu menu = new TPConfig.Menu();
            menu.type = "more";
            menu.unflod = true;
            add(menu);
        }

        // viewHolders is still empty here, so this call is delayed 200 ms and run on the main
        // thread to tint the holders created meanwhile.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Long aLong) -> {
            loadTheme();
        });
    }

    /**
     * An argument that is not a TQuestion, including null, keeps the previous question; only
     * collect rows have their icon updated.
     */
    public void bindQuestion(Object o) {
        if (o instanceof TQuestion) {
            question = (TQuestion) o;
        }

        for (ViewHolder h : viewHolders) {
            if (TextUtils.equals(h.data.type, "collect")) {
                if (question == null) {
                    h.ivIco.setVisibility(View.GONE);
                    continue;
                }

                if (question.getCollect()) {
                    h.ivIco.setVisibility(View.VISIBLE);
                    h.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                } else {
                    h.ivIco.setVisibility(View.VISIBLE);
                    h.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                }
            }
        }

        // Re-tints every row with the full app-bar color, which also replaces the half tint set by
        // cover(true).
        loadTheme();
    }

    /**
     * The flag takes effect at once for click gating, while the tint is applied 200 ms later on
     * the main thread.
     */
    public void cover(boolean go) {
        cover = go;

        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Long aLong) -> {
            for (ViewHolder h : viewHolders) {
                // With go true, non-timer icons get the app-bar content color passed through
                // getTranColor1 with factor 0.5; the timer icon, and every icon when go is false,
                // get the plain color.
                if (go && !TextUtils.equals(h.data.type, "timer")) {
                    ThemeModel.Companion.tintImage(h.ivIco, ThemeShapeUtils.getTranColor1(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent(), 1.0f / 2));
                } else {
                    ThemeModel.Companion.tintImage(h.ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                }
            }
        });
    }

    /**
     * Applies the app-bar content color to each held row's icon, timer icon and timer text.
     */
    public void loadTheme() {
        for (ViewHolder h : viewHolders) {
            if (h != null) {
                ThemeModel.Companion.tintImage(h.ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                ThemeModel.Companion.tintImage(h.ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                h.tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder h = new ViewHolder(parent);
        // Registering the holder here is what lets the theming methods reach it later.
        viewHolders.add(h);

        // Non-recyclable holders keep their binding, so entries in viewHolders stay tied to the
        // row they were bound for.
        h.setIsRecyclable(false);
        return h;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void startTimer() {
        // After a 100 ms delay, finds the timer item and starts its view; the loop does not break,
        // so with several "timer" items the last one wins.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu tm = null;
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals("timer")) {
                        tm = getItem(i);
                    }
                }
                // timer is null until the timer row has been bound, so calling this before binding
                // does nothing.
                if (tm != null && tm.timer != null) {
                    tm.timer.start();
                }
            }
        });

    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void pauseTimer() {
        // Same lookup as startTimer, but the pause only happens when the menu allows pausing.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu tm = null;
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals("timer")) {
                        tm = getItem(i);
                    }
                }
                if (tm != null && tm.timer != null && tm.getTimerCanPause()) {
                    tm.timer.pause();
                }
            }
        });
    }

    /**
     * Unlike start and pause, this runs at once with no delay.
     */
    public void destoryTimer() {
        TPConfig.Menu tm = null;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).type.equals("timer")) {
                tm = getItem(i);
            }
        }
        if (tm != null && tm.timer != null) {
            tm.timer.cancle();
        }
    }

    public void setOperateListener(OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Gives every item zero offsets except the one at position getCount() - 1, which gets a 6 dp
     * right margin.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public SpaceItemDecoration(
                Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            // The cast requires the RecyclerView's adapter to be a RecyclerArrayAdapter.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter())
                    .getCount() - 1) {
                outRect.right = DisplayUtil.dip2px(context, 6);
            } else {
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Callbacks for menu clicks and for the end of the timer.
     */
    public interface OnOperateListener {
        void onItemClick(TPConfig.Menu menu);

        void onTimerFinished(TPConfig.Menu tm);
    }

    class ViewHolder extends BaseViewHolder<TPConfig.Menu> {

        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.iv_timer)
        ImageView ivTimer;
        @BindView(R.id.tv_timer)
        TimeRunTextView tvTimer;
        @BindView(R.id.linear_timer)
        LinearLayout linearTimer;

        public TPConfig.Menu data;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_menu);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TPConfig.Menu data) {
            // All views, listeners and the menu's timer are reset first, so a row never keeps a
            // timer view or icon from an earlier binding; only the "timer" case sets them again.
            this.data = data;

            ivIco.setVisibility(View.GONE);
            linearTimer.setVisibility(View.GONE);
            tvTimer.setTimeViewListener(null);
            tvTimer.setOnTimeRunningListener(null);
            data.timer = null;

            switch (data.type) {
                case "timer": {
                    linearTimer.setVisibility(View.VISIBLE);
                    ivTimer.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_timer));
                    tvTimer.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
                        @Override
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            // Fired when the timer view reports its end, passing this timer menu.
                            if (operateListener != null)
                                operateListener.onTimerFinished(data);
                        }
                    });
                    // Each running callback lets the menu accumulate time through
                    // addSubmitTimerDate.
                    tvTimer.setOnTimeRunningListener(l -> data.addSubmitTimerDate());
                    // "up" calls startTime(false, timerDate), "down" counts down from
                    // getSurplusDate, and any other type calls startTime(true, timerDate).
                    switch (data.getTimerType()) {
                        case "up":
                            tvTimer.startTime(false, data.getTimerDate());
                            break;
                        case "down":
                            tvTimer.countdown(data.getSurplusDate());
                            break;
                        default:
                            tvTimer.startTime(true, data.getTimerDate());
                            break;
                    }
                    // Stored so startTimer, pauseTimer and destoryTimer can reach this view
                    // through the menu.
                    data.timer = tvTimer;
                }
                break;
                case "deaft":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_deaft));
                    break;
                case "sheet":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_sheet));
                    break;
                case "share":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_share));
                    break;
                case "collect":
                    // Shown first, then hidden again when no question is bound.
                    ivIco.setVisibility(View.VISIBLE);
                    if (question == null) {
                        ivIco.setVisibility(View.GONE);
                    } else if (question.getCollect()) {
                        ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                    } else {
                        ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                    }
                    break;
                // Font and theme items get no icon and stay hidden.
                case "font":
                    break;
                case "theme":
                    break;
                case "more":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_more));
                    break;
                default:
                    break;
            }


            // For collect, the question's flag is toggled and bindQuestion refreshes every collect
            // icon; the listener is called only when cover is off or the item is the timer, e.g.
            // with cover true a collect click still toggles the flag but is not forwarded.
            itemView.setOnClickListener(view -> {
                switch (data.type) {
                    case "collect":
                        if (question == null) {
                            break;
                        }
                        question.setCollect(!question.getCollect());
                        bindQuestion(question);
                        break;
                }

                if (operateListener != null && (!cover || TextUtils.equals(data.type, "timer"))) {
                    operateListener.onItemClick(data);
                }
            });

            // A newly bound row always gets the full color, even while cover(true) is in effect,
            // until cover is called again.
            ThemeModel.Companion.tintImage(ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            ThemeModel.Companion.tintImage(ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
        }
    }
}
