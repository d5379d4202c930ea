/*
 * Wraps a LayoutInflater in a private, read-only property and exposes nothing else.
 */
package com.talralor.genme.edit.widget.cutout

import android.view.LayoutInflater

class LayoutInflaterHolder(private val inflater: LayoutInflater)
