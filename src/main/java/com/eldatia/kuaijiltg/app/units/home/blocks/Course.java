/*
 * Builds the home video course block from p.product entries of the course and course package
 * types. The entries are shown through CourseItemAdapter in the style named by the block's
 * overflow option. init sets a single static instance holding the context, and destory clears it.
 * bindUI fills the shared BlockViewHolder row and reports whether there are any courses, and
 * tapping a course passes the item to RouteHelper.forwardCourse.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.TeacherBean;
import com.eldatia.kuaijiltg.app.units.course_list.adapter.CourseItemAdapter;
import com.eldatia.kuaijiltg.app.units.home.model.BlockType;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 视频课程区块: 课程与课程专辑, overflow 为 img 时两列网格, 否则列表
 */
public class Course {
    private static Course instance;
    private final Context context;

    private Course(Context context) {
        this.context = context;
    }

    public static Course init(Context context) {
        instance = new Course(context);
        return instance;
    }

    public static Course getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    public static class ViewHolder extends BlockViewHolder {
        ViewHolder(ViewGroup parent) {
            super(parent);
        }
    }

    public boolean bindUI(ViewHolder holder, BlockType blockType) {
        // options may be absent, which gives a null overflow; the adapter then receives null and
        // the list falls back to one column.
        String overflow = blockType.options == null ? null : blockType.options.overflow;
        List<ProductBean> courses = BlockViewHolder.products(ProductBean.COURSE, ProductBean.COURSE_PACKAGE);
        CourseItemAdapter adapter = new CourseItemAdapter(context, overflow);
        adapter.addAll(courses);
        adapter.setOnItemClickListener(position -> new RouteHelper(context).forwardCourse(adapter.getItem(position)));
        // TextUtils.equals accepts null, so only overflow exactly "img" gives the two-column grid;
        // "line" or null give a vertical list.
        holder.recyclerView.setLayoutManager(TextUtils.equals(overflow, "img")
                ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        // The row and its header show only when at least one course passed the filter.
        return holder.bindHeader(blockType.blockID, !courses.isEmpty());
    }

    /**
     * 课程的讲师头像
     */
    public static class TeacherAvatarAdapter extends RecyclerArrayAdapter<TeacherBean> {
        public TeacherAvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<TeacherBean>(parent, R.layout.item_teacher_avatar) {
                @Override
                public void setData(TeacherBean data) {
                    // Each row shows the teacher's portrait and name in item_teacher_avatar.
                    ImageLoad.load(getContext(), (ImageView) $(R.id.iv_avatar), data.portrait);
                    ((TextView) $(R.id.tv_name)).setText(data.name);
                }
            };
        }
    }
}
