// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.adapter), not served by Maven Central: a ViewHolder that binds one item of a RecyclerArrayAdapter.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    private RecyclerView ownerRecyclerView;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Inflates {@code res} with {@code parent}'s layout params, without attaching it. */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        if (parent instanceof RecyclerView) ownerRecyclerView = (RecyclerView) parent;
    }

    /** Shows {@code data}; called by the adapter for each bind. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The list that created this holder, or null. */
    protected RecyclerView getOwnerRecyclerView() {
        return ownerRecyclerView;
    }

    /** The position of this item in the adapter's data (this adapter has no header rows). */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
