/*
 * Shows a list of ProductBean courses for the identity pages. Rows are built by LineViewHolder,
 * which fills type, name, summary and prompt and resolves teacher ids through the data store into
 * a horizontal avatar list; GridViewHolder renders a cover-card variant with price, and
 * SpaceItemDecoration spaces two-column layouts. Theme colors are applied once per holder, in the
 * constructors, while setData runs on every bind.
 */
package com.eldatia.kuaijiltg.app.units.identity.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.TeacherBean;
import com.eldatia.kuaijiltg.app.units.course_list.Course_list;
import com.eldatia.kuaijiltg.app.units.home.blocks.Course;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class IdentityCourseAdapter extends RecyclerArrayAdapter<ProductBean> {
    public IdentityCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses LineViewHolder regardless of viewType.
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_free_tips)
        TextView tvFreeTips;
        Course.TeacherAvatarAdapter adapter;

        /**
         * ButterKnife.bind must run before the theme calls, since it is what assigns the view
         * fields they use.
         */
        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_identity);
            ButterKnife.bind(this,itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.common999));
            tvFreeTips.setTextColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(ProductBean data) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(data.getTypeName());
            tvName.setText(data.name);
            // A fresh layout manager and avatar adapter are attached on every bind, so teachers
            // from an item previously shown in this recycled row are not carried over.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(data.summary);
            tvModus.setText(data.prompt);

            if(data.teachers != null) {
                List<TeacherBean> teacherList = new ArrayList<>();
                for(int j = 0; j < data.teachers.size(); j++) {
                    // Each teacher id is looked up under "p.teacher.<id>"; ids with no entry are
                    // skipped, so the list can be shorter than data.teachers.
                    JSONObject data_t = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(j));
                    if(data_t != null) {
                        TeacherBean teacherBean = JSON.parseObject(data_t.toJSONString(), TeacherBean.class);
                        teacherList.add(teacherBean);
                    }
                }
                adapter.addAll(teacherList);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's space the same whether or not
                // teachers are listed.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Item spacing for a two-column grid: every edge starts at space, the inner edge is halved per
     * column, and bottom spacing is kept only on the last item.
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

            //每行2个：偶数位置为左列，右边距减半；奇数位置为右列，左边距减半
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space/2;
            } else {
                outRect.left = space/2;
            }

            // This overrides the bottom set above; with space 20, position 0 of 5 gets left 20,
            // right 10, top 20, bottom 0, while position 4 gets bottom 20. parent.getAdapter()
            // must be non-null here.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    class GridViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.parent)
        LinearLayout parent;

        /**
         * tvType carries the primary color as a filled shape and the price uses the secondary
         * color.
         */
        public GridViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_grid);
            ButterKnife.bind(this,itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // The tag badge is hidden when the tag is empty; the learner count is shown as the
            // number followed by a suffix meaning people studying.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.view_number + "人学习");
            tvName.setText(data.name);
            // Price text comes from the shared DataStructureHelper, given a new Course_list each
            // time.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
        }
    }
}
