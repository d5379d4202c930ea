/*
 * Describes one AI model as a downloadable material for the downloader's group machinery. It is
 * identified by a validated key and by a unique key built as "AIModel_" plus the key. Presence is
 * never stored: isModelExists, isFileLegal and isNewDownloaded all query AiModelManager.INSTANCE
 * on each call, while downloadState and mProgress are plain fields written through the setters.
 * checkDownloadState syncs downloadState with the manager, and AiModelDownloadUtil calls it once
 * on creation. A successful download posts an AiModelDownloadEvent on the default EventBus.
 */
package com.talralor.genme.aimodel.bean;

import androidx.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.aimodel.AiModelConst;
import com.talralor.genme.aimodel.AiModelManager;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.data.bean.BaseBean;
import com.talralor.genme.downloader.group.BaseProcessor;
import com.talralor.genme.downloader.group.Group;
import com.talralor.genme.downloader.group.MaterialEntity;

import event.AiModelDownloadEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AiModelDownloadEntity extends BaseBean implements MaterialEntity {

  private static final String TAG = "AiModelDownloadEntity";
  private static final long serialVersionUID = 7525852421950002600L;
  /**
   * Set to 1 or 0 by checkDownloadState and to any value by setDownloadState; isDownloading treats
   * 2 and 5 as in progress.
   */
  private int downloadState;
  private final String key;
  /**
   * Groups this entity belongs to, keyed by group id. getAllGroups hands out this live concurrent
   * map, so additions made through belongsTo can happen while it is being iterated.
   */
  private final Map<String, Group> mGroups = new ConcurrentHashMap(16);
  private int mProgress;
  protected final String mUniqueKey;

  private AiModelDownloadEntity(String key) {
    this.key = AiModelConst.validateModelKey(key);
    // The key field holds the validated value, but this uses the raw argument, so the two differ
    // whenever validateModelKey returns a changed string.
    this.mUniqueKey = "AIModel_" + key;
  }

  @NonNull
  public static AiModelDownloadEntity create(String key) {
    return new AiModelDownloadEntity(key);
  }

  @Override
  public Group belongsTo(@NonNull Group group) {
    // Follows Map.put: returns the group previously stored under the same id, or null when the id
    // is new. A repeated id replaces the earlier group.
    return this.mGroups.put(group.id, group);
  }

  /**
   * Only distinguishes present (1) from absent (0); if called mid-download it overwrites whatever
   * state the downloader had set.
   */
  public void checkDownloadState() {
    if (isModelExists()) {
      this.downloadState = 1;
    } else {
      this.downloadState = 0;
    }
  }

  @Override
  public String getAbsoluteSavePath() {
    // Returns null; in network mode one it also logs the caller's stack trace, and getDownloadUrl
    // behaves the same way.
    if (AppConfigHelper.isNetworkModeOne()) {
      Debug.h("AiModelDownloadEntity", "getAbsoluteSavePath", new Throwable("AiModelDownloadEntity"));
    }
    return null;
  }

  @Override
  @NonNull
  public Map<String, Group> getAllGroups() {
    return this.mGroups;
  }

  @Override
  public int getCommonDownloadState() {
    return this.downloadState;
  }

  @Override
  public int getDownloadProgress() {
    return this.mProgress;
  }

  @Override
  public int getDownloadState() {
    return this.downloadState;
  }

  @Override
  public String getDownloadUrl() {
    if (AppConfigHelper.isNetworkModeOne()) {
      Debug.h("AiModelDownloadEntity", "getDownloadUrl", new Throwable("AiModelDownloadEntity"));
    }
    return null;
  }

  @Override
  public String getId() {
    return getUniqueKey();
  }

  public String getKey() {
    return this.key;
  }

  @Override
  public String getUniqueKey() {
    return this.mUniqueKey;
  }

  @Override
  public boolean isDownloading() {
    // Example: after setDownloadState(2) this returns true; after checkDownloadState finds the
    // model, the state is 1 and this returns false.
    int state = this.downloadState;
    return state == 5 || state == 2;
  }

  @Override
  public boolean isFileLegal() {
    return isModelExists();
  }

  public boolean isModelExists() {
    return AiModelManager.INSTANCE.isModelReady(this.key);
  }

  @Override
  public boolean isNewDownloaded() {
    return isModelExists();
  }

  @Override
  public void onDownLoadSuccess() {
    // Only posts the event and leaves downloadState as the downloader set it; presence is read
    // through isModelExists.
    org.greenrobot.eventbus.EventBus.getDefault().post(new AiModelDownloadEvent(this.key, true));
  }

  @Override
  public void setDownloadProgress(int progress) {
    this.mProgress = progress;
  }

  @Override
  public void setDownloadState(int state) {
    this.downloadState = state;
  }

  @Override
  public void generateExtraDownloadEntity(Group group) {
  }

  public String getMaxVersion() {
    return null;
  }

  public String getMinVersion() {
    return null;
  }

  @Override
  public BaseProcessor getPostprocessor() {
    return null;
  }
}
