// Stand-in for Umeng Share's platform list (com.umeng.socialize.bean), not served by Maven Central.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
