package com.renvozo.lib.videocache3.bean

/** The dispatcher's answer (/api/v2/dispatcher), parsed with Gson; saved as text for fallback. */
class DispatchCdnBean
