/*
 * Builds the home question set block from p.product entries of the QUESTION_SET type and shows
 * them as a vertical list. bindUI reports whether any set passed the filter, and a tap opens the
 * question_set unit with the item's no.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.units.course_list.adapter.CourseItemAdapter;

import java.util.List;

/**
 * 限时题库区块: 题集商品, 点击打开题集单元
 */
public class QuestionSet {
    private static final String BLOCK_ID = "blocks_question_set";
    private static QuestionSet instance;
    private final Context context;

    private QuestionSet(Context context) {
        this.context = context;
    }

    public static QuestionSet init(Context context) {
        instance = new QuestionSet(context);
        return instance;
    }

    public static QuestionSet getInstance() {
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

    public boolean bindUI(ViewHolder holder) {
        List<ProductBean> questionSets = BlockViewHolder.products(ProductBean.QUESTION_SET);
        // The "line" style is fixed, so bindUI takes no BlockType and reads no block options.
        CourseItemAdapter adapter = new CourseItemAdapter(context, "line");
        adapter.addAll(questionSets);
        adapter.setOnItemClickListener(position ->
                Pdu.cmd.run(context, "openUnit://question_set?no=" + adapter.getItem(position).no));
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        // An empty filtered list hides the whole row and returns false.
        return holder.bindHeader(BLOCK_ID, !questionSets.isEmpty());
    }
}
