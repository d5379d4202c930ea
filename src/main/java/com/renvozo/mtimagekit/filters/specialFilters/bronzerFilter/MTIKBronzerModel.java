package com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter;

/**
 * Holds the MTIKBronzerModel types.
 */
public class MTIKBronzerModel {
    /**
     * Each explicit value equals the constant's ordinal. getValue returns the stored value, so
     * reordering the constants would not change it.
     */
    public enum ScrawMode {
        Bronzer_NULL(0),
        Bronzer_GROOMING(1),
        Bronzer_HIGHLIGHT(2),
        Bronzer_HAIRCOLOR(3),
        Bronzer_ERASER(4),
        Bronzer_MAKEUP(5),
        Bronzer_COLORS(6);

        private int m_value;



        private ScrawMode(int value){
            this.m_value = value;
        }

        /**
         * Returns the fixed code given in the constructor, not ordinal().
         */
        public int getValue() {
            return m_value;
        }
    }
}
