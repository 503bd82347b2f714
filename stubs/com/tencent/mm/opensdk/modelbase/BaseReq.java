// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); see WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

/**
 * Unlike the WeChat SDK's BaseReq, this declares no getType or checkArgs, so a request built here
 * carries no type and is never checked.
 */
public abstract class BaseReq {
}
