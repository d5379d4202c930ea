/*
 * Empty type returned by MTIKFace.getFaceParsing. It holds no fields or behavior.
 */
package com.renvozo.mtimagekit.ai;

public class MTIKFaceParsing {

}
