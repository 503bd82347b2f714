// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk).
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Custom, GroupTips
}
