/*
 * Plain holder of public string fields that all start null. Nothing in this class sets or reads
 * them.
 */
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

@Keep
public class MTIKNetHeader {
    public String entrance;
    public String level1;
    public String level2;
    public String level3;
    public String level4;
    public String gid;
    public String app_id;
    public String os_type;
    public String country_id;
}
