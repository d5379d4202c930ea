/*
 * Keeps a list of undo managers, one per integer id, each built by a subclass through
 * createManager. The constructor registers id 0 and makes it currentManager, so a default manager
 * exists as soon as construction ends. getManager and hasManager scan the list in insertion order
 * and compare ids. addManagerIfAbsent checks hasManager first, so it never adds a second manager
 * for an id already present.
 */
package com.renvozo.library.mtmediakit.utils.undo;

import app.editor.EditHelper;

import java.util.LinkedList;

/**
 * 时间线操作辅助管理
 */
public abstract class MTMediaBaseUndoHelper {

    protected String logTag = "MTMediaBaseUndoHelper";

    /**
     * 撤销栈名字
     */
    private String stackName = "MTMediaBaseUndoHelper";

    //管理者
    protected LinkedList<MTUndoManager> undoManagers;
    //默认撤销管理器
    protected MTUndoManager currentManager;
    private EditHelper helper;

    protected abstract MTUndoManager createManager(int managerId);

    public enum ExtractTimeLineActionEnum {
        //撤销
        UNDO,
        //重做
        REDO,
        //退出事务
        QUIT_TRANSACTION,
        //结束事务
        END_TRANSACTION,
        //记录
        RECORD
    }

    /**
     * createManager runs here, inside the base constructor, before any field of the subclass has
     * been initialized, so a subclass's createManager must not rely on its own fields.
     */
    public MTMediaBaseUndoHelper() {
        undoManagers = new LinkedList<>();
        //默认管理器注册
        addManagerIfAbsent(0);
        currentManager = getManager(0);
        helper = new EditHelper();
    }

    protected boolean addManagerIfAbsent(int managerId) {
        if (!hasManager(managerId)) {
            undoManagers.add(createManager(managerId));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过id获取业务线撤销管理者
     *
     * @param managerId managerId
     * @return 业务线的撤销管理者
     */
    public MTUndoManager getManager(int managerId) {
        if (undoManagers.isEmpty()) {
            return null;
        }
        for (int i = 0; i < undoManagers.size(); i++) {
            MTUndoManager undoManager = undoManagers.get(i);
            if (undoManager.getManagerId() == managerId) {
                return undoManager;
            }
        }
        // No manager has this id, so the caller gets null rather than an exception.
        return null;
    }

    /**
     * 当前是否已经包含相同的业务线
     *
     * @param managerId managerId
     * @return 是否包含业务线
     */
    public boolean hasManager(int managerId) {
        if (undoManagers.isEmpty()) {
            return false;
        }
        for (int i = 0; i < undoManagers.size(); i++) {
            final MTUndoManager undoManager = undoManagers.get(i);
            if (undoManager.getManagerId() == managerId) {
                return true;
            }
        }
        return false;
    }

    public void setUndoNames(String logTag, String stackName) {
        this.logTag = logTag;
        this.stackName = stackName;
    }
}
