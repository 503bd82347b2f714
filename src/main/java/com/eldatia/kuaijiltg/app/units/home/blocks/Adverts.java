/*
 * Shows the home advert carousel. bindUI keeps the banners from u.home.blocks_advertising.list
 * that may show on home and puts them in a ViewPager. It then starts a main-thread Handler loop
 * that moves one page every INTERVAL ms until pause is called. One static instance made by init is
 * shared: getViewHolder builds the row, bindUI fills it, start and pause drive the loop, and
 * destory stops the loop and drops the instance. Each tick moves whichever ViewPager bindUI stored
 * last.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.home.model.Banner;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告区块: u.home.blocks_advertising.list 中可显示的广告轮播, 点击执行其命令
 */
public class Adverts {
    private static final String BLOCK_ID = "blocks_advertising";
    private static final long INTERVAL = 4000;
    private static Adverts instance;
    private final Context context;
    /**
     * Posts on the main looper, so next() changes the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = this::next;
    private ViewPager viewPager;
    /**
     * Lets start skip when a turn is already scheduled, so repeated start calls do not stack extra
     * loops; pause clears it.
     */
    private boolean playing;

    private Adverts(Context context) {
        this.context = context;
    }

    public static Adverts init(Context context) {
        instance = new Adverts(context);
        return instance;
    }

    /**
     * 首页没有广告区块时返回一个空的轮播, 暂停与开始都不做什么
     */
    public static Adverts getInstance() {
        return instance != null ? instance : new Adverts(null);
    }

    public static void destory() {
        if (instance != null) instance.pause();
        instance = null;
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block_adverts, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewPager viewPager;

        ViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
        }
    }

    public boolean bindUI(ViewHolder holder) {
        List<Banner> banners = new ArrayList<>();
        List<Banner> all = JsonUtil.toJSONArray(Pdu.dp.get("u.home." + BLOCK_ID + ".list"), Banner.class);
        if (all != null) {
            for (Banner banner : all) {
                if (banner.canShowHome()) banners.add(banner);
            }
        }
        viewPager = holder.viewPager;
        viewPager.setAdapter(new BannerAdapter(banners));
        holder.itemView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        // Zero height as well as GONE keeps an empty carousel from taking any space in the home
        // list.
        holder.itemView.getLayoutParams().height = banners.isEmpty() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // If the loop is already playing, start returns at once. The running loop then carries on
        // with this new pager, because next reads the field each time.
        start();
        return !banners.isEmpty();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    public void start() {
        if (viewPager == null || playing) return;
        playing = true;
        handler.postDelayed(turn, INTERVAL);
    }

    private void next() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Turns only when there are two or more pages, and the modulo wraps: with 3 banners, page
        // 2 goes to (2+1)%3 = 0.
        if (adapter != null && adapter.getCount() > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
        }
        // Reposts even when nothing turned, so the loop keeps ticking until pause removes the
        // callback.
        handler.postDelayed(turn, INTERVAL);
    }

    private class BannerAdapter extends PagerAdapter {
        private final List<Banner> banners;

        BannerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.loadRound(context, image, banners.get(position).img);
            // Each page view captures its own position, so each image runs its own banner's cmd.
            image.setOnClickListener(v -> Pdu.cmd.run(context, banners.get(position).cmd));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
