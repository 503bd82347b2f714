// Stand-in for LoadSir 1.3 (com.kingja.loadsir), not served by Maven Central: swaps a target view and its state views.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final Context context;
    private final View target;
    private final FrameLayout frame;
    private final Callback.OnReloadListener listener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private Class<? extends Callback> current = SuccessCallback.class;

    LoadService(View target, Callback.OnReloadListener listener) {
        this.target = target;
        this.listener = listener;
        context = target.getContext();
        frame = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
        }
        frame.addView(target, MATCH, MATCH);
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> cls) {
        onMain(() -> show(cls));
    }

    public LoadService<T> setCallBack(Class<? extends Callback> cls, Transport transport) {
        onMain(() -> {
            obtain(cls);
            transport.order(context, views.get(cls));
        });
        return this;
    }

    /** The class shown now; {@link SuccessCallback} when the target shows (also right after register). */
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    private void show(Class<? extends Callback> cls) {
        if (cls == current) return;
        Callback next = cls == SuccessCallback.class ? null : obtain(cls);
        if (current != SuccessCallback.class) {
            views.get(current).setVisibility(View.GONE);
            callbacks.get(current).onDetach();
        }
        current = cls;
        target.setVisibility(next == null || next.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        if (next != null) {
            View view = views.get(cls);
            view.setVisibility(View.VISIBLE);
            next.onAttach(context, view);
        }
    }

    /**
     * Builds any Callback class the first time it is used, through its no-argument constructor;
     * LoadSir itself shows only callbacks added to its builder and throws IllegalArgumentException
     * for any other.
     */
    private Callback obtain(Class<? extends Callback> cls) {
        Callback callback = callbacks.get(cls);
        if (callback != null) return callback;
        try {
            callback = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
        View view = callback.createView(context, listener);
        view.setVisibility(View.GONE);
        frame.addView(view, MATCH, MATCH);
        callbacks.put(cls, callback);
        views.put(cls, view);
        return callback;
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else MAIN.post(action);
    }
}
