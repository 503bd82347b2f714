/*
 * A plain holder for one message. Its five string fields are read and written only through getters
 * and setters, with no checks or conversions, so each field stays null until set.
 */
package com.eldatia.kuaijiltg.app.units.message.model;

/**
 * 消息: 有 cmd 时可查看详情
 */
public class MessageBean {
    private String id;
    private String title;
    private String content;
    /**
     * Kept exactly as the string given; nothing here parses it into a time.
     */
    private String addtime;
    private String cmd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
