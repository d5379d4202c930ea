package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

/**
 * Codes are explicit, so Thin_NULL maps to -1 while its ordinal is 0.
 */
public enum  MTIKSlimFilterDefine$OperationType
{
    Thin_NULL(-1),
    Thin_AUTO(0),
    Thin_CLASSIC(1),
    Thin_TWIST(2),
    Thin_Recover(3);

    private int m_value;

    MTIKSlimFilterDefine$OperationType(int value){
        m_value = value;
    }

    public int getValue(){
        return m_value;
    }
}
