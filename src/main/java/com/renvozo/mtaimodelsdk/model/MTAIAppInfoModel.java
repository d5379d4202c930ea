package com.renvozo.mtaimodelsdk.model;

/**
 * The app info part of a strategy request, copied from MTAIEffectBaseInfoModel.
 */
public class MTAIAppInfoModel extends MTAIEffectBaseInfoModel {
}
