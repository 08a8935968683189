package com.bumptech.glide.load.a;

import com.bumptech.glide.j;

import java.io.IOException;

/**
 * Implementations here keep loadData's result so cleanup can release it.
 */
public interface c<T> {
    void cancel();

    void cleanup();

    String getId();

    T loadData(j priority) throws IOException;
}
