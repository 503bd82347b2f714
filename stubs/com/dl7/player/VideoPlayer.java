// Stand-in for the dl7 fork's full-screen player page (com.dl7.player.VideoPlayer, not served): a page holding the
// IjkPlayerView stand-in, which plays the given source under its title.
package com.dl7.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dl7.player.media.IjkPlayerView;

public class VideoPlayer extends Activity {

    public static void play(Context context, String title, String url) {
        context.startActivity(new Intent(context, VideoPlayer.class).putExtra("title", title).putExtra("url", url));
    }

    private IjkPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new IjkPlayerView(this);
        setContentView(playerView);
        playerView.setBackListener(this::finish);
        playerView.init().setTitle(getIntent().getStringExtra("title"))
                .setVideoSource(null, getIntent().getStringExtra("url"), null, null, null).start();
    }

    @Override
    protected void onDestroy() {
        playerView.onDestroy();
        super.onDestroy();
    }
}
