/*
 * Shows MessageBean entries as swipeable rows with a time, title, body, unread dot, delete button
 * and detail link. Each holder binds its views through ButterKnife and applies theme colors once
 * when it is created. setData then fills the text and sets the click handlers. Row actions go to
 * an optional OnOperationListener as data positions, and when no listener is set, taps do nothing.
 */
package com.eldatia.kuaijiltg.app.units.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.message.model.MessageBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class MessageListAdapter extends RecyclerArrayAdapter<MessageBean> {

    /**
     * May be null. It is read when a tap happens, so setting it after rows are bound still takes
     * effect.
     */
    private OnOperationListener onOperationListener;

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }


    class ViewHolder extends BaseViewHolder<MessageBean> {
        @BindView(R.id.message_tv_time)
        SuperButton messageTvTime;
        @BindView(R.id.view_unRead)
        View viewUnRead;
        @BindView(R.id.message_tv_title)
        TextView messageTvTitle;
        @BindView(R.id.message_tv_desc)
        TextView messageTvDesc;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.linear_cmd)
        LinearLayout linearCmd;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        @BindView(R.id.tv_look_detail)
        TextView tvLookDetail;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
            // Binding must run before the theme calls below, because those calls use the bound
            // fields.
            ButterKnife.bind(this,itemView);
            //消息时间
            messageTvTime.setTextColor(Theme.instance().color(R.color.common999));
            //未读小圆点
            viewUnRead.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            //消息标题
            messageTvTitle.setTextColor(Theme.instance().color(R.color.common333));
            //消息内容
            messageTvDesc.setTextColor(Theme.instance().color(R.color.common999));
            //删除背景图
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            //删除
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            //查看详情文字
            tvLookDetail.setTextColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(MessageBean data) {
            super.setData(data);
            // The command row shows only when the message has a non-empty cmd. Both null and an
            // empty string hide it.
            linearCmd.setVisibility(!TextUtils.isEmpty(data.getCmd())?View.VISIBLE:View.GONE);
            //消息时间
            messageTvTime.setText(data.getAddtime());
            //消息标题
            messageTvTitle.setText(data.getTitle());
            //消息内容
            messageTvDesc.setText(data.getContent());

            // Listeners are replaced on every bind, so a recycled row reports the item it
            // currently shows. getDataPosition is read at tap time, not captured here.
            flDelete.setOnClickListener(v -> {
                if(onOperationListener!=null){
                    onOperationListener.onRemove(getDataPosition());
                }
            });

            // A tap on the content reaches onClick only for messages that have a cmd, the same
            // test that shows the command row. Taps on other messages are ignored.
            linearContent.setOnClickListener(v -> {
                if(onOperationListener!=null){
                    if(!TextUtils.isEmpty(data.getCmd())) {
                        onOperationListener.onClick(getDataPosition());
                    }
                }
            });
        }
    }


    /**
     * Positions passed here come from getDataPosition, the item's index in this adapter's data.
     */
    public interface OnOperationListener{
        void onRemove(int position);
        void onClick(int position);
    }

}
