package com.renvozo.pushkit.sdk.info;

import java.io.Serializable;

/**
 * The in-app pop-up part of a push message; the push payload carries it as is.
 */
public class PopInfo implements Serializable {
}
