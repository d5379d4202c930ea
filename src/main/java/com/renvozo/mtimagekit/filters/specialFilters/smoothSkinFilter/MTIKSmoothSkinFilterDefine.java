package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter;

/**
 * Holds the MTIKSmoothSkinFilterDefine types.
 */
public class MTIKSmoothSkinFilterDefine {
    /**
     * Codes are explicit and can differ from ordinals. Use getValue, not ordinal().
     */
    public enum  OperationType
    {
        EFFECT_NULL(0),
        SMOOTH_SKIN_AUTO(0),
        SMOOTH_SKIN_MANUAL(1);

        private int m_value;

        OperationType(int value){
            m_value = value;
        }

        public int getValue(){
            return m_value;
        }
    }
}
