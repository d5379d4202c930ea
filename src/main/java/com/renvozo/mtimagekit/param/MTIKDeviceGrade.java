package com.renvozo.mtimagekit.param;

/**
 * Position equals the grade number, so GRADE_1 to GRADE_3 sit at 1 to 3 and unknown at 0.
 */
public enum MTIKDeviceGrade {
    GRADE_UnKnown,//未知，未给外部使用
    GRADE_1, //高档机
    GRADE_2, //中档机
    GRADE_3  //低档机
}
