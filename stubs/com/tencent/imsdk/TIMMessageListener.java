// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): hears the messages that other members send.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
