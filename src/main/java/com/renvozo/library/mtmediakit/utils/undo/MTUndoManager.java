/*
 * Holds the undo state of one line of work under a fixed id: separate undo and redo lists, a
 * revision number that starts at 1, a transaction flag with counters, and the last action taken,
 * which stays null until one is recorded. Only the id is exposed here, and the helper's lookups
 * compare it to find a manager.
 */
package com.renvozo.library.mtmediakit.utils.undo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间线管理器
 */
@SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted", "WeakerAccess"})
public class MTUndoManager {

    /**
     * 撤销管理者id
     */
    private final int managerId;

    /**
     * 撤销的栈
     */
    private final List<Object> undoList;

    /**
     * 重做的栈
     */
    private final List<Object> redoList;
    /**
     * 修订号
     */
    private int revision;
    /**
     * 事务状态
     */
    private boolean inTransaction;
    /**
     * 当前事务数量
     */
    private int transactionCount;
    private int pendingCount;
    /**
     * 上一次处理的操作
     */
    private MTMediaBaseUndoHelper.ExtractTimeLineActionEnum lastAction;

    public MTUndoManager(int managerId) {
        this.managerId = managerId;
        this.undoList = new ArrayList<>(0);
        this.redoList = new ArrayList<>(0);

        //默认修订号为1
        this.revision = 1;

        this.inTransaction = false;
        this.transactionCount = 0;
        this.pendingCount = 0;

        this.lastAction = null;
    }

    public int getManagerId() {
        return managerId;
    }

    /**
     * 撤销数据对象：面向外界的更抽象的数据
     */
    public static class MTUndoData implements Serializable {
        /**
         * A fixed serialVersionUID lets serialized MTUndoData be read back across builds as long
         * as the fields stay compatible.
         */
        private static final long serialVersionUID = 7579320431279017030L;

        /**
         * tag
         */
        public String tag;

        /**
         * undo data
         */
        public Object data;

    }

}
