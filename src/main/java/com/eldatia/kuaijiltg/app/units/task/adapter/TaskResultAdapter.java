/*
 * Binds task results into list rows, each of which may hold text, an image grid, a video and a
 * voice clip, and links the voice clips to the shared StarrySky player. addAll registers each item
 * that has a voice URL as a song whose id is the item id. A player listener starts and stops a
 * timer task, which copies the playing position, duration and buffered amount into the matching
 * item and redraws that row. setData draws the seek bar, time labels and play/pause icon from
 * those fields and from the player state, and passes like and video taps to an outside listener.
 * The constructor registers with the player, and removeTimerTask undoes that.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.task.model.TaskResultBean;
import com.eldatia.kuaijiltg.app.units.task.util.MediaUtils;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.GridViewForScrollView;
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse;
import com.eldatia.kuaijiltg.app.widget.ShadowLayout;
import com.eldatia.kuaijiltg.app.widget.player.AudioPlayerHelper;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class TaskResultAdapter extends RecyclerArrayAdapter<TaskResultBean> {

    /**
     * Shared by the player listener and the progress task: it starts on play and stops on pause,
     * stop, completion and error.
     */
    private TimerTaskManager timerTask;
    private Activity activity;
    /**
     * Kept in a field so removeTimerTask can unregister the same instance it added.
     */
    private OnPlayerEventListener playerEventListener;
    /**
     * Read directly by each row when tapped; while it is null, like and video taps do nothing.
     */
    public OnItemHandleListener onItemHandleListener;

    public TaskResultAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        timerTask = new TimerTaskManager();

        playerEventListener = new OnPlayerEventListener() {
            @Override
            public void onPlayerStart() {
                timerTask.startToUpdateProgress();
                // A full refresh lets every row redraw its icon from the player state, so the row
                // that started shows the stop icon and the other rows show play.
                notifyDataSetChanged();
            }

            @Override
            public void onPlayerPause() {
                timerTask.stopToUpdateProgress();
                notifyDataSetChanged();
            }

            @Override
            public void onPlayerStop() {
                // Unlike start, pause and completion, this does not refresh the list.
                timerTask.stopToUpdateProgress();
            }

            @Override
            public void onMusicSwitch(@NotNull SongInfo songInfo) {

            }

            @Override
            public void onPlayCompletion(@NotNull SongInfo songInfo) {
                timerTask.stopToUpdateProgress();
                // Progress updates stop, the player is told to pause, and every row then redraws
                // from the player's state.
                StarrySky.with().pauseMusic();
                notifyDataSetChanged();

            }

            @Override
            public void onBuffering() {
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                timerTask.stopToUpdateProgress();
            }
        };
        StarrySky.with().addPlayerEventListener(playerEventListener);

        TaskResultAdapter adapter = this;
        timerTask.setUpdateProgressTask(() -> {
            // The player returns long values, which are narrowed to int because the bean fields
            // and the SeekBar take ints.
            int position = (int) StarrySky.with().getPlayingPosition();
            int duration = (int) StarrySky.with().getDuration();
            int buffered = (int) StarrySky.with().getBufferedPosition();
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            // When nothing is playing there is no id to match, so no row is touched.
            if (songInfo != null) {

                // A linear scan by id: for example, if item 3's id equals the playing song id,
                // items 0 to 2 are checked, item 3 takes the three values, only row 3 is redrawn,
                // and the loop stops.
                for (int i = 0; i < adapter.getCount(); i++) {

                    if (TextUtils.equals(adapter.getItem(i).id, songInfo.getSongId())) {
                        adapter.getItem(i).position = position;
                        adapter.getItem(i).duration = duration;
                        adapter.getItem(i).buffered = buffered;
                        adapter.notifyItemChanged(i);
                        Log.e("audiodev", "i->" + i + ";getItem(i).id->" + adapter.getItem(i).id + ";songInfo.getSongId()->+" + songInfo.getSongId() + ";position->" + position);
                        break;
                    }

                }

            }
        });
    }

    @Override
    public void addAll(Collection<? extends TaskResultBean> collection) {

        // Each pass calls toArray again and takes element i. The tag is i within this batch, not
        // within the whole list, so a second batch of two items gets tags 0 and 1 again.
        for (int i = 0; i < collection.size(); i++) {
            TaskResultBean bean = (TaskResultBean) collection.toArray()[i];
            // Only items with a voice URL get a SongInfo. Other items keep whatever songInfo they
            // already had, and setData skips the audio binding when it is null.
            if (!TextUtils.isEmpty(bean.voice)) {
                bean.songInfo = new SongInfo();
                // The item id doubles as the song id, which is the key the progress task and
                // setData use to link player state back to a row.
                bean.songInfo.setSongId(bean.id);
                bean.songInfo.setSongUrl(bean.voice);
                bean.songInfo.setTag(i);
                //添加之前先删除
                StarrySky.with().removeSongInfo(bean.id);
                StarrySky.with().addSongInfo(bean.songInfo);
            }


        }


        // Songs are set up before the items reach the list, so rows drawn from these items already
        // see songInfo.
        super.addAll(collection);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnItemHandleListener(OnItemHandleListener onItemHandleListener) {
        this.onItemHandleListener = onItemHandleListener;
    }


    /**
     * After this call the progress task is gone and player events no longer reach the adapter, so
     * rows stop updating from playback.
     */
    public void removeTimerTask() {
        timerTask.removeUpdateProgressTask();
        StarrySky.with().removePlayerEventListener(playerEventListener);
    }


    class ViewHolder extends BaseViewHolder<TaskResultBean> {

        @BindView(R.id.parent)
        ShadowLayout parent;
        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_publish_time)
        TextView tvPublishTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gridView)
        GridViewForScrollView gridView;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;
        @BindView(R.id.relative_video)
        RelativeLayout relativeVideo;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_number)
        TextView tvLikeNumber;
        @BindView(R.id.linear_like)
        LinearLayout linearLike;


        @BindView(R.id.btn_audio_play)
        ImageView btnAudioPlay;
        @BindView(R.id.seekBar_audio)
        SeekBar seekBarAudio;
        @BindView(R.id.tv_audio_play_time)
        TextView tvAudioPlayTime;
        @BindView(R.id.tv_audio_total_time)
        TextView tvAudioTotalTime;

        @BindView(R.id.frame_audio)
        FrameLayout frameAudio;


        /**
         * Rebuilt on every setData call, so a recycled row never keeps the images of its previous
         * item.
         */
        private ImageGridAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_result);
            ButterKnife.bind(this, itemView);

            //定制seekbar
            LayerDrawable drawable = (LayerDrawable) seekBarAudio.getProgressDrawable();
            drawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
            drawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
            drawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            seekBarAudio.getThumb().setColorFilter(Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC);
            seekBarAudio.invalidate();


        }


        @Override
        public void setData(TaskResultBean bean) {
            ImageLoad.loadCircle(getContext(), ivUserAvatar, bean.portrait);
            tvUserName.setText(bean.nickname);
            tvPublishTime.setText(bean.time);
            tvContent.setText(bean.content);
            tvLikeNumber.setText("" + bean.praise);

            // The max is set before the progress because a SeekBar clamps progress to its max. For
            // example, with an old max of 0, setting progress 5000 first would be cut to 0.
            if (seekBarAudio.getMax() != bean.duration) {
                seekBarAudio.setMax(bean.duration);
            }

            seekBarAudio.setProgress(bean.position);
            seekBarAudio.setSecondaryProgress(bean.buffered);
            tvAudioPlayTime.setText(AudioPlayerHelper.Companion.longTimeToString(bean.position));

            if (bean.songInfo != null) {
                // When the song has no name, the helper fills the label with the clip's duration.
                // Otherwise the name is shown in the total-time label.
                if (TextUtils.isEmpty(bean.songInfo.getSongName())) {
                    AudioPlayerHelper.Companion.setAudioDuration(bean.songInfo, tvAudioTotalTime);
                } else {
                    tvAudioTotalTime.setText(bean.songInfo.getSongName());
                }

                if (StarrySky.with().isCurrMusicIsPlaying(bean.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                } else if (StarrySky.with().isCurrMusicIsPaused(bean.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                } else {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                    tvAudioPlayTime.setText("00:00");
                    seekBarAudio.setProgress(0);
                }

                // The tap reads the player state at click time, not bind time: it pauses the
                // playing song, resumes a paused one, or starts this song by its id.
                btnAudioPlay.setOnClickListener(v -> {
                    if (StarrySky.with().isCurrMusicIsPlaying(bean.songInfo.getSongId())) {
                        StarrySky.with().pauseMusic();
                    } else if (StarrySky.with().isCurrMusicIsPaused(bean.songInfo.getSongId())) {
                        StarrySky.with().restoreMusic();
                    } else {
                        StarrySky.with().playMusicById(bean.songInfo.getSongId());
                    }
                });
            }
            // In ONLY_SHOW mode the grid only reacts to taps, which is why onRemove and onAdd
            // below are empty.
            adapter = new ImageGridAdapter(getContext(), gridView, ImageGridAdapter.ONLY_SHOW);
            adapter.addAllToString(bean.img);

            // The thumbnail is made from the video only once and cached on the bean, so later
            // binds load bean.video_thumb directly.
            if (!TextUtils.isEmpty(bean.video) && bean.video_thumb == null) {
                MediaUtils.getImageForVideo(bean.video, thumb -> {
                    bean.video_thumb = thumb;
                    ImageLoad.load(getContext(), ivVideoCover, bean.video_thumb);
                });
            } else {
                ImageLoad.load(getContext(), ivVideoCover, bean.video_thumb);
            }

            // Each section is hidden when its data is empty, and the like area is hidden when the
            // bean disallows praise.
            tvContent.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
            gridView.setVisibility(bean.img == null || bean.img.size() == 0 ? View.GONE : View.VISIBLE);
            relativeVideo.setVisibility(TextUtils.isEmpty(bean.video) ? View.GONE : View.VISIBLE);
            frameAudio.setVisibility(TextUtils.isEmpty(bean.voice) ? View.GONE : View.VISIBLE);
            linearLike.setVisibility(bean.canPraise() ? View.VISIBLE : View.GONE);

            if (bean.isPraise()) {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.secondary));
            } else {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_un_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.common999));
            }
            adapter.setOnHandleListener(new ImageGridAdapter.OnHandleListener() {
                @Override
                public void onClick(int position) {
                    // Opens the photo browser at the tapped index, with every image in the grid
                    // available for paging.
                    PhotoBrowse.getInstance(getContext(), gridView, R.id.itemImage_image, position, adapter.getAllData()).show();
                }

                @Override
                public void onRemove(int position) {

                }

                @Override
                public void onAdd() {

                }
            });


            linearLike.setOnClickListener(v -> {
                // getDataPosition is read at tap time, so the position passed out matches the
                // row's item at that moment.
                if (outerAdapter().onItemHandleListener != null) {
                    outerAdapter().onItemHandleListener.onLike(getDataPosition());
                }
            });


            relativeVideo.setOnClickListener(v -> {
                if (outerAdapter().onItemHandleListener != null) {
                    outerAdapter().onItemHandleListener.onClickVideo(getDataPosition());
                }
            });

        }


        /**
         * Gives the lambdas a named route to the enclosing adapter and its listener field.
         */
        private TaskResultAdapter outerAdapter() {
            return TaskResultAdapter.this;
        }
    }


    /**
     * Implemented by the owning screen. Both callbacks receive the item's data position, which is
     * suitable for getItem.
     */
    public interface OnItemHandleListener {
        void onLike(int position);

        void onClickVideo(int position);
    }
}
