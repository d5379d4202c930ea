package com.talralor.genme.edit.widget.cutout

import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_EVENT_TYPE

/**
 * Maps six engine event types one to one. Any other type maps to UNKNOWN, so callers can tell an
 * unmapped event from a real selection event.
 */
fun MTIK_EVENT_TYPE.toFilterEventType(): FilterEventType {
    return when (this) {
        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER -> {
            FilterEventType.FE_EVENT_TYPE_VIEW_SELECT_FILTER
        }

        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER -> {
            FilterEventType.FE_EVENT_TYPE_VIEW_EXTEND_FILTER
        }

        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE -> {
            FilterEventType.FE_EVENT_TYPE_TEXT_PARAM_CHANGE
        }

        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE -> {
            FilterEventType.FE_EVENT_TYPE_STICKER_PARAM_CHANGE
        }

        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_CUT_WORKING -> {
            FilterEventType.FE_EVENT_TYPE_STICKER_CUT_WORKING
        }

        MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE -> {
            FilterEventType.FE_EVENT_TYPE_WATERMARK_PARAM_CHANGE
        }
        else -> {
            FilterEventType.FE_EVENT_TYPE_UNKNOWN
        }
    }
}
