/*
 * Fetcher contract: load data for a priority, report a cache id, then clean up or cancel.
 */
package com.bumptech.glide.load.a;

import com.bumptech.glide.Priority;

import java.io.IOException;

public interface c<T> extends com.bumptech.glide.load.data.DataFetcher<T> {
    void cancel();

    void cleanup();

    String getId();

    T loadData(Priority priority) throws IOException;
}
