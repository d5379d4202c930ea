/*
 * Core-data undo helper: every manager it creates is an MTMediaCoreUndoManager, and its log tag
 * and stack name are set after the base constructor has registered manager 0.
 */
package com.renvozo.library.mtmediakit.utils.undo;

/**
 * 用于核心数据操作的
 */
public class MTMediaCoreUndoHelper extends MTMediaBaseUndoHelper {

    public MTMediaCoreUndoHelper() {
        super();
        setUndoNames("MTMediaCoreUndoHelper", "all_stack_data_core_module");
    }

    @Override
    protected MTUndoManager createManager(int managerId) {
        return new MTMediaCoreUndoManager(managerId);
    }
}
