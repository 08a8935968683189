/*
 * Lets any implementer supply an Android Context to code that asks for one.
 */
package com.fenveto.drone.presenter;

import android.content.Context;

/**
 * 上下文接口
 */
public interface ContextProvider {
    Context getContext();
}
