/*
 * Callback with separate parameterless hooks for right and left clicks.
 */
package com.fenveto.drone.presenter;

public interface ClickListener {
    public void rightClick();
    public void leftClick();
}
