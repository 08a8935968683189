/*
 * An eagerly made singleton that only reads DroneConfig.isFollowing, so every call sees the flag's
 * current value.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.constants.DroneConfig;

/**
 * Whether the drone is following a target (DroneConfig.isFollowing).
 */
public class FollowStateHelper {
    private static final FollowStateHelper instance = new FollowStateHelper();

    public static FollowStateHelper getInstance() {
        return instance;
    }

    public boolean isFollowing() {
        return DroneConfig.isFollowing;
    }
}
