/*
 * A downloadable material that holds the groups it belongs to, keyed by id. wrapGroup rebuilds the
 * group under the material's own id from generateExtraDownloadEntity's extras plus the material
 * itself.
 */
package com.talralor.genme.downloader.group;

import androidx.annotation.NonNull;

import com.talralor.genme.downloader.DownloadEntity;

import java.util.Map;

public interface MaterialEntity extends DownloadEntity, MaterialId {

    default boolean canAutoDownload() {
        return isSupportDownload();
    }

    /**
     * GroupDownloader treats a null preprocessor as a passed check.
     */
    default Preprocessor getPreprocessor() {
        return null;
    }

    default void onDownLoadSuccess() {
    }

    BaseProcessor getPostprocessor();

    /**
     * 收集额外需要下载的 DownloadEntity ，利用 wrapGroup 添加进去
     */
    void generateExtraDownloadEntity(Group group);

    /**
     * 获取材质所有分组
     */
    @NonNull
    Map<String, Group> getAllGroups();

    /**
     * 合并当前材质到新的组中
     */
    @NonNull
    default Group wrapGroup() {
        Group group = getAllGroups().get(getId());
        if (group == null) {
            group = new Group();
        }
        // Clearing first drops entities from an earlier build, so a refresh holds only the new
        // extras and this material.
        group.clearEntities(); //清空原有的 entities
        group.id = getId();
        generateExtraDownloadEntity(group);
        group.putEntity(this.getUniqueKey(), this);
        if (group.isDownloaded()) {
            group.downloadState = 1;
        } else {
            group.downloadState = 0;
        }
        return group;
    }

    /**
     * 重新生成 group
     */
    default void refreshGroup() {
        wrapGroup();
    }

    /**
     * 获取当前材质 id 对应的组，如果没有则合并并返回
     */
    default Group getGroup() {
        // Returns null if the map is missing; otherwise the group is built on first request.
        if (getAllGroups() == null) {
            return null;
        }
        Group group = getAllGroups().get(getId());
        return group == null ? wrapGroup() : group;
    }

    default Group belongsTo(@NonNull Group group) {
        // Replaces any group stored under the same id and returns the replaced one.
        return getAllGroups().put(group.id, group);
    }

    boolean isFileLegal();

}
