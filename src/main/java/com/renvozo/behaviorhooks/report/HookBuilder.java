package com.renvozo.behaviorhooks.report;

/**
 * Options of the behaviour hooks: whether hooked calls are printed, whether the user agreed to the
 * privacy policy, whether query results are printed and whether hits are reported.
 */
public class HookBuilder {
    private boolean printEnable;
    private boolean agreePrivacy;
    private boolean printQueryResult;
    private boolean reportEnable;

    public HookBuilder setPrintEnable(boolean printEnable) {
        this.printEnable = printEnable;
        return this;
    }

    public HookBuilder setAgreePrivacy(boolean agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
        return this;
    }

    public HookBuilder setPrintQueryResult(boolean printQueryResult) {
        this.printQueryResult = printQueryResult;
        return this;
    }

    public HookBuilder setReportEnable(boolean reportEnable) {
        this.reportEnable = reportEnable;
        return this;
    }
}
