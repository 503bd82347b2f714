/*
 * User record with a count, where need tells how far that count falls short of a given maximum.
 */
package com.eldatia.kuaijiltg.app.model;

public class MixedUserBean {
    public String id;
    public String nickname;
    public String portrait;
    public String key;
    public int number;

    public int need(int content_max) {
        // A maximum of 0 returns 0; otherwise the result is content_max minus number, e.g. 10 and
        // 3 give 7, and it goes negative once number passes the maximum.
        if(content_max==0) return 0;
        return content_max-number;
    }
}
