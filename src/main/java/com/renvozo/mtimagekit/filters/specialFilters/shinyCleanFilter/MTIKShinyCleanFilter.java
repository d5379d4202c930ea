/*
 * Declares a shiny-clean filter with an AUTO/MANUAL/NULL type enum. filterToModel returns null,
 * and the no-argument constructor assigns no native handle.
 */
package com.renvozo.mtimagekit.filters.specialFilters.shinyCleanFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKShinyCleanFilter extends MTIKFilter {

    public MTIKShinyCleanFilter(long ptr) {
        super(ptr);
    }

    public enum ShinyCleanType {
        AUTO,
        MANUAL,
        NULL,
    }

    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    public MTIKShinyCleanFilter() {
    }
}
