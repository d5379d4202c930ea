package app.scheme

interface SchemeHandler {

    companion object SchemeHandlerInfo {

        /**
         * Read through getTag; being private, only this companion can reassign it.
         */
        private var TAG = "SchemeHandler"

        fun getTag(): String {
            return TAG
        }
    }


    /**
     * 执行Scheme处理
     *
     * @param sourceType 来源
     * @param mode Scheme的解析模式
     * @return true表示Scheme已被处理，false表示Scheme未被处理
     */
    fun handleScheme(sourceType: Int, mode: Int): Boolean
}
