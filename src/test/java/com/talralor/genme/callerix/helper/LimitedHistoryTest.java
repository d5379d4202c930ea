package com.talralor.genme.callerix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;

/** The feed's cap on playing videos: only the last few positions are kept, the oldest drops out. */
public class LimitedHistoryTest {
    @Test
    public void keepsTheLastPositionsUpToItsCapacity() {
        LimitedHistory<Integer> playing = new LimitedHistory<>(4);
        for (int position : new int[]{1, 2, 3, 4, 5, 3}) {
            playing.add(position);
        }
        assertEquals(Arrays.asList(3, 4, 5, 3), playing.getRecentItems());
        assertFalse(playing.contains(1));
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), playing.getUniqueItems());
    }
}
