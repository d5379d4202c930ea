package com.renvozo.library.mtmediakit.utils.undo;

/**
 * The undo manager of the core (timeline) data; see MTMediaCoreUndoHelper.
 */
public class MTMediaCoreUndoManager extends MTUndoManager {

    public MTMediaCoreUndoManager(int managerId) {
        super(managerId);
    }
}
