// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player), not served by Maven Central: the player interface's
// info listener, as IjkPlayerView reports through it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
