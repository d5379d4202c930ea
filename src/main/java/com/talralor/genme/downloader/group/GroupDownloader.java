/*
 * Downloads groups of materials through one shared instance, built on the per-entity queue of
 * BaseDownLoader. startGroup queues each material of a group that is neither in progress nor at
 * download state 1, and attaches its preprocessor and postprocessor. The inner
 * GroupDownloadCallback receives per-entity events and turns them into group events. It updates
 * each affected group's downloadState, needUpdate and groupProgress, then calls the registered
 * GroupDownloadListener objects. needUpdate is shared state between the two: startGroup sets it,
 * and the callbacks read it to decide whether to report, clearing it on success or failure.
 */
package com.talralor.genme.downloader.group;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.downloader.BaseDownLoader;
import com.talralor.genme.downloader.DownloadError;
import com.talralor.genme.downloader.DownloadListener;
import com.talralor.genme.downloader.DownloadEntity;
import com.talralor.genme.utils.MainHandlerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GroupDownloader extends BaseDownLoader<DownloadListener> {
    private static final String TAG = "GroupDownloader";

    /**
     * Group-level listeners, kept apart from the per-entity DownloadListener that the constructor
     * registers with the base class.
     */
    private List<GroupDownloadListener> listeners2 = new ArrayList<>();

    /**
     * Receives group events from GroupDownloadCallback; getGroupId decides which groups a listener
     * hears about.
     */
    public interface GroupDownloadListener {
        void onGroupStart(Group group);

        /**
         * 下载进度回调
         *
         * @param group    组
         * @param progress 进度 0 ~ 100
         */
        void onGroupProgress(Group group, int progress);

        /**
         * 资源最终回调
         */
        void onGroupSuccess(Group group, ListIterator<GroupDownloadListener> iterator);

        /**
         * 下载异常
         */
        void onGroupFail(Group group, ListIterator<GroupDownloadListener> iterator, DownloadError error);

        /**
         * 单个资源下载回调
         *
         * @param entity 单个资源
         */
        default void onMaterialSuccess(DownloadEntity entity) {
        }

        /**
         * Step in percent between progress reports. onProgress reports a value only when it is a
         * multiple of 1 / interval, so 0.5 gives 2, 4, 6 and skips odd values, while the default
         * 1.0 passes every integer.
         */
        default float getProgressInterval() {
            return 1.0f;
        }

        /**
         * Null or empty means the listener hears every group; otherwise it hears only groups whose
         * id matches, ignoring case. The onGroupStart calls made by startGroup ignore this filter.
         */
        default String getGroupId() {
            return null;
        }

    }

    private static GroupDownloader instance = new GroupDownloader();

    private GroupDownloader() {
        super();
        // The callback is a DownloadListener, not a GroupDownloadListener, so this goes to the
        // inherited addListener; it is the only path by which entity events reach group listeners.
        addListener(new GroupDownloadCallback());
    }

    public static GroupDownloader getInstance() {
        return instance;
    }

    /**
     * True only when every entity is currently downloading: the count starts at the group size and
     * drops by one per entity in progress, so 3 entities all in progress reach 0.
     */
    private boolean isAllDownloaded(Group group) {
        int downloadedCount = group.getEntities().size();
        for (Object obj : group.getEntities()) {
            MaterialEntity entity = (MaterialEntity) obj;
            if (isDownloading(entity)) {
                downloadedCount--;
            }
        }
        return downloadedCount == 0;
    }

    /**
     * Subtracts one for each entity at state 1 and one for each entity in progress, and is true
     * when the result is exactly 0; e.g. 3 entities with 2 at state 1 and 1 downloading give 3 - 2
     * - 1 = 0.
     */
    private boolean isAllFinished(Group group) {
        int downloadedCount = group.getEntities().size();
        for (MaterialEntity entity : group.getEntities()) {
            if (entity.getCommonDownloadState() == 1) {
                downloadedCount--;
            }
            if (isDownloading(entity)) {
                downloadedCount--;
            }
        }
        return downloadedCount == 0;
    }

    /**
     * The manual flag set here reaches each queued download as the last argument of
     * downloadWithPriority.
     */
    public boolean download(@NonNull Group group) {
        return startGroup(group, true);
    }

    private boolean startGroup(@NonNull Group group, boolean isManual) {
        if (AppConfigHelper.isNetworkModeOne() && !MainHandlerUtils.isMainThread()) {
            throw new RuntimeException("仅支持主线程发起下载！");
        }

        // Set before the early returns, so a rejected call still updates the flag.
        group.isManual = isManual;
        if (group.downloadState == 1) {
            return false;//已经下载完整
        }
        if (group.getEntities().size() <= 0) {
            return false;//没有资源
        }
        // Nothing is left to queue, so the group goes to state 5, every listener gets onGroupStart
        // without the groupId filter, and the call reports success.
        if (isAllDownloaded(group) || isAllFinished(group)) {
            group.downloadState = 5;
            group.needUpdate = true;
            for (GroupDownloadListener listener : listeners2) {
                listener.onGroupStart(group);
            }
            return true;
        }

        // Makes the reset to state 0 happen at most once, on the first material actually queued;
        // if nothing is queued, the state stays as it was.
        boolean groupStartOccupy = false;
        for (Object obj : group.getEntities()) {
            MaterialEntity materialEntity = (MaterialEntity) obj;
            // One unsupported material rejects the group, but materials queued earlier in this
            // loop stay queued.
            if (!materialEntity.isSupportDownload()) {
                return false;
            }

            // Materials already in flight or at state 1 are not queued again by this call.
            if (!getInstance().isDownloading(materialEntity)
                    && materialEntity.getCommonDownloadState() != 1) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c(TAG, "Start download: " + materialEntity.getId() + " group: " + group.id);
                }
                group.needUpdate = true;
                if (!groupStartOccupy) {
                    group.downloadState = 0;
                    groupStartOccupy = true;
                }

                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c(TAG, "Start download material: " + materialEntity.getId() + " group: " + group.id);
                }
                super.downloadWithPriority(materialEntity
                        , entity -> runPreprocessor(entity)
                        , entity -> runPostprocessor(entity)
                        , group.isManual);
            }
        }
        return true;
    }

    /**
     * Passes for entities that are not materials and for materials without a preprocessor;
     * otherwise it returns preprocess(), logging a failure in network mode one.
     */
    private static boolean runPreprocessor(DownloadEntity entity) {
        boolean result;
        if (entity instanceof MaterialEntity) {
            Preprocessor preprocessor = ((MaterialEntity) entity).getPreprocessor();
            if (preprocessor == null) {
                result = true;
            } else {
                result = preprocessor.preprocess();
                if (!result && AppConfigHelper.isNetworkModeOne()) {
                    Debug.g(TAG, "Preprocessor Failed: " + entity.toString());
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Casts without checking the type, so it must be attached only to MaterialEntity downloads, as
     * startGroup does; a null postprocessor counts as success.
     */
    private static boolean runPostprocessor(DownloadEntity entity) {
        MaterialEntity materialEntity = (MaterialEntity) entity;
        BaseProcessor postprocessor = materialEntity.getPostprocessor();
        boolean result = postprocessor == null || postprocessor.process();
        if (!result && AppConfigHelper.isNetworkModeOne()) {
            Debug.g(TAG, "Postprocessor Failed: " + materialEntity.toString());
        }
        return result;
    }

    public synchronized boolean addListener(GroupDownloadListener listener) {
        if (!listeners2.contains(listener)) {
            return listeners2.add(listener);
        }
        return false;
    }

    /**
     * Removes only the first entry identical by reference, whereas addListener compares with
     * equals.
     */
    public synchronized boolean removeListener(GroupDownloadListener listener) {
        for (Iterator<GroupDownloadListener> iterator = listeners2.iterator(); iterator.hasNext(); ) {
            GroupDownloadListener ite = iterator.next();
            if (listener == ite) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Every handler ignores entities that are not MaterialEntity; onStart does nothing.
     */
    private class GroupDownloadCallback implements DownloadListener {

        @Override
        public void onStart(DownloadEntity entity) {
        }

        @Override
        public void onSuccess(DownloadEntity entity) {
            if (entity instanceof MaterialEntity) {
                // Looping over a copy lets onMaterialSuccess add or remove listeners without
                // disturbing this loop.
                List<GroupDownloadListener> clone = new ArrayList<>(listeners2);
                for (GroupDownloadListener listener : clone) {
                    listener.onMaterialSuccess(entity);
                }

                MaterialEntity materialEntity = (MaterialEntity) entity;
                Map<String, Group> groups = materialEntity.getAllGroups();
                if (AppConfigHelper.isNetworkModeOne()) {
                    StringBuilder builder = new StringBuilder();
                    for (Group group : groups.values()) {
                        builder.append(group.id).append(",");
                    }
                    Debug.c(TAG, "onDownLoadSuccess: "
                            + " material: " + materialEntity.getId() + " in Groups: [" + builder.toString() + "]");
                }

                // Runs the material's own success hook before its groups are checked, so
                // isDownloaded below sees any state that hook changes.
                materialEntity.onDownLoadSuccess();

                // Only groups that are now complete become state 1 and are reported. Clearing
                // needUpdate stops later progress, error and cancel events from reporting for
                // them.
                for (Group group : groups.values()) {
                    if (group.isDownloaded()) {
                        group.needUpdate = false;
                        group.downloadState = 1;
                        // The live iterator is handed to each listener, so a listener can remove
                        // itself with iterator.remove() while this loop goes on; removing through
                        // listeners2 directly would break the iteration.
                        final ListIterator<GroupDownloadListener> iterator = listeners2.listIterator();
                        while (iterator.hasNext()) {
                            final GroupDownloadListener listener = iterator.next();
                            final String id = listener.getGroupId();
                            if (TextUtils.isEmpty(id)) {
                                listener.onGroupSuccess(group, iterator);
                            } else if (group.id.equalsIgnoreCase(id)) {
                                listener.onGroupSuccess(group, iterator);
                            }
                        }
                        if (AppConfigHelper.isNetworkModeOne()) {
                            StringBuilder builder = new StringBuilder();
                            for (Object obj : group.getEntities()) {
                                builder.append(((MaterialEntity) obj).getId()).append(",");
                            }
                            Debug.c(TAG, "onDownLoadSuccess: "
                                    + " group: " + group.id + " contains materials: [" + builder.toString() + "]"
                                    + " size: " + group.size());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(DownloadEntity entity, DownloadError error) {
            if (entity instanceof MaterialEntity) {
                MaterialEntity materialEntity = (MaterialEntity) entity;
                for (Group group : materialEntity.getAllGroups().values()) {
                    // Progress is reset for every group holding the failed material, including
                    // groups whose needUpdate is not set.
                    group.groupProgress = 0;
                    // Clearing needUpdate makes the failure report one-shot: later errors from
                    // other materials in the same group stay silent until startGroup sets it
                    // again.
                    if (group.needUpdate) {
                        group.needUpdate = false;
                        group.downloadState = 4;
                        final ListIterator<GroupDownloadListener> iterator = listeners2.listIterator();
                        while (iterator.hasNext()) {
                            final GroupDownloadListener listener = iterator.next();
                            final String id = listener.getGroupId();
                            if (TextUtils.isEmpty(id)) {
                                listener.onGroupFail(group, iterator, error);
                            } else if (group.id.equalsIgnoreCase(id)) {
                                listener.onGroupFail(group, iterator, error);
                            }
                        }
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.g(TAG, "onDownLoadFail: " + materialEntity.getId() + " group: " + group.id);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancel(DownloadEntity entity) {
            if (entity instanceof MaterialEntity) {
                for (Group group : ((MaterialEntity) entity).getAllGroups().values()) {
                    // Only groups that are still not downloaded and still have needUpdate set
                    // react; they go to state 5 and get onGroupStart through the groupId filter.
                    if (group.isUndownloadState() && group.needUpdate) {
                        group.downloadState = 5;
                        for (GroupDownloadListener listener : listeners2) {
                            String selfId = listener.getGroupId();
                            if (TextUtils.isEmpty(selfId)) {
                                listener.onGroupStart(group);
                            } else if (group.id.equalsIgnoreCase(selfId)) {
                                listener.onGroupStart(group);
                            }
                        }
                        if (AppConfigHelper.isNetworkModeOne()) {
                            StringBuilder builder = new StringBuilder();
                            for (Object obj : group.getEntities()) {
                                builder.append(((MaterialEntity) obj).getId()).append(",");
                            }
                            Debug.c(TAG, "onDownLoadStart group: " + group.id + " contains: [" + builder.toString() + "]");
                        }
                    }
                }
            }
        }

        @Override
        public void onProgress(DownloadEntity entity, int progress) {
            if (entity instanceof MaterialEntity) {
                MaterialEntity materialEntity = (MaterialEntity) entity;
                for (Group group : materialEntity.getAllGroups().values()) {
                    // Sums the per-material percentages, counting a material at state 1 as 100,
                    // then averages over group.size(); e.g. materials at state 1, 50 and 0 give
                    // 150 / 3 = 50.
                    int preProgress = 0;
                    if (group.size() > 0) {
                        for (Object obj : group.getEntities()) {
                            MaterialEntity childEntity = (MaterialEntity) obj;
                            if (childEntity.getCommonDownloadState() == 1) {
                                preProgress += 100;
                            } else {
                                preProgress += childEntity.getDownloadProgress();
                            }
                        }

                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.p(TAG, "onDownLoadProgress:pre " + preProgress + " size: " + group.size() + " group: " + group.id);
                        }
                        // Integer division truncates, so 200 / 3 gives 66.
                        int realGroupProgress = preProgress / group.size();
                        if (realGroupProgress == group.groupProgress) {
                            // Unchanged progress skips only this group; the entity's other groups
                            // are still updated.
                            continue;
                        }
                        // Stored even when needUpdate is false, so the unchanged check above
                        // always compares against the latest value.
                        group.groupProgress = realGroupProgress;
                        if (group.needUpdate) {
                            for (GroupDownloadListener listener : listeners2) {
                                // Float remainder against 1 / interval. An unchanged value is
                                // skipped above, so a value filtered out here is not sent later
                                // either.
                                if (realGroupProgress % (1.f / listener.getProgressInterval()) == 0) {
                                    final String id = listener.getGroupId();
                                    if (TextUtils.isEmpty(id)) {
                                        listener.onGroupProgress(group, realGroupProgress);
                                    } else if (group.id.equalsIgnoreCase(id)) {
                                        listener.onGroupProgress(group, realGroupProgress);
                                    }
                                }
                            }
                        }

                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.p(TAG, "onDownLoadProgress: "
                                    + realGroupProgress + " " + materialEntity.getId() + " group: " + group.id
                                    + " size: " + group.size());
                        }
                    }
                }
            }
        }

    }
}
