/*
 * Keeps one AiModelDownloadEntity per model key in a static concurrent cache and starts downloads
 * through AiModelManager.INSTANCE when a model is not yet present. downloadIfMissing and
 * isModelReady both go through getOrCreateEntity, which creates an entity on first request and
 * seeds its state with checkDownloadState. findByKey only reads the cache and never creates. The
 * download callbacks do nothing except write debug logs when AppConfigHelper.isNetworkModeOne() is
 * true.
 */
package com.talralor.genme.aimodel;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.aimodel.bean.AiModelDownloadEntity;
import com.talralor.genme.appconfig.AppConfigHelper;

import java.util.concurrent.ConcurrentHashMap;

public class AiModelDownloadUtil {

  private static final ConcurrentHashMap<String, AiModelDownloadEntity> entityCache =
      new ConcurrentHashMap<>(32);

  /**
   * Returns true only when a download was handed to AiModelManager. False means either the key was
   * null or the model already checks as present.
   */
  public static boolean downloadIfMissing(String key) {
    AiModelDownloadEntity entity = getOrCreateEntity(key);
    if (entity == null) {
      return false;
    }
    if (entity.isFileLegal()) {
      return false;
    }
    AiModelManager.INSTANCE.download(entity, new ModelDownloadListener() {
      @Override
      public void onProgress(int percent) {
        if (AppConfigHelper.isNetworkModeOne()) {
          Debug.g("ARFilterModelDownloadUtil", "percent = " + percent);
        }
      }

      @Override
      public void onResult(boolean isSuccess) {
        if (AppConfigHelper.isNetworkModeOne()) {
          Debug.g("ARFilterModelDownloadUtil", "isSuccess = " + isSuccess);
        }
      }
    });
    return true;
  }

  /**
   * Matches on entity.getKey(), the key as returned by AiModelConst.validateModelKey, rather than
   * on the map key. Returns null when no cached entity matches, even where getOrCreateEntity would
   * create one.
   */
  public static AiModelDownloadEntity findByKey(String key) {
    for (AiModelDownloadEntity entity : entityCache.values()) {
      if (entity.getKey().equals(key)) {
        return entity;
      }
    }
    return null;
  }

  /**
   * Synchronized so that two threads asking for the same new key cannot both create and store an
   * entity; the ConcurrentHashMap alone does not make the get-then-put pair atomic. A null key is
   * logged with a stack trace and returns null, which both callers treat as not ready.
   */
  public static synchronized AiModelDownloadEntity getOrCreateEntity(String key) {
    AiModelDownloadEntity createdEntity;
    if (key == null) {
      Debug.h("ARFilterModelDownloadUtil", "getAiModelDownloadEntity null.", new Throwable("key:" + key + " is illegal!"));
      return null;
    }
    ConcurrentHashMap<String, AiModelDownloadEntity> cache = entityCache;
    AiModelDownloadEntity cachedEntity = cache.get(key);
    if (cachedEntity != null) {
      return cachedEntity;
    }
    createdEntity = AiModelDownloadEntity.create(key);
    createdEntity.checkDownloadState();
    cache.put(key, createdEntity);
    return createdEntity;
  }

  /**
   * Asks the manager anew through isFileLegal on every call, so the answer reflects the current
   * state rather than the state seen at creation.
   */
  public static boolean isModelReady(String key) {
    AiModelDownloadEntity entity = getOrCreateEntity(key);
    return entity != null && entity.isFileLegal();
  }
}
