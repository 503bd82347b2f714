/*
 * Provides the shared row for the list-style home blocks: a themed title, a "more" link and an
 * inner RecyclerView. Each block fills the inner list with its own adapter and layout manager,
 * then calls bindHeader to set the texts from u.home.<blockID> and hide the row when it is empty.
 * products collects product entries for the blocks that list goods.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 首页列表区块: 标题、"更多"与内容列表, 标题与"更多"来自 u.home.&lt;blockID&gt;
 */
class BlockViewHolder extends RecyclerView.ViewHolder {
    final TextView tvTitle;
    final TextView tvMore;
    final RecyclerView recyclerView;

    BlockViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block_list, parent, false));
        tvTitle = itemView.findViewById(R.id.tv_block_title);
        tvMore = itemView.findViewById(R.id.tv_block_more);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        tvTitle.setTextColor(Theme.instance().color(R.color.common333));
        tvMore.setTextColor(Theme.instance().color(R.color.common666));
    }

    /**
     * @return 区块是否显示: 有内容时显示
     */
    boolean bindHeader(String blockID, boolean hasContent) {
        tvTitle.setText(Pdu.dp.get("u.home." + blockID + ".label"));
        String cmd = Pdu.dp.get("u.home." + blockID + ".more.cmd");
        tvMore.setText(Pdu.dp.get("u.home." + blockID + ".more.text"));
        // TextUtils.isEmpty treats null and "" alike, so a block without a more command shows no
        // link. The listener is still set, but a GONE view receives no taps.
        tvMore.setVisibility(TextUtils.isEmpty(cmd) ? View.GONE : View.VISIBLE);
        tvMore.setOnClickListener(v -> Pdu.cmd.run(v.getContext(), cmd));
        itemView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        // Height 0 alongside GONE keeps an empty block from leaving a gap in the home list.
        itemView.getLayoutParams().height = hasContent ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        return hasContent;
    }

    /**
     * p.product 中可在首页显示的某几类商品, 按 indexid 排序
     */
    static List<ProductBean> products(String... types) {
        List<ProductBean> result = new ArrayList<>();
        JSONObject products = Pdu.dp.getJsonObject("p.product");
        if (products == null) return result;
        for (Object json : products.values()) {
            ProductBean product = ((JSONObject) json).toJavaObject(ProductBean.class);
            // A product is kept only if its type is one of the given types and canShowHome allows
            // it; with no types, nothing matches.
            if (Arrays.asList(types).contains(product.type) && product.canShowHome()) result.add(product);
        }
        // Integer.compare avoids the overflow a subtraction could hit. The sort is stable, so
        // products with equal indexid keep their p.product order. For example, indexid 3, 1, 2
        // come out as 1, 2, 3.
        Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        return result;
    }
}
