/*
 * Declares a final class with no members, so it holds no constants.
 */
package com.talralor.genme.downloader.group;

public final class GroupConstants {
}
