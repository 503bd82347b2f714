/*
 * Builds the home physical goods block from p.product entries of the PHYSICALGOODS type and shows
 * them with StoresItemAdapter. bindUI fills the shared row, chooses a grid or a list from the
 * block's overflow option, and reports whether any goods passed the filter. The single static
 * instance from init supplies the context.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.units.home.model.BlockType;
import com.eldatia.kuaijiltg.app.units.stores.adapter.StoresItemAdapter;

import java.util.List;

/**
 * 实物商品区块: 点击打开商品单元
 */
public class PhysicalGoods {
    private static PhysicalGoods instance;
    private final Context context;

    private PhysicalGoods(Context context) {
        this.context = context;
    }

    public static PhysicalGoods init(Context context) {
        instance = new PhysicalGoods(context);
        return instance;
    }

    public static PhysicalGoods getInstance() {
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
        List<ProductBean> goods = BlockViewHolder.products(ProductBean.PHYSICALGOODS);
        StoresItemAdapter adapter = new StoresItemAdapter(context);
        adapter.addAll(goods);
        adapter.setOnItemClickListener(position ->
                Pdu.cmd.run(context, "openUnit://stores_product?no=" + adapter.getItem(position).no));
        // Uses two columns only when options exist and overflow is exactly "img"; otherwise the
        // goods form a vertical list.
        boolean grid = blockType.options != null && TextUtils.equals(blockType.options.overflow, "img");
        holder.recyclerView.setLayoutManager(grid ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        return holder.bindHeader(blockType.blockID, !goods.isEmpty());
    }
}
