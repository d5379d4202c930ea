/*
 * A group of material downloads keyed by id, with a group-level state and progress derived from
 * its members. putEntity stores each member and passes it this group through belongsTo.
 * checkAndSetDownloadState recomputes groupProgress as the average member progress. It also sets
 * downloadState from member states, cache flags and GroupDownloader, resetting members whose files
 * fail isFileLegal. getEntities returns the map's live values view, so a caller iterating it sees
 * later puts and clears.
 */
package com.talralor.genme.downloader.group;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.downloader.DownloadEntity;

import material.CachedEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Group implements Serializable {

    /**
     * Callback that foreachEntity applies to each member in turn.
     */
    public interface EntityVisitor {
        void visit(DownloadEntity task);
    }

    private static final long serialVersionUID = -3283274015725683777L;
    private static final String TAG = "Group";
    /**
     * Keyed by the id given to putEntity; putting the same id again replaces the earlier entity.
     */
    private final Map<String, MaterialEntity> entities = new HashMap<>(16);
    public String id;// 组ID
    public int groupProgress = 0; // 总体下载进度
    public int downloadState = 0; // 当前下载状态
    /**
     * Copied by syncDownloadState.
     */
    boolean needUpdate = false;
    public boolean isManual = true; // 是否手动触发，默认是手动触发

    /**
     * Runs while holding the group lock; the visitor must not add or remove entities, since that
     * would change the HashMap during iteration.
     */
    public synchronized void foreachEntity(EntityVisitor visitor) {
        for (DownloadEntity task : entities.values()) {
            visitor.visit(task);
        }
    }

    /**
     * 检查整个图集的状态以及下载进度
     */
    public synchronized void checkAndSetDownloadState() {

        int size = entities.size();
        // An empty group becomes state 0, and groupProgress keeps its old value.
        if (size == 0) {
            downloadState = 0;
            return;
        }

        // State 1 means the group counted as complete; members that are no longer in common state
        // 1, or whose files fail isFileLegal, are reset to state 0 and progress 0.
        if (downloadState == 1) {
            int totalGroupProgress = 0;
            for (MaterialEntity entity : entities.values()) {
                if (entity.getCommonDownloadState() != 1 ||
                        !entity.isFileLegal()) {
                    entity.setDownloadState(0);
                    entity.setDownloadProgress(0);
                }
                if (entity.getCommonDownloadState() == 1) {
                    totalGroupProgress += 100;
                } else {
                    totalGroupProgress += entity.getDownloadProgress();
                }
            }
            // Integer average, e.g. members at 100, 100 and 40 give 240 / 3 = 80.
            groupProgress = totalGroupProgress / size;
            boolean flag = false;
            for (MaterialEntity entity : entities.values()) {
                if (entity.getCommonDownloadState() != 1) {
                    flag = true;
                    break;
                }
            }
            // One incomplete member drops the group to 0; otherwise it stays at 1.
            if (flag) {
                downloadState = 0;
            }
            return;
        }

        int totalGroupProgress = 0;
        // Every other state is rebuilt from 0, and GroupDownloader activity can raise it to 2.
        downloadState = 0;
        boolean oneFlag = true;
        for (MaterialEntity entity : entities.values()) {
            // Cached members count as 100 and skip every other check.
            if (entity instanceof CachedEntity && ((CachedEntity) entity).isCached()) {
                totalGroupProgress += 100;
            } else {
                if (entity.getCommonDownloadState() != 1) {
                    oneFlag = false;
                }

                if (entity.getCommonDownloadState() == 1 &&
                        !entity.isFileLegal()) {
                    entity.setDownloadState(0);
                    entity.setDownloadProgress(0);
                    oneFlag = false;
                }

                // Any member still active in GroupDownloader sets the group to 2 and blocks
                // completion.
                if (GroupDownloader.getInstance().isDownloading(entity)) {
                    downloadState = 2;
                    oneFlag = false;
                }

                if (entity.getCommonDownloadState() == 1) {
                    totalGroupProgress += 100;
                } else {
                    totalGroupProgress += entity.getDownloadProgress();
                }
            }
        }

        groupProgress = totalGroupProgress / size;
        // oneFlag survives only if every non-cached member is complete, passes isFileLegal and is
        // not downloading; a group whose members are all cached also ends at 1.
        if (oneFlag) {
            downloadState = 1;
        }
    }

    /**
     * 清空素材的集合
     */
    public synchronized void clearEntities() {
        entities.clear();
    }

    /**
     * 获取图集下的所有下载任务
     */
    public Collection<MaterialEntity> getEntities() {
        return entities.values();
    }

    /**
     * 通过id获取图集下的某个下载任务
     *
     * @param id id
     * @return 下载任务
     */
    public synchronized MaterialEntity getEntity(String id) {
        return entities.get(id);
    }

    /**
     * 返回所有元素是否已经下载完成
     */
    public synchronized boolean isDownloaded() {
        // An empty group never counts as downloaded.
        if (entities.size() == 0) {
            return false;
        }
        for (DownloadEntity entity : entities.values()) {
            // Stops at the first member not in common state 1.
            if (!entity.isNeedToDownload()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 图集是否正在下载或者等待
     */
    public boolean isDownloading() {
        // Reads the stored field without recomputing it, so it reflects whatever last set
        // downloadState.
        return downloadState == 5 || downloadState == 2;
    }

    public boolean isEmpty() {
        return entities.size() <= 0;
    }

    /**
     * 图集是否未下载或者下载失败
     */
    boolean isUndownloadState() {
        // States 0 and 4 both count as not downloaded.
        return downloadState == 0 ||
                downloadState == 4;
    }

    /**
     * 添加下载任务到图集中
     *
     * @param id   id
     * @param task 下载任务实体
     */
    public synchronized void putEntity(String id, MaterialEntity task) {
        entities.put(id, task);
        // Passes this group to the task's belongsTo after storing it.
        task.belongsTo(this);
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "Group putEntity: " + task.getId() + " group ID: " + this.id);
        }
    }

    public int size() {
        return entities.size();
    }

    /**
     * Copies state, progress and both flags but not id or entities, and takes no lock on either
     * group.
     */
    public void syncDownloadState(Group group) {
        downloadState = group.downloadState;
        groupProgress = group.groupProgress;
        needUpdate = group.needUpdate;
        isManual = group.isManual;
    }
}
