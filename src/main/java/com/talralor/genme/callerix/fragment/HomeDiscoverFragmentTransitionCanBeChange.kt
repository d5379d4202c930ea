package com.talralor.genme.callerix.fragment

// Empty callback used by transitionCanBeChange.
internal val transitionCanBeChangeNoOp: () -> Unit = {}
