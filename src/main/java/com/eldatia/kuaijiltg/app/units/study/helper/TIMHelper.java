/*
 * Wraps the Tencent IM SDK for one live study chat room, covering login, joining the group,
 * sending text, image and join-notice messages, and turning incoming messages into ChatRoomBean
 * models. Callers use init to set the shared instance, then call login2groupRoom. That call logs
 * in, uploads the user's nickname and avatar, joins the group, opens the group conversation,
 * registers this object as the message listener and sends a join notice. The send methods need the
 * conversation that a successful join opens. Results reach the UI only through the three listener
 * interfaces, each held in a single field.
 */
package com.eldatia.kuaijiltg.app.units.study.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.units.study.model.ChatRoomBean;
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TIMMessageListener so that, once the group is joined, the SDK can hand this object
 * each incoming batch of messages.
 */
public class TIMHelper implements TIMMessageListener {

    /**
     * The single shared instance, created by init. getInstance returns null until init has run
     * once.
     */
    private static TIMHelper helper;

    private Context context;

    /**
     * Supplies the login account, the signature and the group id (chatroom) used by every SDK call
     * here. Each later call to init replaces it.
     */
    private StudyBaseBean.ChatRoom.Data chatRoom;

    /**
     * Read once in the constructor, so later calls to init keep the nickname and avatar taken when
     * the instance was first built.
     */
    private String nickname;
    private String avatar;

    public TIMHelper(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        this.context = context;
        this.chatRoom = chatRoom;

        // Reads the stored user profile, held as JSON under "p.user.profile", and keeps its
        // nickname and icon fields.
        JSONObject jsonObject = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        nickname = jsonObject.getString("nickname");
        avatar = jsonObject.getString("icon");
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. Later calls only
     * swap the context and chat room on the existing object.
     */
    public static synchronized TIMHelper init(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        if (helper == null) {
            helper = new TIMHelper(context, chatRoom);
        } else {
            helper.context = context;
            helper.chatRoom = chatRoom;
        }
        return helper;
    }

    public static TIMHelper getInstance() {
        return helper;
    }

    /**
     * 登录腾讯聊天室
     */
    public void login2groupRoom() {

        // Each later step (profile upload, joining the group, opening the conversation,
        // registering the listener) starts from this callback's onSuccess, so none of them runs if
        // login fails.
        TIMManager.getInstance().login(chatRoom.user.account, chatRoom.user.sig, new TIMCallBack() {//发起登录请求
            @Override
            public void onError(int code, String desc) {
                // Codes 6200 and 6208 get their own messages; any other code falls back to a
                // generic retry prompt.
                switch (code) {
                    case 6200:
                        Alert.open("登录失败，当前无网络");
                        break;
                    case 6208:
                        Alert.open("离线状态下被其他终端踢下线");
                        break;
                    default:
                        Alert.open("登录聊天室失败，请稍后重试");
                        break;
                }
            }

            @Override
            public void onSuccess() {
                // The profile upload and the join request start together, and the join does not
                // wait for the upload's result.
                Logger.d("tim login success ->" + chatRoom.chatroom);
                // 上传用户信息
                updateUserName();

                // 跟腾讯的群组建立连接
                TIMGroupManager.getInstance().applyJoinGroup(chatRoom.chatroom, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(context, "加入聊天室失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("tim applyJoinGroup success");

                        // This is the only place that sets conversation, so every send method hits
                        // its null check and stops until a join has succeeded.
                        conversation = TIMManager.getInstance()
                                .getConversation(
                                        TIMConversationType.Group,
                                        chatRoom.chatroom
                                );

                        // The listener is registered only after the join, so onNewMessages starts
                        // receiving once the group session exists. sendJoinTips runs after the
                        // conversation is assigned so that its null check passes.
                        TIMManager.getInstance().addMessageListener(TIMHelper.this);
                        sendJoinTips();
                    }
                });
            }    //登录成功

        });
    }

    /**
     * 退出聊天室
     */
    public void quitGroupRoom() {
        // Leaves the group in the current chatRoom. Both outcomes are only logged, and no listener
        // is told.
        TIMGroupManager.getInstance().quitGroup(chatRoom.chatroom, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("quitGroup error");
            }

            @Override
            public void onSuccess() {
                Logger.d("quitGroup success");
            }
        });
    }

    /**
     * Group conversation for the current chat room, set by a successful join in login2groupRoom.
     */
    private TIMConversation conversation;

    /**
     * 发送加入提醒
     */
    public void sendJoinTips() {
        //创建消息
        TIMMessage msg = new TIMMessage();

        // Uses the nickname field taken at construction, not a fresh profile read as the text and
        // image senders do.
        String content = nickname + " 加入直播互动";

        // custom
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The notice travels as UTF-8 bytes in a custom element; onNewMessages decodes Custom
            // elements back with the same charset.
            elem.setData(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            // A nonzero result from addElement drops the message without any alert.
            return;
        }
        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code列表请参见错误码表
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Logger.d("send message success.");

                // The local copy is built from the sent content and the sender's own nickname,
                // typed Custom to match how received notices are shown.
                ChatRoomBean model = new ChatRoomBean();
                model.type = TIMElemType.Custom;
                model.name = nickname;
                model.text = content;

                if (messageSendListener != null) {
                    messageSendListener.onSendSuccess(model);
                }
            }
        });
    }

    public void sendTextMessage(String message) {
        // Null or empty text is ignored, and nothing is sent.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        //创建消息
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);

        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code列表请参见错误码表
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Logger.d("send message success. ");

                ChatRoomBean model = new ChatRoomBean();
                // Reads the profile again here, so the shown name follows the current profile and
                // not the nickname field.
                JSONObject jsonObject = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
                String nickname = jsonObject.getString("nickname");
                jsonObject.getString("icon");

                model.type = TIMElemType.Text;
                model.name = nickname;
                model.text = message;

                if (messageSendListener != null) {
                    messageSendListener.onSendSuccess(model);
                }
            }
        });//发送消息，结果回调
    }


    public void sendImageMessage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Logger.d(imagePath);
        //创建消息
        TIMMessage msg = new TIMMessage();

        TIMImageElem elem = new TIMImageElem();
        elem.setPath(imagePath);
        elem.setLevel(1);

        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        // The "sending" alert appears before the request leaves, and the send callbacks replace it
        // with the final result.
        Alert.open("正在发送...");

        // The image item is built from the local file path, not a server URL.
        ChatRoomBean model = new ChatRoomBean();
        JSONObject jsonObject = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        String nickname = jsonObject.getString("nickname");
        jsonObject.getString("icon");

        model.type = TIMElemType.Image;
        model.name = nickname;
        model.image = new ChatRoomBean.Image(imagePath);

        // Unlike the text path, the listener gets the image item before the send finishes. If the
        // send later fails, only an alert is shown and the listener is not told.
        if (messageSendListener != null) {
            messageSendListener.onSendSuccess(model);
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code列表请参见错误码表
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Logger.d("send message success. ");
                Alert.open("发送成功");
            }
        });//发送消息，结果回调
    }

    /**
     * 刷新群成员数量
     */
    public void refreshGroupNumber() {
        // Replaces the SDK user config with one whose group event listener, on any group event,
        // fetches details for the current chat room only.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig()
                .setGroupEventListener(elem -> {
                    List<String> groups = new ArrayList<>();
                    groups.add(chatRoom.chatroom);

                    TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                            if (onGroupMemberChangedListener != null) {
                                // Only one group id was requested, so the first result is read.
                                long memberNum = timGroupDetailInfoResults.get(0).getMemberNum();

                                // A count above one is lowered by one: 5 members report 4. Counts
                                // of 1 or 0 pass through unchanged.
                                if (memberNum > 1) {
                                    memberNum -= 1;
                                }
                                onGroupMemberChangedListener.onChanged(memberNum);
                            }
                        }
                    });
                }));
    }

    /**
     * 上传用户信息
     */
    private void updateUserName() {
        // Reads the profile fresh on each call, so the uploaded nick and image match the stored
        // profile at login time.
        JSONObject jsonObject = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        String nickname = jsonObject.getString("nickname");
        String avatar = jsonObject.getString("icon");

        // 上报姓名和头像
        HashMap<String, Object> profile = new HashMap<>();
        // Tag_Profile_IM_Nick and Tag_Profile_IM_Image are the IM profile keys for the nickname
        // and avatar image.
        profile.put("Tag_Profile_IM_Nick", nickname);
        profile.put("Tag_Profile_IM_Image", avatar);

        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Logger.d("upload user profile failed");
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 接受消息回调
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Flattens the batch: each Text, Image or Custom element becomes one model, so a message
        // with two such elements adds two entries. Elements of other types are skipped.
        List<ChatRoomBean> models = new ArrayList<>();

        for (TIMMessage msg : msgs) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                TIMElemType type = elem.getType(); // 消息类型
                Logger.d("type:" + elem.getType() + ";sender:" + msg.getSenderNickname());

                // 区分消息类型
                if (type == TIMElemType.Text) {
                    TIMTextElem textElem = (TIMTextElem) elem;

                    ChatRoomBean model = new ChatRoomBean();
                    model.type = elem.getType();
                    model.name = msg.getSenderNickname();
                    model.text = textElem.getText();

                    models.add(model);
                } else if (type == TIMElemType.Image) {
                    TIMImageElem imageElem = (TIMImageElem) elem;

                    ChatRoomBean model = new ChatRoomBean();
                    model.type = elem.getType();
                    model.name = msg.getSenderNickname();
                    // Shows the URL of the first entry in the image's list of stored versions.
                    model.image = new ChatRoomBean.Image(
                            imageElem.getImageList().get(0).getUrl()
                    );

                    models.add(model);
                } else if (type == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;

                    ChatRoomBean model = new ChatRoomBean();
                    model.type = elem.getType();
                    model.name = msg.getSenderNickname();
                    try {
                        // If decoding throws, model.text stays unset, but the model is still
                        // added.
                        model.text = new String(customElem.getData(), "UTF-8"); // 将字节数组转化为字符串
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    models.add(model);
                }
            }
        }

        // 通知更新
        if (newMessageListener != null) {
            // Called for every batch, even one whose list is empty because no element had a
            // handled type.
            newMessageListener.onNewMessage(models);
        }

        // Returns false for every batch, whatever the content.
        return false;
    }

    /**
     * Each listener slot holds one callback, so calling a setter replaces the previous one.
     */
    private OnMessageSendListener messageSendListener;
    private OnNewMessageListener newMessageListener;

    /**
     * 消息发送回调
     */
    public interface OnMessageSendListener {
        void onSendSuccess(ChatRoomBean msg);
    }

    public void setMessageSendListener(OnMessageSendListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }

    /**
     * 接收消息回调
     */
    public interface OnNewMessageListener {
        void onNewMessage(List<ChatRoomBean> msgs);
    }

    public void setNewMessageListener(OnNewMessageListener newMessageListener) {
        this.newMessageListener = newMessageListener;
    }

    /**
     * 群成员变化回调
     */
    public interface OnGroupMemberChangedListener {
        void onChanged(long count);
    }

    /**
     * Package-private, unlike the other listener fields, and read only inside the group-info
     * callback of refreshGroupNumber.
     */
    OnGroupMemberChangedListener onGroupMemberChangedListener;

    public void setOnGroupMemberChangedListener(OnGroupMemberChangedListener onGroupMemberChangedListener) {
        this.onGroupMemberChangedListener = onGroupMemberChangedListener;
    }
}
