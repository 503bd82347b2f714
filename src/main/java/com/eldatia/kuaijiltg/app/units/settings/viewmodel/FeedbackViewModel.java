/*
 * Builds the feedback screen's data from config values: a list of feedback entries plus two bottom
 * entries (online and call). After parsing, each bottom entry's number is filled from a separate
 * contact key.
 */
package com.eldatia.kuaijiltg.app.units.settings.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.util.List;

public class FeedbackViewModel extends ApiStructure {
    public List<Content> list;
    public Content online;
    public Content call;

    @Override
    public void load() {

        list = JSON.parseArray(Pdu.dp.get("u.settings.feedback.list"), Content.class);
        online = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.online"), Content.class);
        call = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.call"), Content.class);
        // The number is set only when parsing produced an object. It overwrites any number that
        // came from the parsed JSON.
        if (null != online)
            online.number = Pdu.dp.get("c.other.contact.qq.value");
        if (null != call)
            call.number = Pdu.dp.get("c.other.contact.service.value");
    }

    public static class Content implements Serializable {
        public String text;
        public String label;
        public String type;
        public String number;
    }
}
