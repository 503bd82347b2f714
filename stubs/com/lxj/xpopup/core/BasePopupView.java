// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: a full-screen overlay on the Activity's decor view holding the popup content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int SHADOW = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the inflated {@link #getImplLayoutId()}; subclasses position and decorate it. */
    protected final FrameLayout popupContent;
    private boolean created;
    private boolean shown;

    public BasePopupView(Context context) {
        super(context);
        popupContent = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(limit(widthSpec, BasePopupView.this.getMaxWidth()), limit(heightSpec, BasePopupView.this.getMaxHeight()));
            }
        };
        popupContent.setClickable(true);
        addView(popupContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    private static int limit(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        return mode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    public BasePopupView show() {
        onMain(this::attach);
        return this;
    }

    public void dismiss() {
        onMain(this::detach);
    }

    public boolean isShow() {
        return shown;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!shown || event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP
                && !(popupInfo.callback != null && popupInfo.callback.onBackPressed())
                && popupInfo.dismissOnBackPressed) {
            dismiss();
        }
        return true;
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else MAIN.post(action);
    }

    /**
     * The overlay appears and leaves at once, with no animation; XPopup animates the content and
     * the shadow in and out, and calls its dismiss callbacks only when that animation ends.
     */
    private void attach() {
        if (shown) return;
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContent, true);
            onCreate();
            if (popupInfo.callback != null) popupInfo.callback.onCreated();
        }
        ViewGroup.LayoutParams lp = popupContent.getLayoutParams();
        lp.width = getPopupWidth() != 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        lp.height = getPopupHeight() != 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        popupContent.setLayoutParams(lp);
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW : Color.TRANSPARENT);
        if (popupInfo.callback != null) popupInfo.callback.beforeShow();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shown = true;
        requestFocus();
        onShow();
        if (popupInfo.callback != null) popupInfo.callback.onShow();
    }

    private void detach() {
        if (!shown) return;
        shown = false;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.callback != null) popupInfo.callback.onDismiss();
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity)) {
            if (!(c instanceof ContextWrapper)) throw new IllegalStateException("a popup needs an Activity context");
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }
}
