/*
 * Wraps a face engine whose only requirement code, 8, maps to one option mask. The constructor
 * fills a face option that caps detection at five faces and sets fdIntervalFrame and minimalFace.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.engineImpl;

import com.renvozo.core.mbccore.ProcessTool.detect.MBCAiEngine;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MBCAiFace extends MBCAiEngine {
    private static final HashMap<Integer, Long> REQUIRE_MAP = new HashMap<Integer, Long>() {
        {
            put(8, 23L);
        }
    };

    public MBCAiFace(HashSet<Integer> requires) {
        super(0, new MTFaceOption(), requires);
        // Shares one option object between the registration and per-detect options, so the
        // settings below apply to both.
        mDetectOption.faceOption = (MTFaceOption) mRegisterOption;
        ((MTFaceOption) mRegisterOption).maxFaceNum = 5;
        ((MTFaceOption) mRegisterOption).fdIntervalFrame = 15;
        ((MTFaceOption) mRegisterOption).minimalFace = 0.04f;
    }

    public static HashSet<Integer> getTotalRequires() {
        return new HashSet<>(REQUIRE_MAP.keySet());
    }

    public static boolean needDetect(HashSet<Integer> requires) {
        Set<Integer> set = REQUIRE_MAP.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            if (requires.contains(iterator.next())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected long getOption() {
        // With code 8 required the mask is 23, and with no known codes it stays 0; each entry is
        // unboxed from REQUIRE_MAP, so the set must hold only its keys.
        long option = 0;
        Set<Integer> set = getRequires();
        for (Integer integer : set) {
            option = option | REQUIRE_MAP.get(integer);
        }
        return option;
    }

    @Override
    protected HashSet<Integer> getRequires(HashSet<Integer> requires) {
        HashSet<Integer> result = new HashSet<>();
        Set<Integer> set = REQUIRE_MAP.keySet();
        for (Integer integer : set) {
            if (requires.contains(integer)) {
                result.add(integer);
            }
        }
        return result;
    }
}
