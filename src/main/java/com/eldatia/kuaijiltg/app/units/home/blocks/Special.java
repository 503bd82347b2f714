/*
 * Builds the home special topic block from every entry of the p.exam_item object, turning each
 * into a SpecialGroupBean row with a cover, name and intro. Unlike the product blocks, it keeps
 * all entries without filtering or sorting, so the rows follow the object's own iteration order.
 * bindUI reports whether any group exists, and a tap opens the special_exam unit for that group.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialGroupBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题区块: p.exam_item 中的专题考试分组, 点击打开分组
 */
public class Special {
    private static final String BLOCK_ID = "blocks_special";
    private static Special instance;
    private final Context context;

    private Special(Context context) {
        this.context = context;
    }

    public static Special init(Context context) {
        instance = new Special(context);
        return instance;
    }

    public static Special getInstance() {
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
        List<SpecialGroupBean> groups = new ArrayList<>();
        JSONObject all = Pdu.dp.getJsonObject("p.exam_item");
        if (all != null) {
            for (Map.Entry<String, Object> entry : all.entrySet()) {
                // Each value must be a JSON object; anything else fails the cast.
                SpecialGroupBean group = ((JSONObject) entry.getValue()).toJavaObject(SpecialGroupBean.class);
                group.id = entry.getKey();
                groups.add(group);
            }
        }
        GroupAdapter adapter = new GroupAdapter(context);
        adapter.addAll(groups);
        adapter.setOnItemClickListener(position ->
                Pdu.cmd.run(context, "openUnit://special_exam?type=group&id=" + adapter.getItem(position).id));
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        // An empty or missing p.exam_item hides the row and returns false.
        return holder.bindHeader(BLOCK_ID, !groups.isEmpty());
    }

    /**
     * Binds each group into item_block_line, with a rounded cover, the name and the intro.
     */
    static class GroupAdapter extends RecyclerArrayAdapter<SpecialGroupBean> {
        GroupAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<SpecialGroupBean>(parent, R.layout.item_block_line) {
                @Override
                public void setData(SpecialGroupBean data) {
                    ImageLoad.loadRound(getContext(), (ImageView) $(R.id.iv_cover), data.img);
                    ((TextView) $(R.id.tv_name)).setText(data.name);
                    ((TextView) $(R.id.tv_desc)).setText(data.intro);
                }
            };
        }
    }
}
