/*
 * Runs a live chat room screen. The chat room passed to newInstance sets up TIMHelper in initData,
 * and initView joins the group room. initListener connects TIMHelper's callbacks to
 * ChatRoomAdapter and the RecyclerView. Text is sent from the keyboard's send action and images
 * from PictureSelector through onActivityResult, both via TIMHelper. onDestroy leaves the room.
 * initData must run before initView and initListener, because they use the adapter and the
 * TIMHelper instance it prepares.
 */
package com.eldatia.kuaijiltg.app.units.study.page

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.units.study.adapter.ChatRoomAdapter
import com.eldatia.kuaijiltg.app.units.study.helper.TIMHelper
import com.eldatia.kuaijiltg.app.units.study.model.ChatRoomBean
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.HeightProvider
import com.eldatia.kuaijiltg.app.utils.KeyboardUtil
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

import kotlinx.android.synthetic.main.fragment_chat_room.*

class LiveChatRoomFragment : BaseFragment() {

    lateinit var adapter: ChatRoomAdapter
    lateinit var chatRoom: StudyBaseBean.ChatRoom.Data
    lateinit var linearLayoutManager : LinearLayoutManager

    override fun initData() {
        adapter = ChatRoomAdapter(context)
        // The key "chatRoom" must match the one newInstance writes; requireArguments throws if the
        // fragment was created without arguments.
        chatRoom = requireArguments().getSerializable("chatRoom") as StudyBaseBean.ChatRoom.Data
        // TIMHelper has to be set up here before initView calls getInstance().login2groupRoom().
        TIMHelper.init(context, chatRoom)
    }

    override fun initView() {
        linearLayoutManager = LinearLayoutManager(context)
        // Stacking from the end fills the list from the bottom, so a short conversation sits next
        // to the input bar.
        linearLayoutManager.setStackFromEnd(true)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        TIMHelper.getInstance().login2groupRoom()
    }

    override fun initListener() {
        HeightProvider(activity).init().setHeightListener(object : HeightProvider.HeightListener {
            override fun onHeightChanged(height: Int) {
                // Shifts the input bar up by the reported keyboard height, and a height of 0 puts
                // it back in place.
                linear_input.translationY = -height.toFloat()
            }
        })
        TIMHelper.getInstance().setMessageSendListener(object : TIMHelper.OnMessageSendListener {
            override fun onSendSuccess(bean: ChatRoomBean?) {
                // Only on a successful send is the message shown, the keyboard closed and the
                // input cleared, so a send that never succeeds leaves the typed text in place.
                adapter.add(bean)
                adapter.notifyDataSetChanged()
                KeyboardUtil.closeKeyboard(activity)
                edit_message.setText("")
                // Scrolls to the last item; with an empty adapter the position would be -1.
                linearLayoutManager.scrollToPositionWithOffset(adapter.count-1,Int.MIN_VALUE)
            }
        })
        TIMHelper.getInstance().setNewMessageListener(object : TIMHelper.OnNewMessageListener {
            override fun onNewMessage(list: List<ChatRoomBean?>?) {
                adapter.addAll(list)
                linearLayoutManager.scrollToPositionWithOffset(adapter.count-1,Int.MIN_VALUE)
            }

        })
        btn_chat_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                XPopup.Builder(context)
                        .asCustom(ShareDialog(activity as BaseActivity))
                        .show()
            }
        })
        edit_message.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-free emptiness check only: an empty field sends nothing, and the
                    // text is read again for the actual send.
                    if (!HUtil.ValueOf(edit_message).isNullOrEmpty()) {
                        TIMHelper.getInstance().sendTextMessage(HUtil.ValueOf(edit_message))
                    }
                }
                // Returning false leaves the action unconsumed, so the IME's default handling
                // still runs after a send.
                return false
            }
        })
        btn_chat_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // request code 21 is matched in onActivityResult
                PictureSelector.create(this@LiveChatRoomFragment, 21)
                        .selectPicture(true, -1, -1, -1, -1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 21 that carry an Intent are handled here.
        if (requestCode == 21 && data != null) {
            val bean = data.getParcelableExtra<Parcelable>(PictureSelector.PICTURE_RESULT) as PictureBean
            // The picked picture's file path is what TIMHelper sends as the image message.
            TIMHelper.getInstance().sendImageMessage(bean.path)
        }
    }

    override fun onDestroy() {
        // Leaving the group before the base teardown pairs with the login2groupRoom call made in
        // initView.
        TIMHelper.getInstance().quitGroupRoom()
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_chat_room;
    }

    companion object {
        /**
         * The chat room is stored as a Serializable under "chatRoom", the same key initData reads
         * back.
         */
        fun newInstance(chatRoom: StudyBaseBean.ChatRoom.Data): LiveChatRoomFragment {
            val args = Bundle()
            val fragment = LiveChatRoomFragment()
            args.putSerializable("chatRoom", chatRoom)
            fragment.setArguments(args)
            return fragment
        }
    }

}
