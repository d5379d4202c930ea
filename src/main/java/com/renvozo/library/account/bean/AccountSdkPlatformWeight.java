/*
 * Pairs two ordering levels for a login platform, fixed at construction because both fields are
 * final.
 */
package com.renvozo.library.account.bean;

/**
 * 包含Platform的几个权重等级
 *
 */
public class AccountSdkPlatformWeight {

    /*
     * 第一等级
     */
    private final int weightFirst;

    /*
     * 第二等级
     */
    private final int weightSecond;

    public AccountSdkPlatformWeight(int weightFirst, int weightSecond) {
        this.weightFirst = weightFirst;
        this.weightSecond = weightSecond;
    }

}
