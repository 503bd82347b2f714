/*
 * Holds one note and its question, with the avatar defaulting to the user's profile icon from
 * Pdu.dp and the display name defaulting to a fixed label.
 */
package com.eldatia.kuaijiltg.app.units.notes.model;

import cn.net.liantigou.pdu.Pdu;

public class NotesBean {
    public String id;
    public String qid;
    public String portrait = Pdu.dp.get("p.user.profile.icon");
    public String nickname = "我发表于";
    public String content;
    public String addtime;
    public String question;
}
