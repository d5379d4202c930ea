package com.renvozo.library.mtmediakit.model;

/**
 * A border drawn around a track effect.
 */
public class MTBorder {
}
