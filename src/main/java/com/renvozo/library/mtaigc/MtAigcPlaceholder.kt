/*
 * Empty class with no members, state or behavior.
 */
package com.renvozo.library.mtaigc

class MtAigcPlaceholder
