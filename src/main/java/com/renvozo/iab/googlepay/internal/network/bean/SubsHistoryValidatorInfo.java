package com.renvozo.iab.googlepay.internal.network.bean;

import java.util.ArrayList;
import java.util.List;

/** The purchase tokens the server still holds as valid subscriptions. */
public class SubsHistoryValidatorInfo {
    public List<String> validSubsToken = new ArrayList<>();

    public List<String> getValidSubsToken() {
        return validSubsToken;
    }

    @Override
    public String toString() {
        return "SubsHistoryValidatorInfo{validSubsToken=" + validSubsToken + "}";
    }
}
