/*
 * Generic interface with no members, parameterized by T.
 */
package com.renvozo.library.mtaigc

interface TypedMarker<T>
