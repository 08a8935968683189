/*
 * Declares no methods, so any class can implement it as a marker type.
 */
package com.fenveto.drone.presenter;

public interface EmptyCallback{
}
