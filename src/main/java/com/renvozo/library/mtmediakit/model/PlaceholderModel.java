/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.renvozo.library.mtmediakit.model;

public class PlaceholderModel {}
