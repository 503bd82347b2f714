// Stand-in for LoadSir 1.3 (com.kingja.loadsir), not served by Maven Central: one state view (loading, empty, error) shown over a target.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public abstract class Callback implements Serializable {
    private OnReloadListener onReloadListener;

    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    /** Returning true consumes a tap on the root view, so onReload is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public boolean getSuccessVisible() {
        return false;
    }

    /** Used by LoadService: sets the listener, inflates the layout, wires the root tap and calls onViewCreate. */
    public final View createView(Context context, OnReloadListener listener) {
        onReloadListener = listener;
        View view = LayoutInflater.from(context).inflate(onCreateView(), null, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(context, v) && onReloadListener != null) onReloadListener.onReload(v);
        });
        onViewCreate(context, view);
        return view;
    }

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }
}
