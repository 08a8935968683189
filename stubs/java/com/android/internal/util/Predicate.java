// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.3.0's image
// pipeline (cache trimming in ImagePipeline, CountingMemoryCache) still names but Android 15's
// android-all no longer holds, so Fresco.initialize can run.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
