/*
 * Attaches the views of one task result row to the fields of a TaskResultAdapter.ViewHolder, and
 * detaches them again. The constructor finds 17 views in source by id. They cover the poster's
 * avatar, name and publish time, the text content, an image grid, video cover and play views, a
 * like control and audio playback controls. unbind may run only once, and it sets the same 17
 * fields back to null.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.GridViewForScrollView;
import com.eldatia.kuaijiltg.app.widget.ShadowLayout;

public class TaskResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so this field also guards against a second
   * unbind.
   */
  private TaskResultAdapter.ViewHolder target;

  @UiThread
  public TaskResultAdapter$ViewHolder_ViewBinding(TaskResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if source lacks the id or holds a view of another class, so the row
    // layout must contain all 17 ids with these types.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewForScrollView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.relativeVideo = Utils.findRequiredViewAsType(source, R.id.relative_video, "field 'relativeVideo'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ShadowLayout.class);
    // The audio views bound here are a play button, a seek bar, elapsed and total time texts, and
    // frameAudio, all taken from the same source view.
    target.btnAudioPlay = Utils.findRequiredViewAsType(source, R.id.btn_audio_play, "field 'btnAudioPlay'", ImageView.class);
    target.seekBarAudio = Utils.findRequiredViewAsType(source, R.id.seekBar_audio, "field 'seekBarAudio'", SeekBar.class);
    target.tvAudioPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_play_time, "field 'tvAudioPlayTime'", TextView.class);
    target.tvAudioTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_total_time, "field 'tvAudioTotalTime'", TextView.class);
    target.frameAudio = Utils.findRequiredViewAsType(source, R.id.frame_audio, "field 'frameAudio'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskResultAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views once the binding is
    // released.
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvPublishTime = null;
    target.tvContent = null;
    target.gridView = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.relativeVideo = null;
    target.ivLike = null;
    target.tvLikeNumber = null;
    target.linearLike = null;
    target.parent = null;
    target.btnAudioPlay = null;
    target.seekBarAudio = null;
    target.tvAudioPlayTime = null;
    target.tvAudioTotalTime = null;
    target.frameAudio = null;
  }
}
