package com.renvozo.mtimagekit.business.formula.bean;

/**
 * Declares no fields, so an instance carries no timing data.
 */
public class MTIKLayersDuration {
}
