package com.renvozo.lib.videocache3.db;

/**
 * Reads and writes the dispatch results and states of videos.
 */
public interface DispatchDao {
    void saveDispatchResult(DispatchResultEntity result);

    void saveDispatchState(DispatchStateEntity state);

    void saveDispatchRawResult(DispatchResultRawEntity result);

    void deleteDispatchResults();

    void deleteDispatchStates();

    void deleteDispatchResult(String id);

    void updateDispatchResult(String id, String json);

    void updateDispatchState(String id, int state, String error);

    void updateDispatchLog(String id, String error);

    void updateDispatchState(String id, int state);

    void deleteDispatchState(String id);

    void deleteDispatchRawResult(String id);

    void deleteRawDispatchData();

    int countDispatchResult(String id);

    int countDispatchState(String id);

    DispatchResultEntity getDispatchResult(String id);

    DispatchResultRawEntity getDispatchRawResult(String id);

    DispatchStateEntity getDispatchState(String id);
}
