/*
 * Supplies the loading page for LoadSir from the view_loading layout and tints its indeterminate
 * spinner with the theme's primary color each time the page is attached.
 */
package com.eldatia.kuaijiltg.app.widget.loadsir;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class LoadingCallback extends Callback {

    private ProgressBar progressBar;

    @Override
    protected int onCreateView() {
        return R.layout.view_loading;
    }

    @Override
    // onAttach被调用在onSuccess之前;如果onSuccess,onSuccessVisibility()为true,则也会显示
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        progressBar = view.findViewById(R.id.progress);
        // The color is read on every attach, not once at view creation, so the spinner takes
        // whatever Theme returns at that moment.
        ColorStateList csl = ColorStateList.valueOf(Theme.instance().color(R.color.primary));
        progressBar.setIndeterminateTintList(csl);
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {//返回true,回调onReload()方法
        return true;
    }

    @Override
    public boolean getSuccessVisible() {//如果要显示在success页面之上，则返回true
        // Keeps the library default for whether this page shows over the success content.
        return super.getSuccessVisible();
    }
}
