// Stand-in for LoadSir 1.3 (com.kingja.loadsir), not served by Maven Central: wraps a target view so state views can cover it.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public LoadService register(Object target) {
        return register(target, null);
    }

    public LoadService register(Object target, Callback.OnReloadListener listener) {
        if (!(target instanceof View)) throw new IllegalArgumentException("LoadSir target must be a View: " + target);
        return new LoadService<>((View) target, listener);
    }
}
