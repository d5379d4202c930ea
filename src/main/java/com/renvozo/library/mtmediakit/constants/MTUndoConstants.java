/*
 * Constants for undo and redo: history and stack limits, export file names for the core and AR
 * modules, and sizes for the memory cache, IO wait queue and deep-copy retries.
 */
package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * 撤销 重做相关常量定义
 */
@Keep
public class MTUndoConstants {

    /**
     * Integer.MAX_VALUE is the largest int, so as a default it is the widest history count this
     * type can hold.
     */
    public static final int DEFAULT_HISTORY_COUNT = Integer.MAX_VALUE;

    /**
     * 表明commit ID无效
     */
    public static final int NOT_VALIDA_COMMIT_ID = -1;

    /**
     * 最小堆栈数
     */
    public static final int DEFAULT_UNDO_STACK_MIN_COUNT = 0;

    public static final String EXPORT_FILE_NAME_MEDIA_MODULE = "all_stack_data_core_module";

    public static final String EXPORT_FILE_NAME_AR_MODULE = "all_stack_data_ar_module";

    public static final int DEFAULT_MEMORY_CACHE_SIZE = 20;

    public static final int DEFAULT_IO_WAIT_QUEUE_SIZE = 10;

    public static final int DEFAULT_DEEP_COPY_MODEL_FAIL_MAX_RETRY_COUNT = 10;

}
