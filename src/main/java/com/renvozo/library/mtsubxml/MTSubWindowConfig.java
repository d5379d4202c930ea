package com.renvozo.library.mtsubxml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** The app's settings of a subscription window (scene): product group, theme, images and switches. */
public class MTSubWindowConfig implements Serializable {
    public enum BannerStyleType {
        SIMPLE, CAROUSEL
    }

    private int themePath;
    private BannerStyleType bannerType = BannerStyleType.CAROUSEL;
    private String functionCode = "";
    private int functionCount;
    private int headBackgroundImage;
    private int alertBackgroundImage;
    private int headBackgroundImageForMYWindows;
    private int vipCenterBackgroundImage;
    private int vipManagerImage;
    private int vipLogoImage;
    private int useRedeemCodeSuccessImage;
    private int useRedeemCodeUserBackgroundImage;
    private int mdBackgroundImage;
    private int headBackgroundImageForPayWindows = -1;
    private long appId;
    private String vipGroupId = "";
    private String entranceBizCode = "";
    private String entranceBizCodeGroup = "";
    private MTSubXml.PayWindowCallback vipWindowCallback;
    private String friendBuyColor = "";
    private String googleToken = "";
    private String activityId = "";
    private int subPayDialogStyleType;
    private long payCheckDelayTime = 1000L;
    private int payDialogOkCountDown = 3;
    private String vipAgreementUrl = "";
    private List<String> retainDialogPics = new ArrayList<>();
    private PointArgs pointArgs = new PointArgs();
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

    public int getThemePath() {
        return themePath;
    }

    public void setThemePath(int themePath) {
        this.themePath = themePath;
    }

    public BannerStyleType getBannerType() {
        return bannerType;
    }

    public void setBannerType(BannerStyleType bannerType) {
        this.bannerType = bannerType;
    }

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

    public int getHeadBackgroundImage() {
        return headBackgroundImage;
    }

    public void setHeadBackgroundImage(int headBackgroundImage) {
        this.headBackgroundImage = headBackgroundImage;
    }

    public int getAlertBackgroundImage() {
        return alertBackgroundImage;
    }

    public void setAlertBackgroundImage(int alertBackgroundImage) {
        this.alertBackgroundImage = alertBackgroundImage;
    }

    public int getHeadBackgroundImageForMYWindows() {
        return headBackgroundImageForMYWindows;
    }

    public void setHeadBackgroundImageForMYWindows(int headBackgroundImageForMYWindows) {
        this.headBackgroundImageForMYWindows = headBackgroundImageForMYWindows;
    }

    public int getVipCenterBackgroundImage() {
        return vipCenterBackgroundImage;
    }

    public void setVipCenterBackgroundImage(int vipCenterBackgroundImage) {
        this.vipCenterBackgroundImage = vipCenterBackgroundImage;
    }

    public int getVipManagerImage() {
        return vipManagerImage;
    }

    public void setVipManagerImage(int vipManagerImage) {
        this.vipManagerImage = vipManagerImage;
    }

    public int getVipLogoImage() {
        return vipLogoImage;
    }

    public void setVipLogoImage(int vipLogoImage) {
        this.vipLogoImage = vipLogoImage;
    }

    public int getUseRedeemCodeSuccessImage() {
        return useRedeemCodeSuccessImage;
    }

    public void setUseRedeemCodeSuccessImage(int useRedeemCodeSuccessImage) {
        this.useRedeemCodeSuccessImage = useRedeemCodeSuccessImage;
    }

    public int getUseRedeemCodeUserBackgroundImage() {
        return useRedeemCodeUserBackgroundImage;
    }

    public void setUseRedeemCodeUserBackgroundImage(int useRedeemCodeUserBackgroundImage) {
        this.useRedeemCodeUserBackgroundImage = useRedeemCodeUserBackgroundImage;
    }

    public int getMdBackgroundImage() {
        return mdBackgroundImage;
    }

    public void setMdBackgroundImage(int mdBackgroundImage) {
        this.mdBackgroundImage = mdBackgroundImage;
    }

    public int getHeadBackgroundImageForPayWindows() {
        return headBackgroundImageForPayWindows;
    }

    public void setHeadBackgroundImageForPayWindows(int headBackgroundImageForPayWindows) {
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

    public PointArgs getPointArgs() {
        return pointArgs;
    }

    public void setPointArgs(PointArgs pointArgs) {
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

    public MTSubWindowConfig(long appId, String vipGroupId, String entranceBizCode, int themePath,
                             int headBackgroundImage, int alertBackgroundImage, int vipManagerImage,
                             BannerStyleType bannerType) {
        this.appId = appId;
        this.vipGroupId = vipGroupId;
        this.entranceBizCode = entranceBizCode;
        this.themePath = themePath;
        this.headBackgroundImage = headBackgroundImage;
        this.alertBackgroundImage = alertBackgroundImage;
        this.vipManagerImage = vipManagerImage;
        this.bannerType = bannerType;
    }

    /** What the analytics events of a window opening report: where and why it was opened. */
    public static class PointArgs implements Serializable {
        private int touch;
        private int location;
        private String functionId = "";
        private String materialId = "";
        private String modelId = "";
        private String activity = "";
        private int source;
        private ConcurrentHashMap<String, String> customParams = new ConcurrentHashMap<>();
        private ConcurrentHashMap<String, String> transferData = new ConcurrentHashMap<>();

        public int getTouch() {
            return touch;
        }

        public void setTouch(int touch) {
            this.touch = touch;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public ConcurrentHashMap<String, String> getCustomParams() {
            return customParams;
        }

        public void setCustomParams(ConcurrentHashMap<String, String> customParams) {
            this.customParams = customParams;
        }

        public ConcurrentHashMap<String, String> getTransferData() {
            return transferData;
        }

        public void setTransferData(ConcurrentHashMap<String, String> transferData) {
            this.transferData = transferData;
        }

    }
}
