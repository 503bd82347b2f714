// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): a message of one or more parts.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String senderNickname;

    /** @return 0 when added, 1 for a null part */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSenderNickname() {
        return senderNickname;
    }
}
