/*
 * Shows subject groups as a list in which each row has the group's name and a three-column grid of
 * its children as buttons. Each outer row owns one SubjectGroupChildAdapter, and binding a row
 * refills it with that group's child list. A tap on a child button travels from the button,
 * through the child adapter's item listener with the child's index, up to
 * OnSubjectGroupClickListener, which receives both the parent group and that child.
 */
package com.eldatia.kuaijiltg.app.units.subjectgroup.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.SubjectGroupBean;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupBean> {
    /**
     * Optional; when it is null, a tap on a child does nothing.
     */
    private OnSubjectGroupClickListener onSubjectGroupClickListener;

    public SubjectGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SubjectGroupBean> {
        @BindView(R.id.tv_profession)
        TextView tvProfession;
        @BindView(R.id.recycle_view)
        RecyclerView recyclerView;
        /**
         * Created once per row holder and reused for every group that is bound into that row.
         */
        private SubjectGroupChildAdapter adapter;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subject_group);
            ButterKnife.bind(this, itemView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new SubjectGroupChildAdapter(getContext());
        }

        @Override
        public void setData(SubjectGroupBean g) {
            tvProfession.setText(g.name);
            // Re-attaching, then clearing before addAll, leaves the grid showing only this group's
            // children and none from the group the recycled row held before.
            recyclerView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(g.child);
            // The parent is looked up again by data position at click time, and i indexes that
            // parent's child list; for example, tapping the second button gives child.get(1).
            adapter.setOnItemClickListener(i -> {
                if (onSubjectGroupClickListener != null)
                    onSubjectGroupClickListener.onSubjectGroupClick(getItem(getDataPosition()), getItem(getDataPosition()).child.get(i));
            });
        }

    }

    public static class SubjectGroupChildAdapter extends RecyclerArrayAdapter<SubjectGroupBean.ChildBean> {

        public SubjectGroupChildAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<SubjectGroupBean.ChildBean> {
            @BindView(R.id.btn_subject_group)
            SuperButton btnSubjectGroup;


            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_subject_group_child);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(SubjectGroupBean.ChildBean g) {
                btnSubjectGroup.setText(g.name);
                // Reports this button's position within the child adapter to the item listener
                // that the outer row installed.
                btnSubjectGroup.setOnClickListener(v -> {
                    if (mItemClickListener != null) mItemClickListener.onItemClick(getDataPosition());
                });
            }

        }
    }

    public interface OnSubjectGroupClickListener {
        void onSubjectGroupClick(SubjectGroupBean parent, SubjectGroupBean.ChildBean child);
    }

    public void setOnSubjectGroupClickListener(OnSubjectGroupClickListener onSubjectGroupClickListener) {
        this.onSubjectGroupClickListener = onSubjectGroupClickListener;
    }
}
