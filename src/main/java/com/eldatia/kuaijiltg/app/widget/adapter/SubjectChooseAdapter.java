/*
 * Renders a list of SubjectBean as rows that show a name and a check mark, and the check mark is
 * visible only for checked entries. The inner ViewHolder builds each row, and ButterKnife binds
 * its views from the item_bottom_choose layout. SpaceItemDecoration adds a gap of the given size
 * below every row except the last. It also paints a divider into the gap above every row except
 * the first, inset 16dp from the left.
 */
package com.eldatia.kuaijiltg.app.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class SubjectChooseAdapter extends RecyclerArrayAdapter<SubjectBean> {
    public SubjectChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context context;

        public SpaceItemDecoration(Context context, int s) {
            this.space = s;
            this.context = context;
            mPaint.setAntiAlias(true);
            mPaint.setColor(Theme.instance().color(R.color.divider));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The branch below overwrites this value. The last adapter position gets no gap: with
            // 5 items, position 4 has bottom 0.
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }

        Paint mPaint = new Paint();

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // Rows are skipped by adapter position, not by child index, so the top row on
                // screen still gets a divider once the list has been scrolled.
                if (parent.getChildAdapterPosition(view) == 0) continue;
                // The divider fills the space-tall gap that the previous row's offset left above
                // this view, running from its top minus space down to its top.
                float top = (view.getTop()) - space;
                float bottom = view.getTop();
                float left = parent.getPaddingLeft() + DisplayUtil.dip2px(context, 16);
                float right = parent.getWidth() - parent.getPaddingRight();
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    class ViewHolder extends BaseViewHolder<SubjectBean> {

        @BindView(R.id.img_select)
        ImageView imgSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_choose);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SubjectBean data) {
            tvTitle.setText(data.name);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            // Only the visibility depends on the data; the icon is reset from the theme on every
            // bind.
            if (data.check) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
            imgSelect.setImageBitmap(Theme.instance().icon(R.drawable.ic_group_select));
        }
    }
}
