/*
 * Generic contract through which a view is given its presenter of type T.
 */
package com.fenveto.drone.base;

public interface PresenterView<T> {
    void setPresenter(T presenter);
}
