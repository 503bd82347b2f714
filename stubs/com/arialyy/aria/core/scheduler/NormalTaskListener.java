// Stand-in for Aria 3.8's listener proxy base (com.arialyy.aria), not served by Maven Central: the download queue
// reports each task's changes to a registered object through its proxy.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public abstract void onWait(TASK task);

    public abstract void onPre(TASK task);

    public abstract void onTaskStart(TASK task);

    public abstract void onTaskRunning(TASK task);

    public abstract void onTaskComplete(TASK task);

    public abstract void onTaskResume(TASK task);

    public abstract void onTaskCancel(TASK task);

    public abstract void onTaskFail(TASK task, Exception e);

    public abstract void onTaskStop(TASK task);

    public abstract void setListener(Object obj);
}
