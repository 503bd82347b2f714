/*
 * Shows favourited course products as swipeable rows, each with an image, name, summary, optional
 * tag, collection time and a start button. The holder binds and themes its views once in its
 * constructor. setData then fills the views for each item and wires three tap targets. Each target
 * forwards the row's data position to the single OnOperationListener held by the adapter. Taps are
 * dropped while no listener is set, and SpaceItemDecoration leaves one shared gap between
 * neighbouring rows.
 */
package com.eldatia.kuaijiltg.app.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

/**
 * 收藏的课程的adapter
 */

public class FavoriteCouresAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * Items come in through RecyclerArrayAdapter's list methods; besides that list, the adapter
     * keeps only the listener.
     */
    public FavoriteCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Non-static, so its click lambdas can reach the adapter's listener field through getOuter().
     */
    class ViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_start)
        SuperButton btnStart;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_favorite_course);
            // The annotated fields stay null until this call, so it must come before any of the
            // styling below.
            ButterKnife.bind(this, itemView);
            // Theme colours, shapes and icons are applied once per holder here rather than on each
            // bind, since none of them depends on the item.
            tvCourse.setTextColor(Theme.instance().color(R.color.common333));
            tvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
            btnStart
                    .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            super.setData(data);
            // The label is looked up in Pdu.dp by key and set again on every bind.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));
            ImageLoad.loadRound(getContext(), imgCourse, data.img);
            tvCourse.setText(data.name);
            tvDesc.setText(data.summary);
            // TextUtils.isEmpty treats null and "" alike, so a missing tag hides the badge; the
            // text is still set either way.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvTime.setText(data.collectTime);
            //删除
            flDelete.setOnClickListener(v -> {
                if (getOuter().onOperationListener != null) {
                    getOuter().onOperationListener.onRemove(getDataPosition());
                }
            });
            linearContent.setOnClickListener(v -> {
                if (getOuter().onOperationListener != null) {
                    getOuter().onOperationListener.onClick(getDataPosition());
                }
            });
            btnStart.setOnClickListener(v -> {
                if (getOuter().onOperationListener != null) {
                    getOuter().onOperationListener.onClickStart(getDataPosition());
                }
            });
        }

        /**
         * Gives the lambdas an explicit handle on the enclosing adapter instance.
         */
        private FavoriteCouresAdapter getOuter() {
            return FavoriteCouresAdapter.this;
        }
    }


    /**
     * Null until setOnOperationListener is called; every click handler checks it and ignores the
     * tap while it is null.
     */
    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Each callback receives the data position of the tapped row, taken when the tap happens.
     */
    public interface OnOperationListener {

        void onClick(int position);

        void onClickStart(int position);

        void onRemove(int position);

    }
    /**
     * Left, right and top always get space. With space 10 and three rows, rows 0 and 1 get bottom
     * 0 and row 2 gets bottom 10. Neighbours therefore sit 10 apart and the list ends with a 10
     * margin.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Only the last item keeps a bottom margin, so items aren't separated by double space
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
