/*
 * Shows purchased courses as rows with a name, summary, expiry text, a row of teacher avatars and
 * a start button. setData fills each row. It resolves the product's teacher ids one by one into
 * TeacherBean objects through Pdu.dp and passes them to a nested avatar adapter. The start button
 * sends the row's data position to the adapter's item click listener.
 */
package com.eldatia.kuaijiltg.app.units.mycourse.adapter;

import android.content.Context;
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
import com.eldatia.kuaijiltg.app.units.home.blocks.Course;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public MyCourseItemAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row is a LineViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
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
        @BindView(R.id.tv_learn_progress)
        TextView tvLearnProgress;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.btn_start)
        SuperButton btn_start;
        /**
         * Replaced on every bind, so it always points to the adapter showing this row's current
         * teachers.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_my);
            ButterKnife.bind(this, itemView);
            // Theme colors are set once per holder rather than per bind, since they do not depend
            // on the item.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            //有效期
            tvModus.setTextColor(Theme.instance().color(R.color.secondary));
            //学习进度
            tvLearnProgress.setTextColor(Theme.instance().color(R.color.primary));
            //开始学习
            btn_start.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean itemData) {
            tvType.setVisibility(TextUtils.isEmpty(itemData.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(itemData.tag);
            tvType.setVisibility(View.GONE);
            tvName.setText(itemData.name);
            // A fresh layout manager and avatar adapter on each bind means a recycled row never
            // keeps the previous product's teachers. The addAll call below fills the new adapter.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(itemData.summary);
            tvModus.setText(itemData.expiry);
            if (itemData.teachers != null) {
                List<TeacherBean> teachers = new ArrayList<>();
                for (int i = 0; i < itemData.teachers.size(); i++) {
                    // Each id is looked up under "p.teacher." plus the id, so id 12 gives the key
                    // "p.teacher.12". Ids with no stored object are skipped, so the avatar list
                    // can be shorter than teachers, or even empty.
                    JSONObject teacher = Pdu.dp.getJsonObject("p.teacher." + itemData.teachers.get(i));
                    if (teacher != null) {
                        // The JSON object is turned into a string and parsed again to map it onto
                        // TeacherBean.
                        TeacherBean bean = JSON.parseObject(teacher.toJSONString(), TeacherBean.class);
                        teachers.add(bean);
                    }
                }
                adapter.addAll(teachers);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the space the avatar row takes in the layout.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
            // getDataPosition is read at tap time, so the index stays correct after the list
            // shifts. Nothing happens when no item click listener is set.
            btn_start.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
