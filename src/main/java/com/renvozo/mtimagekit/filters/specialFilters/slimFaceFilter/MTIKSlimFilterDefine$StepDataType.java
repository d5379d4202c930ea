package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

/**
 * Codes run from -1 to 5, so each code equals its ordinal minus one.
 */
public enum  MTIKSlimFilterDefine$StepDataType
{
    ErrorType(-1),
    Auto(0),
    Auto_Merge(1),
    Classic(2),
    Twist(3),
    Twist_Merge(4),
    Recover(5);

    private int m_value;

    MTIKSlimFilterDefine$StepDataType(int value){
        m_value = value;
    }

    public int getValue(){
        return m_value;
    }
}
