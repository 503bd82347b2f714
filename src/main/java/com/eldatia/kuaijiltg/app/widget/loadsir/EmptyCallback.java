/*
 * Supplies the empty-state page for LoadSir from the view_empty layout and plays a short zoom-in
 * on its content container each time the page is attached; onAttach caches the views it finds, and
 * onDetach uses the cached container to clear animation.
 */
package com.eldatia.kuaijiltg.app.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.kuaijiltg.app.R;

public class EmptyCallback extends Callback {

    private ImageView image;

    private TextView text;

    private View animateView;

    @Override
    protected int onCreateView() {
        return R.layout.view_empty;
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onAttach(Context context, View view) {
        this.animateView = view.findViewById(R.id.linear_empty);
        this.image = view.findViewById(R.id.iv_empty_icon);
        this.text = view.findViewById(R.id.tv_empty_desc);

        // Both axes grow together from 80% to full size over 600 ms, slowing toward the end, so
        // the content appears to settle into place.
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f, 1f);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f, 1f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorSX).with(animatorSY);
        animatorSet.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Covers a detach that arrives before any attach has set the field.
        if (animateView != null) {
            animateView.clearAnimation();
        }
    }


    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

}
