/*
 * Empty result type that nDetectBody returns. It carries no fields or behavior.
 */
package com.renvozo.mtimagekit.ai;

public class MTIKBodyResult {
}
