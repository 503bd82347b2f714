/*
 * Describes one cached video item. It is stored as JSON in a download task's extend field and
 * matched on productNo, no and type. Its folder and file path are built from those fields and the
 * url.
 */
package com.eldatia.kuaijiltg.app.units.download.model;

import com.eldatia.kuaijiltg.app.Config;

import java.io.Serializable;
import java.util.List;

/**
 * 视频缓存
 */
public class VCacheBean implements Serializable {

    /**
     * 产品编号
     */
    public String productNo;

    /**
     * 列表序号
     */
    public int group;

    /**
     * 缓存编号
     */
    public String no;

    /**
     * 缓存标题
     */
    public String name;

    /***
     * 缓存文件地址
     */
    public String url;

    /**
     * 缓存文件大小
     */
    public String size;

    /**
     * 缓存时间
     */
    public String time;

    /**
     * 缓存类型
     */
    public String type;

    //m3u8
    public String m3u8;

    public String getCacheFolder() {
        // For example, productNo "P1", type "v" and no "3" give the download root plus "P1/v/3/".
        return Config.VIDEO_DOWNLOAD_PATH + productNo + "/" + type + "/" + no + "/";
    }

    public String getCachePath() {
        // The substring keeps the last url segment with its leading slash, so a url ending in
        // "/v/a.mp4" appends "/a.mp4" to the folder. A url with no slash makes lastIndexOf return
        // -1, and substring then throws.
        return getCacheFolder() + url.substring(url.lastIndexOf("/"));
    }

    /**
     * 是否选中（批量操作使用）
     */
    public boolean check;

    /**
     * 子项
     */
    public List<VCacheBean> child;

    {
        // The initializer starts no as empty, so a bean whose no is never assigned compares as ""
        // rather than null.
        no = "";
    }

}
