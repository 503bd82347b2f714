/*
 * Feeds the home screen's RecyclerView from a list of block descriptors read once, at
 * construction, from Pdu.dp under "c.other.block_list". For each position, getBlockType turns the
 * descriptor's blockID string into a numeric view type. onCreateViewHolder uses that type to pick
 * a block class, whose static init(context) supplies the holder. onBindViewHolder then dispatches
 * on the holder's class to that block's getInstance().bindUI. The block classes are reached only
 * through static init, getInstance and destory calls, so the same block objects are shared across
 * all positions of their type.
 */
package com.eldatia.kuaijiltg.app.units.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;
import com.eldatia.kuaijiltg.app.units.home.blocks.Adverts;
import com.eldatia.kuaijiltg.app.units.home.blocks.Course;
import com.eldatia.kuaijiltg.app.units.home.blocks.Menu;
import com.eldatia.kuaijiltg.app.units.home.blocks.News;
import com.eldatia.kuaijiltg.app.units.home.blocks.PhysicalGoods;
import com.eldatia.kuaijiltg.app.units.home.blocks.Point;
import com.eldatia.kuaijiltg.app.units.home.blocks.QuestionSet;
import com.eldatia.kuaijiltg.app.units.home.blocks.Special;
import com.eldatia.kuaijiltg.app.units.home.blocks.Unknow;
import com.eldatia.kuaijiltg.app.units.home.model.BlockType;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys, one per block kind. RecyclerView only needs them to be distinct, so the gaps
     * (4, 6, 7, 8) have no effect. UN_KNOW (-1) marks any blockID that getBlockType does not
     * recognise.
     */
    private final int ADVERTIS = 0;//广告
    private final int MENU = 1;//菜单
    private final int COURSE = 2;//视频课程
    private final int QUESTION_SET = 3;//限时题库
    private final int SPECIAL = 5;//专题
    private final int PHYSICALGOODS = 9;//实物商品
    private final int POINT = 10;//我的知识点
    private final int NEWS = 11;//新闻公告
    private final int UN_KNOW = -1;//未知

    /**
     * Holds the return value of the most recent bindUI call. It is overwritten on every bind, so
     * it reflects only the last position bound.
     */
    boolean visiable = true;

    private Context context;
    private BaseUnitFragment fragment;
    private List<BlockType> blockTypes;

    public HomeAdapter(BaseUnitFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        // The block list is read only here. Later changes to the data source are not picked up
        // unless a new adapter is constructed.
        blockTypes = Pdu.dp.getJsonArray("c.other.block_list").toJavaList(BlockType.class);
    }

    @Override
    public int getItemViewType(int position) {
        BlockType blockType = blockTypes.get(position);
        // For example, a descriptor with blockID "blocks_menu" maps to type 1, so
        // onCreateViewHolder builds a Menu holder for this position.
        return getBlockType(blockType.blockID);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The UN_KNOW case and the default branch both build an Unknow holder, so any view type
        // not listed still gets a holder instead of failing.
        switch (viewType){
            case ADVERTIS://广告
                return Adverts.init(context).getViewHolder(parent);
            case MENU://菜单
                return Menu.init(context).getViewHolder(parent);
            case COURSE://视频课程
                return Course.init(context).getViewHolder(parent);
            case QUESTION_SET://限时题库
                return QuestionSet.init(context).getViewHolder(parent);
            case SPECIAL://专题
                return Special.init(context).getViewHolder(parent);
            case PHYSICALGOODS://实物商品
                return PhysicalGoods.init(context).getViewHolder(parent);
            case POINT://我的知识点
                // Point is the only block whose init also receives the hosting fragment.
                return Point.init(context, fragment).getViewHolder(parent);
            case NEWS://新闻公告
                return News.init(context).getViewHolder(parent);
            case UN_KNOW://未知
                return Unknow.init(context).getViewHolder(parent);
            default:
                return Unknow.init(context).getViewHolder(parent);
        }
    }

    public void destoryBlocks(){
        Adverts.destory();
        Menu.destory();
        Course.destory();
        QuestionSet.destory();
        Special.destory();
        PhysicalGoods.destory();
        News.destory();
        Unknow.destory();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The block kind is chosen by the holder's runtime class, not by position. Any holder that
        // matches none of the listed classes, including an Unknow one, falls through to the final
        // else.
        if(holder instanceof Adverts.ViewHolder){
            visiable = Adverts.getInstance().bindUI((Adverts.ViewHolder) holder);

        }else if(holder instanceof Menu.ViewHolder){
            // Menu, Course and PhysicalGoods also receive the descriptor at this position, so
            // their content can differ per list entry. The other blocks bind without it.
            visiable = Menu.getInstance().bindUI((Menu.ViewHolder) holder, blockTypes.get(position));

        }else if(holder instanceof Course.ViewHolder){
            visiable = Course.getInstance().bindUI((Course.ViewHolder) holder, blockTypes.get(position));

        }else if(holder instanceof QuestionSet.ViewHolder){
            visiable = QuestionSet.getInstance().bindUI((QuestionSet.ViewHolder) holder);

        }else if(holder instanceof Special.ViewHolder){
            visiable = Special.getInstance().bindUI((Special.ViewHolder) holder);

        }else if(holder instanceof PhysicalGoods.ViewHolder){
            visiable = PhysicalGoods.getInstance().bindUI((PhysicalGoods.ViewHolder) holder, blockTypes.get(position));

        }else if(holder instanceof News.ViewHolder){
            visiable = News.getInstance().bindUI((News.ViewHolder) holder);

        }else if(holder instanceof Point.ViewHolder){
            visiable = Point.getInstance().bindUI((Point.ViewHolder) holder);

        }else{
            visiable = Unknow.getInstance().bindUI(holder);
        }
    }

    @Override
    public int getItemCount() {
        // An empty block_list yields zero items, so the home list shows nothing.
        return blockTypes.size();
    }

    public int getBlockType(String blockId){
        int blockType  = UN_KNOW;
        // Java's switch on a String throws NullPointerException when blockId is null. An unmatched
        // id such as "blocks_foo" leaves the result at UN_KNOW.
        switch (blockId){
            case "blocks_advertising":
                blockType = ADVERTIS;
                break;
            case "blocks_menu":
                blockType = MENU;
                break;
            case "blocks_course":
                blockType = COURSE;
                break;
            case "blocks_question_set":
                blockType = QUESTION_SET;
                break;
            case "blocks_special":
                blockType = SPECIAL;
                break;
            case "blocks_physicalgoods":
                blockType = PHYSICALGOODS;
                break;
            case "blocks_point":
                blockType = POINT;
                break;
            case "blocks_news":
                blockType = NEWS;
                break;
            default:
                break;
        }

        return blockType;
    }
}
