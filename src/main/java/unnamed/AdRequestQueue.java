package unnamed;

import java.util.LinkedList;

/**
 * Holds the pending load tasks for a single ad unit.
 */
@SdkInternal
final class AdRequestQueue {
    final LinkedList<AdLoadTask> pending;
    final String adUnitId;
    final int requestType;
    AdRequestData request;
    boolean ready;

    AdRequestQueue(AdRequestData request, String adUnitId, int requestType) {
        Checks.notNull(request);
        Checks.notNull(adUnitId);
        pending = new LinkedList<>();
        this.request = request;
        this.adUnitId = adUnitId;
        this.requestType = requestType;
    }

    /**
     * Get next task for the queue, update current AdRequest.
     */
    final AdLoadTask nextTask(AdRequestData newRequest) {
        // A null request keeps the current one, so later tasks without their own request use the
        // last non-null value.
        if (newRequest != null) {
            request = newRequest;
        }
        // Takes the oldest task and throws NoSuchElementException when the queue is empty.
        return pending.remove();
    }

}
