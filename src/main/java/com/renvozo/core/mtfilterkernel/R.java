package com.renvozo.core.mtfilterkernel;

/**
 * module中的字符串资源
 */
public final class R {
    /**
     * 私有构造函数，不允许在外界创建R对象
     */
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131886730;

        private string() {
        }
    }
}
