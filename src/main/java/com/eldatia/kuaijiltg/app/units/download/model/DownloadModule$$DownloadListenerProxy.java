/*
 * Forwards each download task callback it receives to the same-named method of the DownloadModule
 * passed to setListener. setListener must run before any callback arrives, because every method
 * dereferences that object. The failure callback drops its exception, since the module's handler
 * takes only the task.
 */
package com.eldatia.kuaijiltg.app.units.download.model;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadModule$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  /**
   * The module that receives every forwarded event; it is set only through setListener.
   */
  private DownloadModule obj;

  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  /**
   * Only the task is passed on; the exception is not forwarded to the module.
   */
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  public void onTaskResume(DownloadTask task) {
    obj.onTaskResume(task);
  }

  /**
   * The cast throws ClassCastException if anything other than a DownloadModule is passed.
   */
  public void setListener(Object obj) {
    this.obj = (DownloadModule) obj;
  }
}
