/*
 * Tests of ad preloading. AdRequestQueue hands out its pending AdLoadTasks oldest first and keeps
 * the latest non-null request. AdLoadTask loads at most once, keeping its first result and start
 * time. AdEventCounters is a shared instance that counts closes. Each task is built on a
 * LoaderEnvironment with the application context and the interstitial format, and its loader field
 * records the request it loaded and how many loads it ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPreloadTest {
    /**
     * This is the network-extras key of the AdMob adapter; the skip flag is expected in the bundle
     * stored under it.
     */
    private static final String ADMOB = "com.google.ads.mediation.admob.AdMobAdapter";

    private static LoaderEnvironment environment() {
        LoaderEnvironment env = new LoaderEnvironment();
        env.context = RuntimeEnvironment.getApplication();
        env.adFormat = "interstitial";
        return env;
    }

    /** The queue hands out its tasks oldest first; each loads with the right request and flags. */
    @Test
    public void queueHandsOutOldestTaskWhichLoadsWithRightRequestAndFlags() {
        AdRequestData first = new AdRequestData();
        AdRequestQueue queue = new AdRequestQueue(first, "unit-1", 1);
        AdRequestData own = new AdRequestData();
        own.networkExtras.putBundle(ADMOB, new Bundle());
        // The oldest task carries its own request with an empty AdMob bundle; the younger task has
        // none.
        AdLoadTask oldest = new AdLoadTask(queue, environment(), own);
        AdLoadTask younger = new AdLoadTask(queue, environment());
        queue.pending.add(oldest);
        queue.pending.add(younger);

        AdRequestData replacement = new AdRequestData();
        // nextTask both swaps in the new request and removes the oldest task.
        assertSame(oldest, queue.nextTask(replacement));
        assertSame(replacement, queue.request);
        assertTrue(oldest.load());
        // The task's own request wins over the queue's; the AdMob bundle and the extras get the flag.
        assertSame(own, oldest.loader.loadedRequest);
        assertTrue(own.networkExtras.getBundle(ADMOB).getBoolean("_skipMediation"));
        assertTrue(own.extras.getBoolean("_skipMediation"));

        // A null request keeps the last non-null one, which the task without a request loads.
        assertSame(younger, queue.nextTask(null));
        // A null argument leaves the previous request in place.
        assertSame(replacement, queue.request);
        assertTrue(younger.load());
        assertSame(replacement, younger.loader.loadedRequest);
        assertTrue(replacement.extras.getBoolean("_skipMediation"));
        // No AdMob bundle is created when the request had none; only the plain extras get the
        // flag.
        assertNull(replacement.networkExtras.getBundle(ADMOB));
        assertTrue(replacement.networkExtras.isEmpty());

        // Both tasks have been taken, so a third call finds the queue empty.
        try {
            queue.nextTask(new AdRequestData());
            fail("empty queue must throw");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void taskLoadsOnlyOnceAndKeepsFirstResultAndStartTime() {
        AdLoadTask task = new AdLoadTask(new AdRequestQueue(new AdRequestData(), "unit-2", 1), environment());
        long before = System.currentTimeMillis();
        assertTrue(task.load());
        assertTrue(task.started);
        assertTrue(task.loadResult);
        long startTime = task.loadStartTime;
        assertTrue(startTime >= before);

        // With the loader now set to return false, a second real load would change loadResult;
        // instead load() returns false, loadCount stays 1 and the first values remain.
        task.loader.result = false;
        assertFalse(task.load());
        assertEquals(1, task.loader.loadCount);
        assertTrue(task.loadResult);
        assertEquals(startTime, task.loadStartTime);
    }

    @Test
    public void recordCloseCounts() {
        // The instance persists between tests, so closes are counted relative to the current
        // value.
        AdEventCounters counters = AdEventCounters.getInstance();
        assertSame(counters, AdEventCounters.getInstance());
        int closes = counters.closeCount;
        counters.recordClose();
        counters.recordClose();
        assertEquals(closes + 2, counters.closeCount);
    }
}
