/*
 * Holds one labelled link entry that Gson can fill from JSON under either key scheme, or that code
 * builds with a literal name or a string resource id; getDisplayName resolves whichever of the two
 * the entry carries.
 */
package com.renvozo.library.account.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * 带名称、链接和标签的条目
 */
public class AccountSdkItemBean {

    @SerializedName(value = "name", alternate = {"key"})
    private String name;

    @SerializedName(value = "url", alternate = {"value"})
    private String url;

    @SerializedName(value = "label")
    private String label;

    @SerializedName(value = "nameId")
    private int nameResId;

    public AccountSdkItemBean(String name, String url, String label) {
        this.name = name;
        this.url = url;
        this.label = label;
    }

    public AccountSdkItemBean(int nameResId, String url, String label) {
        this.nameResId = nameResId;
        this.url = url;
        this.label = label;
    }

    /**
     * A nonzero nameResId wins over the literal name, and 0 means there is no resource, so an
     * entry built with the String constructor, where nameResId stays 0, returns name, which may be
     * null.
     */
    public String getDisplayName(Context context) {
        if (nameResId != 0) {
            return context.getString(nameResId);
        }
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }
}
