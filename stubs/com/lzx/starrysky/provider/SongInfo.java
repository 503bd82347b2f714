// Stand-in for StarrySky's SongInfo (com.lzx.starrysky, not served): one playable item of the playlist.
package com.lzx.starrysky.provider;

public class SongInfo {

    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private Object tag;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
