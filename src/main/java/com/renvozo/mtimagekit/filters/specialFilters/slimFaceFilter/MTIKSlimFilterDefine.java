package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

/**
 * Holds the MTIKSlimFilterDefine types.
 */
public class MTIKSlimFilterDefine {
    /**
     * Codes are explicit, so Thin_NULL maps to -1 while its ordinal is 0.
     */
    public enum  OperationType
    {
        Thin_NULL(-1),
        Thin_AUTO(0),
        Thin_CLASSIC(1),
        Thin_TWIST(2),
        Thin_Recover(3);

        private int m_value;

        OperationType(int value){
            m_value = value;
        }

        public int getValue(){
            return m_value;
        }
    }

    /**
     * Codes run from -1 to 5, so each code equals its ordinal minus one.
     */
    public enum  StepDataType
    {
        ErrorType(-1),
        Auto(0),
        Auto_Merge(1),
        Classic(2),
        Twist(3),
        Twist_Merge(4),
        Recover(5);

        private int m_value;

        StepDataType(int value){
            m_value = value;
        }

        public int getValue(){
            return m_value;
        }
    }
}
