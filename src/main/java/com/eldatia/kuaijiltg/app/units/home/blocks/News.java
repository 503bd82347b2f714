/*
 * Builds the home news block from u.home.blocks_news.list, keeps items whose canShowHome allows
 * them, and lists them vertically with NewsItemAdapter. The single static instance set by init
 * supplies the context, and bindUI returns whether any item survived the filter. A tap turns the
 * item's id into a detail command through DataStructureHelper and runs it with Pdu.cmd.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.NewsBean;
import com.eldatia.kuaijiltg.app.units.news.adapter.NewsItemAdapter;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻公告区块: u.home.blocks_news.list 中可显示的资讯, 点击打开详情
 */
public class News {
    private static final String BLOCK_ID = "blocks_news";
    private static News instance;
    private final Context context;

    private News(Context context) {
        this.context = context;
    }

    public static News init(Context context) {
        instance = new News(context);
        return instance;
    }

    public static News getInstance() {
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
        List<NewsBean> news = new ArrayList<>();
        // The block ID is fixed, unlike Menu's, so every news row reads the same list.
        List<NewsBean> all = JsonUtil.toJSONArray(Pdu.dp.get("u.home." + BLOCK_ID + ".list"), NewsBean.class);
        if (all != null) {
            for (NewsBean bean : all) {
                if (bean.canShowHome()) news.add(bean);
            }
        }
        NewsItemAdapter adapter = new NewsItemAdapter(context);
        adapter.addAll(news);
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context,
                DataStructureHelper.getInstance(context).buildNewsDetailCmd(adapter.getItem(position).id)));
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        // Returns false and hides the row when the list is missing or every item is filtered out.
        return holder.bindHeader(BLOCK_ID, !news.isEmpty());
    }
}
