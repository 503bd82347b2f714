/*
 * Lists favourited questions as swipeable rows, each showing the question text, a fixed type label
 * and the time it was added. The holder binds and themes its views once in its constructor and
 * fills them in setData. There the row body and the delete area forward the tapped row's data
 * position to the adapter's optional OnOperationListener. getLastId reads the id of the last
 * loaded item, and SpaceItemDecoration leaves one shared gap between rows.
 */
package com.eldatia.kuaijiltg.app.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.favorite.model.QuestionBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

/**
 * 收藏的题目的adapter
 */

public class FavoriteQuestionAdapter extends RecyclerArrayAdapter<QuestionBean> {
    public FavoriteQuestionAdapter(Context context) {
        super(context);
    }

    /**
     * Returns "" when the list is empty, otherwise the id of the final item; with three items it
     * reads getItem(2).id.
     */
    public String getLastId(){
        if(getCount() == 0){
            return "";
        }
        return getItem(getCount() - 1).id;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Non-static, so its click lambdas can reach the adapter's listener field through getOuter().
     */
    class ViewHolder extends BaseViewHolder<QuestionBean> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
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
            super(parent, R.layout.item_favorite_question);
            // Fills the annotated fields through FavoriteQuestionAdapter$ViewHolder_ViewBinding;
            // they are null before this call, so the styling must follow it.
            ButterKnife.bind(this, itemView);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));

        }

        @Override
        public void setData(QuestionBean data) {
            super.setData(data);
            tvTitle.setText(data.content);
            // The label is the same for every row, whereas the course list takes it from each
            // item's tag.
            tvType.setText("题目");
            tvTime.setText(data.addtime);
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
        }

        private FavoriteQuestionAdapter getOuter() {
            return FavoriteQuestionAdapter.this;
        }
    }


    /**
     * Null until setOnOperationListener is called; both click handlers check it before calling.
     */
    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Offers only opening and removing; the course adapter's listener also has a start action.
     */
    public interface OnOperationListener {

        void onClick(int position);

        void onRemove(int position);

    }

    /**
     * With space 8, each row gets 8 on the left, right and top. Only the last row also keeps an 8
     * bottom, so between rows there is one 8 gap instead of 16.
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
