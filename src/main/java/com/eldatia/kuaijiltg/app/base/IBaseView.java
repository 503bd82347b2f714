/*
 * Hooks for container pages; BaseMainActivity calls bindLayout, initData, initView and doBusiness
 * in that order.
 */
package com.eldatia.kuaijiltg.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public interface IBaseView {

  @LayoutRes
  int bindLayout();

  void initData(@Nullable Bundle bundle);

  void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView);

  void doBusiness();
}
