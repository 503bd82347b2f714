/*
 * Base for container pages. onCreate inflates bindLayout and sets it as the content, then calls
 * initData with the intent extras, initView with the inflated view, and doBusiness, in that order.
 */
package com.eldatia.kuaijiltg.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.eldatia.kuaijiltg.app.pdu.base.BaseContainerUnitActivity;

/**
 * 容器页面基类: 依次 bindLayout, initData(容器参数), initView, doBusiness
 */
public abstract class BaseMainActivity extends BaseContainerUnitActivity implements IBaseView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
    setContentView(contentView);
    initData(getIntent().getExtras());
    initView(savedInstanceState, contentView);
    doBusiness();
  }
}
