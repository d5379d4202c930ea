package com.renvozo.library.mtsubxml.config;

import com.renvozo.library.mtsubxml.MTSubWindowConfig;
import com.renvozo.library.mtsubxml.MTSubXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The style and behaviour of a subscription window as the screens use it: MTSubWindowConfig with
 * image resources as text (ids or URLs) and the server's scene settings applied.
 */
public class MTSubWindowConfigForServe implements Serializable {
    private int themePathInt;
    private int bannerType = 2;
    private FunctionModel functionModel = new FunctionModel();
    private String appScene = "";
    private String callerType = "0";
    private String headBackgroundMultiLanguageImage = "";
    private String vipManagerMultiLanguageImage = "";
    private String vipLogoMultiLanguageImage = "";
    private String headBackgroundMultiLanguageImageForPayWindows = "";
    private String headBackgroundImage = "";
    private String alertBackgroundImage = "";
    private String headBackgroundImageForMYWindows = "";
    private String vipCenterBackgroundImage = "";
    private String vipManagerImage = "";
    private String vipLogoImage = "";
    private String useRedeemCodeSuccessImage = "";
    private String useRedeemCodeUserBackgroundImage = "";
    private String mdBackgroundImage = "";
    private String headBackgroundImageForPayWindows = "";
    private long appId;
    private String vipGroupId = "";
    private String entranceBizCode = "";
    private String entranceBizCodeGroup = "";
    private transient MTSubXml.PayWindowCallback vipWindowCallback; // getAppConfig deep-copies the config by serializing it and sets the copy's callback itself
    private String friendBuyColor = "";
    private String googleToken = "";
    private String activityId = "";
    private int subPayDialogStyleType;
    private long payCheckDelayTime = 1000L;
    private int payDialogOkCountDown = 3;
    private String vipAgreementUrl = "";
    private List<String> retainDialogPics = new ArrayList<>();
    private MTSubWindowConfig.PointArgs pointArgs = new MTSubWindowConfig.PointArgs();
    private String meidouIcon = "";
    private String giftImage1 = "";
    private String giftImage2 = "";
    private boolean contactUsViewVisible = true;
    private boolean friendBuyViewVisible;
    private boolean faqViewVisible;
    private boolean redeemCodeViewVisible;
    private boolean paySucceedDialogInvisible;
    private boolean renewalManagementVisible;
    private boolean vipPrivacyVisible = true;
    private boolean serviceViewVisible;
    private boolean retainDialogVisible;
    private boolean vipAgreementVisible = true;
    private boolean isFillBigData;
    private boolean isFillBigDataAll;
    private boolean isShowPayWindowByNewActivity;
    private boolean isOversea;
    private boolean isDarkModel;

    public int getThemePathInt() {
        return themePathInt;
    }

    public void setThemePathInt(int themePathInt) {
        this.themePathInt = themePathInt;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public FunctionModel getFunctionModel() {
        return functionModel;
    }

    public void setFunctionModel(FunctionModel functionModel) {
        this.functionModel = functionModel;
    }

    public String getAppScene() {
        return appScene;
    }

    public void setAppScene(String appScene) {
        this.appScene = appScene;
    }

    public String getCallerType() {
        return callerType;
    }

    public void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public String getHeadBackgroundMultiLanguageImage() {
        return headBackgroundMultiLanguageImage;
    }

    public void setHeadBackgroundMultiLanguageImage(String headBackgroundMultiLanguageImage) {
        this.headBackgroundMultiLanguageImage = headBackgroundMultiLanguageImage;
    }

    public String getVipManagerMultiLanguageImage() {
        return vipManagerMultiLanguageImage;
    }

    public void setVipManagerMultiLanguageImage(String vipManagerMultiLanguageImage) {
        this.vipManagerMultiLanguageImage = vipManagerMultiLanguageImage;
    }

    public String getVipLogoMultiLanguageImage() {
        return vipLogoMultiLanguageImage;
    }

    public void setVipLogoMultiLanguageImage(String vipLogoMultiLanguageImage) {
        this.vipLogoMultiLanguageImage = vipLogoMultiLanguageImage;
    }

    public String getHeadBackgroundMultiLanguageImageForPayWindows() {
        return headBackgroundMultiLanguageImageForPayWindows;
    }

    public void setHeadBackgroundMultiLanguageImageForPayWindows(String headBackgroundMultiLanguageImageForPayWindows) {
        this.headBackgroundMultiLanguageImageForPayWindows = headBackgroundMultiLanguageImageForPayWindows;
    }

    public String getHeadBackgroundImage() {
        return headBackgroundImage;
    }

    public void setHeadBackgroundImage(String headBackgroundImage) {
        this.headBackgroundImage = headBackgroundImage;
    }

    public String getAlertBackgroundImage() {
        return alertBackgroundImage;
    }

    public void setAlertBackgroundImage(String alertBackgroundImage) {
        this.alertBackgroundImage = alertBackgroundImage;
    }

    public String getHeadBackgroundImageForMYWindows() {
        return headBackgroundImageForMYWindows;
    }

    public void setHeadBackgroundImageForMYWindows(String headBackgroundImageForMYWindows) {
        this.headBackgroundImageForMYWindows = headBackgroundImageForMYWindows;
    }

    public String getVipCenterBackgroundImage() {
        return vipCenterBackgroundImage;
    }

    public void setVipCenterBackgroundImage(String vipCenterBackgroundImage) {
        this.vipCenterBackgroundImage = vipCenterBackgroundImage;
    }

    public String getVipManagerImage() {
        return vipManagerImage;
    }

    public void setVipManagerImage(String vipManagerImage) {
        this.vipManagerImage = vipManagerImage;
    }

    public String getVipLogoImage() {
        return vipLogoImage;
    }

    public void setVipLogoImage(String vipLogoImage) {
        this.vipLogoImage = vipLogoImage;
    }

    public String getUseRedeemCodeSuccessImage() {
        return useRedeemCodeSuccessImage;
    }

    public void setUseRedeemCodeSuccessImage(String useRedeemCodeSuccessImage) {
        this.useRedeemCodeSuccessImage = useRedeemCodeSuccessImage;
    }

    public String getUseRedeemCodeUserBackgroundImage() {
        return useRedeemCodeUserBackgroundImage;
    }

    public void setUseRedeemCodeUserBackgroundImage(String useRedeemCodeUserBackgroundImage) {
        this.useRedeemCodeUserBackgroundImage = useRedeemCodeUserBackgroundImage;
    }

    public String getMdBackgroundImage() {
        return mdBackgroundImage;
    }

    public void setMdBackgroundImage(String mdBackgroundImage) {
        this.mdBackgroundImage = mdBackgroundImage;
    }

    public String getHeadBackgroundImageForPayWindows() {
        return headBackgroundImageForPayWindows;
    }

    public void setHeadBackgroundImageForPayWindows(String headBackgroundImageForPayWindows) {
        this.headBackgroundImageForPayWindows = headBackgroundImageForPayWindows;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getVipGroupId() {
        return vipGroupId;
    }

    public void setVipGroupId(String vipGroupId) {
        this.vipGroupId = vipGroupId;
    }

    public String getEntranceBizCode() {
        return entranceBizCode;
    }

    public void setEntranceBizCode(String entranceBizCode) {
        this.entranceBizCode = entranceBizCode;
    }

    public String getEntranceBizCodeGroup() {
        return entranceBizCodeGroup;
    }

    public void setEntranceBizCodeGroup(String entranceBizCodeGroup) {
        this.entranceBizCodeGroup = entranceBizCodeGroup;
    }

    public MTSubXml.PayWindowCallback getVipWindowCallback() {
        return vipWindowCallback;
    }

    public void setVipWindowCallback(MTSubXml.PayWindowCallback vipWindowCallback) {
        this.vipWindowCallback = vipWindowCallback;
    }

    public String getFriendBuyColor() {
        return friendBuyColor;
    }

    public void setFriendBuyColor(String friendBuyColor) {
        this.friendBuyColor = friendBuyColor;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getSubPayDialogStyleType() {
        return subPayDialogStyleType;
    }

    public void setSubPayDialogStyleType(int subPayDialogStyleType) {
        this.subPayDialogStyleType = subPayDialogStyleType;
    }

    public long getPayCheckDelayTime() {
        return payCheckDelayTime;
    }

    public void setPayCheckDelayTime(long payCheckDelayTime) {
        this.payCheckDelayTime = payCheckDelayTime;
    }

    public int getPayDialogOkCountDown() {
        return payDialogOkCountDown;
    }

    public void setPayDialogOkCountDown(int payDialogOkCountDown) {
        this.payDialogOkCountDown = payDialogOkCountDown;
    }

    public String getVipAgreementUrl() {
        return vipAgreementUrl;
    }

    public void setVipAgreementUrl(String vipAgreementUrl) {
        this.vipAgreementUrl = vipAgreementUrl;
    }

    public List<String> getRetainDialogPics() {
        return retainDialogPics;
    }

    public void setRetainDialogPics(List<String> retainDialogPics) {
        this.retainDialogPics = retainDialogPics;
    }

    public MTSubWindowConfig.PointArgs getPointArgs() {
        return pointArgs;
    }

    public void setPointArgs(MTSubWindowConfig.PointArgs pointArgs) {
        this.pointArgs = pointArgs;
    }

    public String getMeidouIcon() {
        return meidouIcon;
    }

    public void setMeidouIcon(String meidouIcon) {
        this.meidouIcon = meidouIcon;
    }

    public String getGiftImage1() {
        return giftImage1;
    }

    public void setGiftImage1(String giftImage1) {
        this.giftImage1 = giftImage1;
    }

    public String getGiftImage2() {
        return giftImage2;
    }

    public void setGiftImage2(String giftImage2) {
        this.giftImage2 = giftImage2;
    }

    public boolean getContactUsViewVisible() {
        return contactUsViewVisible;
    }

    public void setContactUsViewVisible(boolean contactUsViewVisible) {
        this.contactUsViewVisible = contactUsViewVisible;
    }

    public boolean getFriendBuyViewVisible() {
        return friendBuyViewVisible;
    }

    public void setFriendBuyViewVisible(boolean friendBuyViewVisible) {
        this.friendBuyViewVisible = friendBuyViewVisible;
    }

    public boolean getFaqViewVisible() {
        return faqViewVisible;
    }

    public void setFaqViewVisible(boolean faqViewVisible) {
        this.faqViewVisible = faqViewVisible;
    }

    public boolean getRedeemCodeViewVisible() {
        return redeemCodeViewVisible;
    }

    public void setRedeemCodeViewVisible(boolean redeemCodeViewVisible) {
        this.redeemCodeViewVisible = redeemCodeViewVisible;
    }

    public boolean getPaySucceedDialogInvisible() {
        return paySucceedDialogInvisible;
    }

    public void setPaySucceedDialogInvisible(boolean paySucceedDialogInvisible) {
        this.paySucceedDialogInvisible = paySucceedDialogInvisible;
    }

    public boolean getRenewalManagementVisible() {
        return renewalManagementVisible;
    }

    public void setRenewalManagementVisible(boolean renewalManagementVisible) {
        this.renewalManagementVisible = renewalManagementVisible;
    }

    public boolean getVipPrivacyVisible() {
        return vipPrivacyVisible;
    }

    public void setVipPrivacyVisible(boolean vipPrivacyVisible) {
        this.vipPrivacyVisible = vipPrivacyVisible;
    }

    public boolean getServiceViewVisible() {
        return serviceViewVisible;
    }

    public void setServiceViewVisible(boolean serviceViewVisible) {
        this.serviceViewVisible = serviceViewVisible;
    }

    public boolean getRetainDialogVisible() {
        return retainDialogVisible;
    }

    public void setRetainDialogVisible(boolean retainDialogVisible) {
        this.retainDialogVisible = retainDialogVisible;
    }

    public boolean getVipAgreementVisible() {
        return vipAgreementVisible;
    }

    public void setVipAgreementVisible(boolean vipAgreementVisible) {
        this.vipAgreementVisible = vipAgreementVisible;
    }

    public boolean isFillBigData() {
        return isFillBigData;
    }

    public void setFillBigData(boolean isFillBigData) {
        this.isFillBigData = isFillBigData;
    }

    public boolean isFillBigDataAll() {
        return isFillBigDataAll;
    }

    public void setFillBigDataAll(boolean isFillBigDataAll) {
        this.isFillBigDataAll = isFillBigDataAll;
    }

    public boolean isShowPayWindowByNewActivity() {
        return isShowPayWindowByNewActivity;
    }

    public void setShowPayWindowByNewActivity(boolean isShowPayWindowByNewActivity) {
        this.isShowPayWindowByNewActivity = isShowPayWindowByNewActivity;
    }

    public boolean isOversea() {
        return isOversea;
    }

    public void setOversea(boolean isOversea) {
        this.isOversea = isOversea;
    }

    public boolean isDarkModel() {
        return isDarkModel;
    }

    public void setDarkModel(boolean isDarkModel) {
        this.isDarkModel = isDarkModel;
    }

    /** The function a window sells uses of. */
    public static class FunctionModel implements Serializable {
        private String functionCode = "";
        private int functionCount;

        public String getFunctionCode() {
            return functionCode;
        }

        public void setFunctionCode(String functionCode) {
            this.functionCode = functionCode;
        }

        public int getFunctionCount() {
            return functionCount;
        }

        public void setFunctionCount(int functionCount) {
            this.functionCount = functionCount;
        }

    }
}
