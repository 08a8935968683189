/*
 * Keeps one search-state record per remote media server and lets callers read or change it by
 * device id. Records are added by onDeviceUp and dropped by onDeviceDown or
 * removeAllDeviceSearchState; nothing else here creates them. For an id with no record, every
 * setter does nothing and every getter returns its default. Each lookup is a linear scan of one
 * shared list: getters stop at the first record with the id, while setters and removal touch every
 * such record. A lock taken with lock stays held until unLock is called for the same id and type.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsDataCacheState;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.ESearchState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The class of save DMS device state indication.<br>
 */
public class DmsDeviceDataStateManager implements DeviceChangedListener {
	
	private static final String Tag = DmsDeviceDataStateManager.class
			.getSimpleName();
	
	/**
	 * Records are kept in the order devices came up. The list is not keyed, so an id that came up
	 * twice without going down has two entries, and every method below finds records by comparing
	 * getDeviceId.
	 */
	private List<DmsDataCacheState> dataCacheStateList = new ArrayList<DmsDataCacheState>();
	
	/**
	 * Returns the count from the first record whose id matches and stops there; with no match the
	 * result stays 0. For example, after onDeviceUp for device 7 and setAudioSearchCount(7, 12),
	 * this returns 12 for 7 and 0 for 8. The other count and state getters below use the same
	 * scan.
	 */
	public int getAudioSearchCount(int deviceId) {
		int totalCount = 0;
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				 totalCount = dataCacheStateList.get(i).getAudioSearchCount();
				 break;
			}
		}
		return totalCount;
	}
	
	/**
	 * An unknown id yields NO_SEARCH, so callers cannot tell a missing record from one whose state
	 * is NO_SEARCH.
	 */
	public ESearchState getAudioSearchState(int deviceId) {
			ESearchState state = ESearchState.NO_SEARCH;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					state = dataCacheStateList.get(i).getAudioSearchState();
					break;
	        }
	 	}
		
		return state;
	}
	
	public int getImageSearchCount(int deviceId) {
			int totalCount = 0;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
					if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
						 totalCount = dataCacheStateList.get(i).getImageSearchCount();
						 break;
					}
			}
		return totalCount;
	}
	
	public ESearchState getImageSearchState(int deviceId) {
			ESearchState state = ESearchState.NO_SEARCH;
			for (int i = 0; i <dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					state = dataCacheStateList.get(i).getImageSearchState();
					break;
				}
			}
		return state;
	}
	
	public int getImageVideoSearchCount(int deviceId) {
			int totalCount = 0;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					totalCount = dataCacheStateList.get(i).getImageVideoSearchCount();
					break;
				}
			 } 
		return totalCount;
	}
	
	public ESearchState getImageVideoSearchState(int deviceId) {
			ESearchState state = ESearchState.NO_SEARCH;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					state = dataCacheStateList.get(i).getImageVideoSearchState();
					break;
				}
			}
		return state;
	}
	
	/**
	 * Unlike the counts, the failure flags default to true, so an id with no record reads as a
	 * failed search rather than a successful one. The image, image-video, tuner and video flags
	 * below do the same.
	 */
	public boolean getIsAudioSearchFailed(int deviceId) {
			boolean searchFailed = true;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					searchFailed = dataCacheStateList.get(i).getIsAudioSearchFailed();
					break;
				}	
			} 
	     
		return searchFailed;
	}
		
	/**
	 * Defaults to false when no record has this id, so an unknown or removed device never reads as
	 * true here.
	 */
	public boolean getIsContinue(int deviceId){
			boolean isContinue = false;

			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					isContinue = dataCacheStateList.get(i).getIsContinue();
					break;
				}
			}
		return isContinue;
	}
	
	public boolean getIsImageSearchFailed(int deviceId) {
			boolean searchFailed = true;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					searchFailed = dataCacheStateList.get(i).getIsImageSearchFailed();
					break;
				}	
			} 
	        
		return searchFailed;
    }
	
	public boolean getIsImage_VideoSearchFailed(int deviceId){
			boolean searchFailed = true;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					searchFailed = dataCacheStateList.get(i).getIsImage_VideoSearchFailed();
					break;
				}	
			} 

		return searchFailed;
	}
	
	public boolean getIsTunerSearchFailed(int deviceId) {
			boolean searchFailed = true;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					 searchFailed = dataCacheStateList.get(i).getIsTunerSearchFailed();
					 break;
				}
			}
	
		return searchFailed;
	}
	
	public boolean getIsVideoSearchFailed(int deviceId)  {
			boolean searchFailed = true;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					searchFailed = dataCacheStateList.get(i).getIsVideoSearchFailed();
					break;
				}
			}

		return searchFailed;
	}
	
	/**
	 * 0 is both the default for an unknown id and a value setSystemUpdateID can store, so a 0
	 * result does not prove the device is known.
	 */
	public int getSystemUpdateID(int deviceId) {
			int systemId = 0;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					systemId = dataCacheStateList.get(i).getSystemUpdateID();
					break;
				}
			}
	
		return systemId;
	}
	
	/**
	 * search channel count
	 * @return 0 if the device is unknown
	 */
	public int getTunerSearchCount(int deviceId) {
			int totalCount = 0;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					totalCount = dataCacheStateList.get(i).getTunerSearchCount();
					break;
				}
			} 

			return totalCount;
	}
	
	public ESearchState getTunerSearchState(int deviceId) {
			ESearchState state = ESearchState.NO_SEARCH;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					 state = dataCacheStateList.get(i).getTunerSearchState();
					 break;
				}
			}

			return state;
	}
	
	public int getVideoSearchCount(int deviceId) {
			int totalCount = 0;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					totalCount = dataCacheStateList.get(i).getVideoSearchCount();
					break;
				}
			} 
			
			return totalCount;
	}
	
	public ESearchState getVideoSearchState(int deviceId) {
			ESearchState state = ESearchState.NO_SEARCH;
			for (int i = 0; i < dataCacheStateList.size(); i++) {
				if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
					 state = dataCacheStateList.get(i).getVideoSearchState();
					 break;
				}
			}
			
			return state;
	}
	
	/**
	 * Lock.<br>
	 * 
	 * @param deviceId      device deviceId
	 * @param type 		    Lock type - mediaInfoType
	 * @return boolean      
	 */
	public boolean lock(int deviceId, EMediaInfoType type) {
		boolean lockResult = false;
		ReentrantLock lock = null;
			
		// The scan has no break, so when several records share the id, the lock of the last one is
		// used. If there is no record, or getLock returns null for this type, lock stays null and
		// the method returns false without blocking.
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				lock = dataCacheStateList.get(i).getLock(type);
			}
		}
		 
		if (lock != null) {
			// ReentrantLock.lock blocks until the lock is free. The same thread may take it again,
			// and each extra acquisition needs its own unLock before another thread can get it.
			lock.lock();
			lockResult = true;
		}

		return lockResult;
	}
	
	/**
	 * A device going down discards all of its records together with the lock objects they hold; a
	 * later onDeviceUp creates a fresh record.
	 */
	@Override
	public void onDeviceDown(IRemoteDevice device) {
		removeDeviceSearchState(device.getDeviceId());
	}
	
	@Override
	public void onDeviceUp(IRemoteDevice device) {
		// The record is added without checking whether the id is already present. After a repeated
		// onDeviceUp, getters read only the first copy, setters update all copies and
		// removeDeviceSearchState drops all of them.
		DmsDataCacheState cacheState = new DmsDataCacheState(device.getDeviceId());
		dataCacheStateList.add(cacheState);
	}
	
	/**
	 * Drops every record at once. Afterwards all getters return their defaults, and lock and
	 * unLock return false until devices come up again.
	 */
	public void removeAllDeviceSearchState() {
		dataCacheStateList.clear();
	}
	
	public void removeDeviceSearchState(int deviceId) {
		// Walks from the end so that removing index i does not shift records not yet visited. A
		// forward loop would skip the element right after each removal, such as the second of two
		// adjacent duplicates.
		for (int i = dataCacheStateList.size() - 1; i >= 0; i--) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.remove(i);
			}
		} 
	}
	
	/**
	 * Setters update every record with the id rather than only the first, which keeps duplicates
	 * consistent; an id with no record is silently ignored. All setters below follow this pattern.
	 */
	public void setAudioSearchCount(int deviceId, int audioSearchCount) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setAudioSearchCount(audioSearchCount);
			}	
		} 
	}
	
	public void setAudioSearchState(int deviceId, ESearchState state) {
	  for (int i = 0; i < dataCacheStateList.size(); i++) {
		  if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setAudioSearchState(state);
		  }
	  }
	}
	
	public void setImageSearchCount(int deviceId, int imageSearchCount) {
				for (int i = 0; i < dataCacheStateList.size(); i++) {
					if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
						dataCacheStateList.get(i).setImageSearchCount(imageSearchCount);
					}	
				} 
	}
	
	public void setImageSearchState(int deviceId, ESearchState state) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setImageSearchState(state);
			}
		}
	}
	
	public void setImageVideoSearchCount(int deviceId, int imageVideoSearchCount) {
		for (int i = 0; i< dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setImageVideoSearchCount(imageVideoSearchCount);
			}
		}
	}
	
	public void setImageVideoSearchState(int deviceId, ESearchState state) {
		for (int i = 0; i< dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setImageVideoSearchState(state);
			}
		}
	}
	
	public void setIsAudioSearchFailed(int deviceId, Boolean isAudioSearchFailed) {
		for (int i = 0; i< dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsAudioSearchFailed(isAudioSearchFailed);
			}
		}
	}
	
	public void setIsContinue(int deviceId,boolean isContinue) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsContinue(isContinue);
			}
		}
	}
	
	public void setIsImageSearchFailed(int deviceId, Boolean isImageSearchFailed) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsImageSearchFailed(isImageSearchFailed);
			}
		}
	}
	
	public void setIsImage_VideoSearchFailed(int deviceId,Boolean isImage_VideoSearchFailed) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsImage_VideoSearchFailed(isImage_VideoSearchFailed);
			}
		}
	}
	
	public void setIsTunerSearchFailed(int deviceId, Boolean isTunerSearchFailed) {
		for (int i = 0; i <dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsTunerSearchFailed(isTunerSearchFailed);
			}
		}
	}
	
	public void setIsVideoSearchFailed(int deviceId, Boolean isVideoSearchFailed) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setIsVideoSearchFailed(isVideoSearchFailed);
			}
		}
	}
	
	public void setSystemUpdateID(int deviceId, int systemUpdateID) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setSystemUpdateID(systemUpdateID);
			}
		}
	}
	
	public void setTunerSearchCount(int deviceId, int tunerSearchCount) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setTunerSearchCount(tunerSearchCount);
			}
		}
	}
	
	public void setTunerSearchState(int deviceId,ESearchState state) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setTunerSearchState(state);
			}
		}
	}
	
	public void setVideoSearchCount(int deviceId, int videoSearchCount) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setVideoSearchCount(videoSearchCount);
			}
		}
	}
	
	public void setVideoSearchState(int deviceId,ESearchState state) {
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				dataCacheStateList.get(i).setVideoSearchState(state);
			}
		}
	}
	
	/**
	 * unLock.<br>
	 * 
	 * @param deviceId      device deviceId
	 * @param type 		    unLock type - mediaInfoType
	 * @return boolean      
	 */
	public boolean unLock(int deviceId, EMediaInfoType type) {
		boolean unlockResult = false;
		ReentrantLock lock = null;
			
		// Finds the lock the same way lock does, taking the last record with the id. As long as
		// the list has not changed in between, this is the lock that lock acquired.
		for (int i = 0; i < dataCacheStateList.size(); i++) {
			if (dataCacheStateList.get(i).getDeviceId() == deviceId) {
				lock = dataCacheStateList.get(i).getLock(type);
			}
		}
			
		// isLocked reports whether any thread holds the lock. When it is free, or no lock was
		// found, nothing is released and false is returned. Each call releases one hold, so a lock
		// taken twice by the same thread needs two calls.
		if (lock != null && lock.isLocked()) {
			lock.unlock();
			unlockResult = true;
		}
			
		return unlockResult;
	}
}
