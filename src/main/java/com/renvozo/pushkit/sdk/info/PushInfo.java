/*
 * Serializable, cloneable holder for the fields of one push message. isLightPush decides from
 * scheme and pkg whether the message is aimed at a package other than the running app. toString
 * prints the raw payload when there is one, and otherwise a short id/uri/scheme summary.
 */
package com.renvozo.pushkit.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;

import app.systemprops.PushEnv;

/**
 * 推送内容实体类，包含 id uri scheme title desc extra payload
 */
public class PushInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -4867779046804605439L;

    public String id;       
    public String title;    
    public String desc;     
    public String url;      
    public String uri;      
    public String extra;    
    public String scheme;   
    public String pkg;      
    public String payload;  
    public String sound;    
    public long expire;     
    public String taskType; 

    public String bigPicture; 
    public String sdk_uri;    

    public String channelId; 

    public String attachment; 

    public PopInfo popInfo; 

    /**
     * True only when scheme and pkg are both non-empty and pkg differs, ignoring case, from the
     * package name of PushEnv.appContext. That context must be set before this is called.
     */
    public boolean isLightPush() {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        return !pkg.equalsIgnoreCase(PushEnv.appContext.getPackageName());
    }

    @Override
    public String toString() {
        // A non-empty payload is returned verbatim. Otherwise the summary joins only the non-empty
        // fields: id "7" with scheme "s" gives "id=7 scheme=s", and an empty id with uri "x" gives
        // " uri=x" with a leading space.
        if (!TextUtils.isEmpty(payload)) {
            return payload;
        }

        StringBuilder sb = new StringBuilder();
        sb
                // id
                .append(TextUtils.isEmpty(id) ? "" : ("id=" + id))
                // uri
                .append(TextUtils.isEmpty(uri) ? "" : (" uri=" + uri))
                // scheme
                .append(TextUtils.isEmpty(scheme) ? "" : (" scheme=" + scheme))
                .append(TextUtils.isEmpty(payload) ? "" : (" payload=" + payload))
        ;
        return sb.toString();
    }

    @Override
    public PushInfo clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so popInfo and the other references are shared
        // between the original and the copy.
        return (PushInfo) super.clone();
    }

}
