// Stand-in for LoadSir 1.3 (com.kingja.loadsir), not served by Maven Central: marks the success state, where the target itself shows.
package com.kingja.loadsir.callback;

public final class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
