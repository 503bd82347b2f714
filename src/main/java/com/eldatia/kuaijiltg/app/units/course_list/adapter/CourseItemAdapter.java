/*
 * Binds ProductBean items to one of two row layouts in a recycler list. The type string given at
 * construction picks a grid card when it equals "img" and a line row otherwise. Each holder
 * applies theme colors once when it is created, then fills text, a cover or teacher avatars for
 * each item it is bound to. Price text comes from DataStructureHelper, built with a new
 * Course_list unit. A nested item decoration spaces a two-column grid.
 */
package com.eldatia.kuaijiltg.app.units.course_list.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.eldatia.kuaijiltg.app.App;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.TeacherBean;
import com.eldatia.kuaijiltg.app.units.course_list.Course_list;
import com.eldatia.kuaijiltg.app.units.home.blocks.Course;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * Compared exactly with "img", so null or any other value, including a different letter case,
     * yields line rows.
     */
    private String type;

    public CourseItemAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every position in one adapter gets the same holder kind.
        return TextUtils.equals(type, "img")? new GridViewHolder(parent) : new LineViewHolder(parent);
    }

    /**
     * Views are bound in the constructor, so the theme tinting there runs once per holder rather
     * than once per item.
     */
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

        public GridViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_grid);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean item) {
            ImageLoad.loadRound(getContext(), ivCover, item.img);
            // Hides the tag button when tag is null or empty, but the text is still set, replacing
            // whatever a recycled view showed.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(item.tag);
            tvLearnNumber.setText(item.view_number + "人学习");
            tvName.setText(item.name);
            // The helper is given a freshly constructed Course_list, so it sees only the settings
            // that unit's constructor fills.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), item));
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

        /**
         * Replaced on every setData, so avatars left from an earlier item bound to this recycled
         * holder are dropped.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.view_number + "人学习");
            tvName.setText(data.name);
            // A new layout manager and avatar adapter are made on every bind, which resets the
            // list instead of clearing it.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(data.summary);
            tvModus.setText(data.prompt);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            // teachers holds keys looked up in Pdu.dp under "p.teacher." plus the key. Keys with
            // no stored object are skipped, so the avatar list can be shorter than teachers, or
            // empty while still shown.
            if (data.teachers != null) {
                List<TeacherBean> teachers = new ArrayList<>();
                for (int i = 0; i < data.teachers.size(); i++) {
                    JSONObject obj = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                    if (obj != null) {
                        // Re-serializes the stored object and parses it into a TeacherBean with
                        // fastjson.
                        teachers.add(JSON.parseObject(obj.toJSONString(), TeacherBean.class));
                    }
                }
                adapter.addAll(teachers);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the avatar strip's space in the layout.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Treats the list as two columns and uses even and odd layout positions to tell the left
     * column from the right.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            // Adds 8dp, converted to pixels, on top of space. For example, with space 20 and a
            // conversion yielding 16 px, top becomes 36.
            outRect.top = space + DisplayUtil.dip2px(Objects.requireNonNull(App.Companion.getContext()), 8f);

            //每行2个：左列右边距减半，右列左边距减半
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }

            //最后一项，设置bottom
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
