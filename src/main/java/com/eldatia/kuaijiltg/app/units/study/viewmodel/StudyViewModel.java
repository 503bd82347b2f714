/*
 * View model for the study unit: load reads the four top-bar titles and a source string from
 * Pdu.dp by key, then asks Pdu.dp for a new submit queue named "all" and keeps the path it
 * returns.
 */
package com.eldatia.kuaijiltg.app.units.study.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean;

public class StudyViewModel extends ApiStructure {
    /**
     * Set only by load, to the string returned by newSubmitQueue.
     */
    public String curSubmitProgressPath;

    /**
     * Not assigned by load; it stays null until other code sets it.
     */
    public StudyBaseBean studyBase;
    public String vod_title;
    public String live_title;
    public String voice_title;
    public String ebook_title;
    public String source;

    @Override
    public void load() {
        vod_title = Pdu.dp.get("u.study.topbar.vod_title");
        live_title = Pdu.dp.get("u.study.topbar.live_title");
        voice_title = Pdu.dp.get("u.study.topbar.voice_title");
        ebook_title = Pdu.dp.get("u.study.topbar.ebook_title");
        source = Pdu.dp.get("u.study.main.source");
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
    }
}
