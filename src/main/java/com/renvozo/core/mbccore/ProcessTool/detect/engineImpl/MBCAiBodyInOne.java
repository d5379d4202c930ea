/*
 * Wraps an engine that maps requirement codes 5, 6 and 7 to option bits and fills a body-in-one
 * option object at construction. The static methods let a caller test a requirement set before
 * creating the engine. getRequires(HashSet) keeps only the codes this engine knows, and getOption
 * ORs their bits into one mask.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.engineImpl;

import com.renvozo.core.mbccore.ProcessTool.detect.MBCAiEngine;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MBCAiBodyInOne extends MBCAiEngine {
    /**
     * Maps each requirement code to an option bit mask that getOption ORs together; for codes {5,
     * 7} the mask is 6 | 64 = 70.
     */
    private static final HashMap<Integer, Long> REQUIRE_MAP = new HashMap<Integer, Long>() {
        {
            put(5, 6L);
            put(6, 32L);
            put(7, 64L);
        }
    };

    public MBCAiBodyInOne(HashSet<Integer> requires) {
        super(30, new MTBodyInOneOption(), requires);
        // One option object is stored both as the registration option and in the per-detect
        // option, so the field writes below reach both references.
        mDetectOption.bodyInOneOption = (MTBodyInOneOption) mRegisterOption;
        ((MTBodyInOneOption) mRegisterOption).detectPeriod = 60;
        ((MTBodyInOneOption) mRegisterOption).enforceSingleBox = false;
        ((MTBodyInOneOption) mRegisterOption).boxMultiPerson = 1;
        ((MTBodyInOneOption) mRegisterOption).appScene = 0;
        ((MTBodyInOneOption) mRegisterOption).cameraMode = false;
    }

    public static HashSet<Integer> getTotalRequires() {
        return new HashSet<>(REQUIRE_MAP.keySet());
    }

    /**
     * Returns true as soon as any known code is in requires, and false for an empty set; requires
     * must not be null.
     */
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
