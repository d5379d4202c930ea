/*
 * Declares the eliminate pen filter and its enum of effect modes. It has no native calls, and
 * filterToModel returns null.
 */
package com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKEliminatePenFilter extends MTIKFilter {

    public enum MTEliminateType {
        /**
         * MTIKNoneEffect has ordinal 0, and the other five follow as 1 to 5 in declared order.
         */
        MTIKNoneEffect,

        //克隆图章效果
        MTIKEliminateCloneStamp,
        //笔刷消除效果
        MTIKEliminatePen,

        //区域消除效果
        MTIKEliminateAreaSelectFinish,

        //ai大笔刷效果
        MTIKAISmearPen,
        //ai大矩形效果
        MTIKAISmearRect,

    }

    public MTIKEliminatePenFilter() {
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    public MTIKEliminatePenFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
