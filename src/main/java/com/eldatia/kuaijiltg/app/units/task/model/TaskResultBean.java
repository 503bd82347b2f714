/*
 * Holds one clock-in result with its author, text, media and praise state, where the praise flags
 * are ints and 1 means true. reverselike changes the flag and the count only in this object.
 */
package com.eldatia.kuaijiltg.app.units.task.model;

import com.lzx.starrysky.provider.SongInfo;

import java.io.File;
import java.util.List;

public class TaskResultBean {

    public String id;       //评论id
    public String portrait; //用户头像
    public String nickname; //用户昵称
    public String time;     //评论时间
    public String content;  //打卡内容
    public List<String> img;    //图片
    public String video;    //视频
    public String voice;    //音频
    public SongInfo songInfo; //音频信息
    public int duration;    //音频时长
    public int position;    //音频播放位置
    public File video_thumb;//视频缩略图
    public int can_praised;     //评论是否可被点赞
    public int is_praised;      //当前用户是否点赞
    public int praise;      //点赞数
    public int buffered;

    /**
     * 评论是否可被点赞
     */
    public boolean canPraise() {
        return can_praised == 1;
    }

    //是否已点赞
    public boolean isPraise() {
        // Any value other than 1, including the int default 0, counts as not praised.
        return is_praised == 1 ? true : false;
    }

    //点赞或取消点赞
    public void reverselike() {
        // Keeps the count in step with the flag. With praise 5 and not praised, a call gives
        // is_praised 1 and praise 6, and a second call gives 0 and 5. canPraise is not checked,
        // and the count has no lower bound.
        if (isPraise()) {
            is_praised = 0;
            praise = praise - 1;
        } else {
            is_praised = 1;
            praise = praise + 1;
        }
    }

}
