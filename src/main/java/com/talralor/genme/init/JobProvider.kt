package com.talralor.genme.init

/**
 * 提供需要执行的任务接口
 */
interface JobProvider {
    /**
     * 获取需要执行的任务数组
     *
     * @return 任务数组
     */
    val jobs: Array<Job>
}
