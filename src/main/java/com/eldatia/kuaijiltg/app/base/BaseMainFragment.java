package com.eldatia.kuaijiltg.app.base;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;

/**
 * 主容器 (MainPage) 中各标签页的页面片段基类
 */
public abstract class BaseMainFragment extends BaseUnitFragment {
}
