// Stand-in for Aria 3.8's download annotations (com.arialyy.aria), not served by Maven Central: they mark a listener's
// methods; the listener proxy that calls them is kept by hand beside the listener, as Aria's processor would write it.
package com.arialyy.annotations;

public @interface Download {
    @interface onWait {
    }

    @interface onPre {
    }

    @interface onTaskStart {
    }

    @interface onTaskRunning {
    }

    @interface onTaskComplete {
    }

    @interface onTaskResume {
    }

    @interface onTaskCancel {
    }

    @interface onTaskFail {
    }

    @interface onTaskStop {
    }
}
