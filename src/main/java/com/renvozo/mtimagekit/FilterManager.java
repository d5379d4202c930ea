/*
 * Holds no filters: the constructor and attachManager do nothing, and getFilters returns null.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

public class FilterManager {

    protected FilterManager() {

    }

    public ArrayList<MTIKFilter> getFilters() {
        return null;
    }

    protected void attachManager(MTIKManager manager) {
    }
}
