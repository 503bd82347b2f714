// Stand-in for LoadSir 1.3 (com.kingja.loadsir), not served by Maven Central: customises a callback's view.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
