package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

/**
 * Holds the MTIKWrinkleCleanFilterDefine types.
 */
public class MTIKWrinkleCleanFilterDefine {
    /**
     * getValue returns explicit codes 0 to 3, which currently match declaration order.
     */
    public enum OperationType {
        EFFECT_NULL(0),
        WRINKLE_CLEAN_MANUAL(1),
        WRINKLE_CLEAN_ERASE(2),
        WRINKLE_CLEAN_AUTO(3);

        private int m_value;

        OperationType(int value) {
            this.m_value = value;
        }

        public int getValue() {
            return this.m_value;
        }
    }
}
