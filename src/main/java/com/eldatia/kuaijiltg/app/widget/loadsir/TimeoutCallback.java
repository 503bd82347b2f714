/*
 * Supplies the timeout page for LoadSir from the view_time_out layout. At view creation it wires
 * the page's retry button to the reload listener held by the library base class. On attach it
 * zooms the icon in the same way as the empty page. The click handler reads the listener by
 * reflection through get.
 */
package com.eldatia.kuaijiltg.app.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.kuaijiltg.app.R;

import java.lang.reflect.Field;

public class TimeoutCallback extends Callback {
    private View animateView;


    @Override
    protected int onCreateView() {
        return R.layout.view_time_out;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        view.findViewById(R.id.timeOut_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each click rather than at view creation, so it uses
                // whatever listener the base class holds at that moment.
                OnReloadListener onReloadListener = (OnReloadListener) get(TimeoutCallback.this, "onReloadListener");
                onReloadListener.onReload(v);
            }
        });
    }

    @Override
    public void onAttach(Context context, View view) {
        this.animateView = view.findViewById(R.id.iv_empty_icon);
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
        if (animateView != null) {
            animateView.clearAnimation();
        }
    }

    /**
     * Reads the named field as declared on the immediate superclass of the object's runtime class,
     * so base-class fields are found only for direct subclasses such as TimeoutCallback. If the
     * field is missing or can't be read, it prints the stack trace and returns null.
     */
    public static Object get(Object object, String name) {
        Class superClass = object.getClass().getSuperclass();
        Callback callback = (Callback) superClass.cast(object);
        try {
            Field field = superClass.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
