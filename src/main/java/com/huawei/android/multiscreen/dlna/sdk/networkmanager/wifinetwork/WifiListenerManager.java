/*
 * Keeps a list of WifiStateListener objects and passes wifi events to them. Callers add and remove
 * listeners. Each notify method walks the list while holding the list's own lock, drops any null
 * entries, and calls the matching callback on each remaining listener in the order they were
 * added. Callbacks run while the lock is held, so other threads that add or remove listeners wait
 * until notification ends.
 */
package com.huawei.android.multiscreen.dlna.sdk.networkmanager.wifinetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiListenerManager {

	private static WifiListenerManager wifiListenerManager;
	
	private List<WifiStateListener> wifiStateListenerList;
	
	public WifiListenerManager() {
		wifiStateListenerList = new ArrayList<WifiStateListener>();
	}
	
	/**
	 * The shared instance is created on the first call, and later calls return that same object.
	 * The public constructor can still create separate instances, each with its own list.
	 */
	public static WifiListenerManager getInstance() {
		if (wifiListenerManager == null) {
			wifiListenerManager = new WifiListenerManager();
		}
		return wifiListenerManager;
	}
	
	public void addWifiStateListener(WifiStateListener listener) {
		synchronized (wifiStateListenerList) {
			wifiStateListenerList.add(listener);
		}
	}
	
	public void notifyWifiStateChanged() {
		synchronized (wifiStateListenerList) {
			Iterator<WifiStateListener> iterator = wifiStateListenerList.iterator();
			while (iterator.hasNext()) {
				WifiStateListener wifiStateListener = iterator.next();
				// Null entries can only come from addWifiStateListener(null). They are removed
				// through the iterator so that the loop stays valid.
				if (wifiStateListener == null) {
					iterator.remove();
					continue;
				}
				wifiStateListener.wifiChanged();
			}
		}
	}
	
	public void notifyWifiStateConnect() {
		synchronized (wifiStateListenerList) {
			Iterator<WifiStateListener> iterator = wifiStateListenerList.iterator();
			while (iterator.hasNext()) {
				WifiStateListener wifiStateListener = iterator.next();
				if (wifiStateListener == null) {
					iterator.remove();
					continue;
				}
				wifiStateListener.wifiConnected();
			}
		}
	}
	
	public void notifyWifiStateLost() {
		synchronized (wifiStateListenerList) {
			Iterator<WifiStateListener> iterator = wifiStateListenerList.iterator();
			while (iterator.hasNext()) {
				WifiStateListener wifiStateListener = iterator.next();
				if (wifiStateListener == null) {
					iterator.remove();
					continue;
				}
				wifiStateListener.wifiLost();
			}
		}
	}
	
	public void removeWifiStateListener(WifiStateListener listener) {
		synchronized (wifiStateListenerList) {
			// Only the first equal entry is removed, so a listener that was added twice stays
			// registered once.
			wifiStateListenerList.remove(listener);
		}
	}
}
