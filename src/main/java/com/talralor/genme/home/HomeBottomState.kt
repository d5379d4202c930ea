package com.talralor.genme.home

/**
 * 底部 Tab 状态，存放于 HomeBottomViewModel.bottomState，
 * 由 onBottomStateReset 之前重置为空。
 */
class HomeBottomState
