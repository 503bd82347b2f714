/*
 * Gives the home list a row that takes no space and stays hidden, and bindUI reports it as not
 * shown.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 未知区块: 不显示
 */
public class Unknow {
    private static Unknow instance;
    private final Context context;

    private Unknow(Context context) {
        this.context = context;
    }

    public static Unknow init(Context context) {
        instance = new Unknow(context);
        return instance;
    }

    public static Unknow getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        // The view is built from the context passed to init, not from parent, and is sized 0 by 0
        // so it takes no space even before bindUI runs. The empty anonymous body is needed because
        // RecyclerView.ViewHolder is abstract.
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public boolean bindUI(RecyclerView.ViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        return false;
    }
}
