/*
 * Builds a home menu block from the list at u.home.<blockID>.list, keeps the entries whose canShow
 * allows them, and lays them out four to a row. The block ID comes from the BlockType passed to
 * bindUI, so the one static instance set by init can fill rows for any menu block. Tapping an
 * entry runs its cmd through Pdu.cmd.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.home.model.BlockType;
import com.eldatia.kuaijiltg.app.units.home.model.MenuBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单区块: u.home.&lt;blockID&gt;.list 中可显示的菜单, 点击执行其命令
 */
public class Menu {
    private static Menu instance;
    private final Context context;

    private Menu(Context context) {
        this.context = context;
    }

    public static Menu init(Context context) {
        instance = new Menu(context);
        return instance;
    }

    public static Menu getInstance() {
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
        List<MenuBean> menus = new ArrayList<>();
        // When toJSONArray returns null, menus stays empty and bindHeader hides the row.
        List<MenuBean> all = JsonUtil.toJSONArray(Pdu.dp.get("u.home." + blockType.blockID + ".list"), MenuBean.class);
        if (all != null) {
            for (MenuBean menu : all) {
                // Uses canShow here, not the canShowHome check that the other blocks apply.
                if (menu.canShow()) menus.add(menu);
            }
        }
        MenuAdapter adapter = new MenuAdapter(context);
        adapter.addAll(menus);
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, adapter.getItem(position).cmd));
        // Four columns: 6 menus fill one full row and two cells of a second row.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        holder.recyclerView.setAdapter(adapter);
        return holder.bindHeader(blockType.blockID, !menus.isEmpty());
    }

    static class MenuAdapter extends RecyclerArrayAdapter<MenuBean> {
        MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<MenuBean>(parent, R.layout.item_block_menu) {
                @Override
                public void setData(MenuBean data) {
                    // Each cell shows the menu icon and name in item_block_menu.
                    ImageLoad.load(getContext(), (ImageView) $(R.id.iv_icon), data.icon);
                    ((TextView) $(R.id.tv_name)).setText(data.name);
                }
            };
        }
    }
}
