/*
 * Shows ProductBean question-set products as cards. Every view type gets a LineViewHolder, which
 * inflates item_course_line, colors it from the theme, and fills it in setData, including a nested
 * horizontal row of teacher avatars built from teacher keys. SpaceItemDecoration spaces items for
 * a two-column layout.
 */
package com.eldatia.kuaijiltg.app.units.question_set.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public QuestionSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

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

            // Even positions are treated as the left column and odd ones as the right, so the
            // middle gap is two halves. E.g. space 20 gives position 0 left 20 and right 10, and
            // position 1 left 10 and right 20.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;

            } else {
                outRect.left = space / 2;
            }
            // Only the last item keeps a bottom margin, overwriting the bottom set above; the gap
            // between rows comes from each item's top margin.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;

            } else {
                outRect.bottom = 0;
            }
        }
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
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            // Theme colors are applied once per holder, not on each bind.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean bean) {
            // An empty tag hides the badge, though its text is still set.
            tvType.setVisibility(TextUtils.isEmpty(bean.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(bean.tag);
            tvLearnNumber.setText(bean.view_number + "人学习");
            tvName.setText(bean.name);

            // A new layout manager and TeacherAvatarAdapter are attached on every bind, so adapter
            // always refers to the one this item fills.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(bean.summary);
            tvModus.setText(bean.prompt);
            // The price text comes from DataStructureHelper, given a fresh Course_list unit
            // together with the product.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), bean));

            if (bean.teachers != null) {
                List<TeacherBean> teachers = new ArrayList<>();
                for (int i = 0; i < bean.teachers.size(); i++) {
                    // Each teacher key is looked up as "p.teacher.<key>". Keys with no object are
                    // skipped, and found ones become TeacherBean by round-tripping through a JSON
                    // string.
                    JSONObject teacher = Pdu.dp.getJsonObject("p.teacher." + bean.teachers.get(i));
                    if (teacher != null) {
                        teachers.add(JSON.parseObject(teacher.toJSONString(), TeacherBean.class));
                    }
                }
                adapter.addAll(teachers);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the row's space in the layout. A teachers list that is non-null
                // but empty takes the branch above and shows an empty visible row.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }
}
