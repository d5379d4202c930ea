/*
 * Result codes kept in declaration order, with a helper that turns an integer code into a success
 * test.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKError {
    MTIKError_No_Error,
    MTIKError_Unknown_Error,
    MTIKError_Environment_Error,
    MTIKError_Param_Error,
    MTIKError_App_Inactive,
    MTIKError_File_NoFound,
    MTIKError_ConfigFile_NoFound,
    MTIKError_ConfigFile_Error,
    MTIKError_Video_Already_In_Saving,
    MTIKError_Video_AICodec_Error,
    MTIKError_Num;


    public static boolean isSuccess(int code) {
        // Looks the code up by ordinal, so only 0 counts as success; a code below 0 or above 10
        // throws ArrayIndexOutOfBoundsException.
        return values()[code] == MTIKError_No_Error;
    }
}
