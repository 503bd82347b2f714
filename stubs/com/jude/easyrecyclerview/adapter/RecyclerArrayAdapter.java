// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.adapter), not served by Maven Central: a RecyclerView adapter over a list that notifies each change.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected OnItemClickListener mItemClickListener;

    private final Context context;
    private final List<T> objects = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions map straight to items because this stub has no header or footer views, while
        // the library's adapter counts its header views before the items when it binds and reports
        // positions.
        holder.setData(getItem(position));
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public final int getItemCount() {
        return getCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void add(T object) {
        if (object == null) {
            return;
        }
        objects.add(object);
        notifyItemInserted(objects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void addAll(T[] items) {
        if (items != null) {
            addAll(Arrays.asList(items));
        }
    }

    public void clear() {
        int count = objects.size();
        if (count == 0) {
            return;
        }
        objects.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void remove(T object) {
        int position = objects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    public void remove(int position) {
        objects.remove(position);
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getCount() {
        return objects.size();
    }

    /** A copy of the data; changing it does not change the adapter. */
    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public Context getContext() {
        return context;
    }
}
