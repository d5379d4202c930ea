/*
 * Runs AI detection on a scaled copy of an image and caches the results by requested type. Callers
 * add types with updateRequires and then call getDetectResult. That call runs only the engines
 * needed for types not yet cached and merges their results into the cache. Each engine is created,
 * run and released within one detect pass, and the face result from an earlier engine is handed to
 * the engines after it. release recycles the scaled bitmap only when scaling produced a new
 * object.
 */
package com.renvozo.core.mbccore.ProcessTool.detect;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCBaseBean;
import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiBodyInOne;
import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiFace;
import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiSegment;
import com.renvozo.core.mbccore.util.ImageUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AiDetectManager {
	private NativeBitmap mScaledBitmap;
	/**
	 * True only when the scaled bitmap is a separate object from the source, so release never
	 * recycles the caller's bitmap.
	 */
	private boolean mNeedRecycle = false;
	HashSet<Integer> mRequires = new HashSet<>();
	HashMap<Integer, MTAiEngineResult> mDetectResults = new HashMap<>();
	/**
	 * Set by detect when an engine reports type 8, then passed as the previous result to every
	 * engine run after it, including in later passes.
	 */
	MTAiEngineResult mFaceEngineResult = null;

	public AiDetectManager(NativeBitmap srcBmp) {
		// With an unusable source, mScaledBitmap stays null and every later detect returns an
		// empty map.
		if (ImageUtil.isAvailableBitmap(srcBmp)) {
			mScaledBitmap = ImageUtil.getScaledBitmap(srcBmp);
			mNeedRecycle = mScaledBitmap != srcBmp;
		}
	}

	private HashMap<Integer, MTAiEngineResult> detect(HashSet<Integer> requires) {
		if (!ImageUtil.isAvailableBitmap(mScaledBitmap)) {
			return new HashMap<>();
		}
		HashMap<Integer, MTAiEngineResult> temp = new HashMap<>();
		// Engines come back in the fixed order face, body, segment, so the face result is set
		// before the others run.
		List<MBCAiEngine> engineList = getNeedDetectEngine(requires);
		for (MBCAiEngine engine : engineList) {
			MTAiEngineResult ret = engine.detectImg(mScaledBitmap, mFaceEngineResult);
			// A failed engine is still released, and its types stay absent from the result.
			if (ret == null) {
				engine.release();
				continue;
			}
			HashSet<Integer> engineRequires = engine.getRequires();
			// the face result is kept and passed on to the engines that run after it
			if (engineRequires.contains(8)) {
				mFaceEngineResult = ret;
			}
			// One result object is stored under every type that engine covers.
			for (Integer require : engineRequires) {
				temp.put(require, ret);
			}
			engine.release();
		}
		return temp;
	}

	private List<MBCAiEngine> getNeedDetectEngine(HashSet<Integer> requires) {
		List<MBCAiEngine> list = new ArrayList<>();
		if (MBCAiFace.needDetect(requires)) {
			list.add(new MBCAiFace(requires));
		}
		if (MBCAiBodyInOne.needDetect(requires)) {
			list.add(new MBCAiBodyInOne(requires));
		}
		if (MBCAiSegment.needDetect(requires)) {
			list.add(new MBCAiSegment(requires));
		}
		return list;
	}

	public HashMap<Integer, MTAiEngineResult> getDetectResult() {
		// Pending types are cleared after one pass even if some failed, so a failed type is
		// retried only when updateRequires adds it again.
		if (!mRequires.isEmpty()) {
			mDetectResults.putAll(detect(mRequires));
			mRequires.clear();
		}
		return mDetectResults;
	}

	public void release() {
		if (mNeedRecycle) {
			mScaledBitmap.recycle();
		}
		mFaceEngineResult = null;
		mNeedRecycle = false;
		mScaledBitmap = null;
		mRequires.clear();
		mDetectResults.clear();
	}

	public void updateDetectData(int type, MBCBaseBean data) {
		// Passing null drops a cached result, so the next updateRequires can queue that type for
		// detection again.
		if (data == null) {
			mDetectResults.remove(type);
		} else {
			mDetectResults.put(type, data);
		}
	}

	public void updateRequires(HashSet<Integer> requires) {
		List<Integer> requireList = new ArrayList<>();
		// Types already cached are skipped: with 8 cached, requiring {8, 9} queues only 9.
		for (Integer type : requires) {
			if (!mDetectResults.containsKey(type)) {
				requireList.add(type);
			}
		}
		if (!requireList.isEmpty()) {
			mRequires.addAll(requireList);
		}
	}
}
