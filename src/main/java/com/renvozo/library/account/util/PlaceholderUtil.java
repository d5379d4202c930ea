package com.renvozo.library.account.util;

/** The host app's customisation of the account widgets; this app sets none, so defaults apply. */
public class PlaceholderUtil {
}
