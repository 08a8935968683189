/*
 * Holds only the empty Backend interface, which declares no methods.
 */
package com.fenveto.drone.utils;

/**
 * Holds the camera back end type that CameraCallbackAdapter stands for.
 */
public class CameraHelper {

    public interface Backend {
    }
}
