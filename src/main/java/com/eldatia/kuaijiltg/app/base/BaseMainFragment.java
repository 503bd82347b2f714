/*
 * Base for tab fragments. It listens on the default EventBus for SubjectGroupEvent, from onCreate
 * until onDestroy. When an event reports a change and the view has been initiated, it rebuilds its
 * unit data on the main thread.
 */
package com.eldatia.kuaijiltg.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.eldatia.kuaijiltg.app.event.SubjectGroupEvent;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主容器 (MainPage) 中各标签页的页面片段基类; 用户改选科类后各标签页按新科类重新加载
 */
public abstract class BaseMainFragment extends BaseUnitFragment {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubjectGroupEvent(SubjectGroupEvent event) {
    if (event.getChanged() && isViewInitiated) constructUnitData();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
