package com.talralor.genme.common.adapter

typealias BaseViewHolder = com.talralor.genme.baseapp.base.BaseViewHolder
