package testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play's in-app review service (not on the test JVM) for the tests that name it in @Config: the review manager
 * factory hands out the library's own {@link FakeReviewManager}, which grants a review flow and launches it (showing
 * nothing), and counts the flows asked for ({@link #requested}) and launched ({@link #launched}). The others see no Play.
 */
@Implements(className = "com.google.android.play.core.review.ReviewManagerFactory", isInAndroidSdk = false)
public class ShadowReviewManagerFactory {
    public static final AtomicInteger requested = new AtomicInteger();
    public static final AtomicInteger launched = new AtomicInteger();

    /** Test-only: no flow asked for or launched yet. */
    public static void reset() {
        requested.set(0);
        launched.set(0);
    }

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                requested.incrementAndGet();
                return super.requestReviewFlow();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                Task<Void> task = super.launchReviewFlow(activity, info);
                if (task.isSuccessful()) {
                    launched.incrementAndGet();
                }
                return task;
            }
        };
    }
}
