/*
 * Models a shared directory as a tree node whose children, files or directories, sit in a
 * concurrent map keyed by name path. addChild links each child back to this node, buildShareFiles
 * turns the file children into the shareFiles array and fileCount, and clear and clone walk the
 * children recursively.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 共享目录
 * 
 */
public class DlnaDmsShareDir extends DlnaDmsShareFile {
	/**
	 * Flags pair by field, not value: NO, REMOVE and ADD serve operateFlag, ALL and PART serve
	 * allOrPartFlag, so ADD equals ALL (1) and REMOVE equals PART (0).
	 */
	public static final int NO_SHARE_FLAG = -1;				//无共享标识

	public static final int REMOVE_SHARE_FLAG = 0;			//移出共享
	
	public static final int ADD_SHARE_FLAG = 1;				//添加共享
	
	public static final int ALL_SHARE_FLAG = 1;				//全部共享
	
	public static final int PART_SHARE_FLAG = 0;			//部分共享
	
	private int fileCount;
	
	private DlnaDmsShareFile[] shareFiles;

	private int operateFlag;                                  //操作标识
	
	private int allOrPartFlag = PART_SHARE_FLAG;           //标识共享目录下是否含有子文件

	/**
	 * 本地共享文件表
	 */
	private ConcurrentHashMap<String, DlnaDmsShareFile> mapShareFiles = new ConcurrentHashMap<String, DlnaDmsShareFile>();

	public DlnaDmsShareDir(String filePath) {
		super(filePath);
	}

	/**
	 * An empty path or null file is ignored; an existing entry under the same path is replaced.
	 */
	public void addChild(String namePath, DlnaDmsShareFile file) {
		if (TextUtils.isEmpty(namePath) || file == null) {
			return;
		}
		file.setParentDir(this);
		getMapShareFiles().put(namePath, file);
	}
	
	/**
	 * Takes direct children that are not directories, in map iteration order; going through
	 * setShareFiles keeps fileCount equal to the array length.
	 */
	public void buildShareFiles() {
		List<DlnaDmsShareFile> shareFileList = new ArrayList<DlnaDmsShareFile>();
		for(Map.Entry<String, DlnaDmsShareFile> entry : mapShareFiles.entrySet()) {
			DlnaDmsShareFile shareFile = entry.getValue();
			if(!shareFile.isDirectory()) {
				shareFileList.add(shareFile);
			}
		}
		setShareFiles(shareFileList.toArray(new DlnaDmsShareFile[shareFileList.size()]));
	}

	/**
	 * Clears this node, then every child, recursing into subdirectories, and finally empties the
	 * map.
	 */
	@Override
	public void clear() {
		super.clear();
		for (Map.Entry<String, DlnaDmsShareFile> entry : getMapShareFiles()
				.entrySet()) {
			DlnaDmsShareFile file = entry.getValue();
			file.clear();
		}
		getMapShareFiles().clear();
	}

	/**
	 * The copy gets its own map before children are added, and addChild makes each cloned child's
	 * parent the copy rather than this directory.
	 */
	@Override
	public DlnaDmsShareDir clone() {
		DlnaDmsShareDir copyObj = (DlnaDmsShareDir) super.clone();
		copyObj.mapShareFiles = new ConcurrentHashMap<String, DlnaDmsShareFile>();
		copyObj.operateFlag = operateFlag;
		copyObj.allOrPartFlag = allOrPartFlag;
		for (Map.Entry<String, DlnaDmsShareFile> entry : getMapShareFiles()
				.entrySet()) {
			DlnaDmsShareFile file = entry.getValue();
			copyObj.addChild(entry.getKey(), file.clone());
		}
		return copyObj;
	}

	@Override
	public int getAllOrPartFlag() {
		return allOrPartFlag;
	}

	public int getFileCount() {
		return fileCount;
	}

	/**
	 * Returns the live map, so changes through it change this directory.
	 */
	public ConcurrentHashMap<String, DlnaDmsShareFile> getMapShareFiles() {
		return mapShareFiles;
	}

	public int getOperateFlag() {
		return operateFlag;
	}

	public DlnaDmsShareFile[] getShareFiles() {
		return shareFiles;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}
	
	public void setAllOrPartFlag(int allOrPartFlag) {
		this.allOrPartFlag = allOrPartFlag;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setMapShareFiles(
			ConcurrentHashMap<String, DlnaDmsShareFile> mapShareFiles) {
		this.mapShareFiles = mapShareFiles;
	}

	public void setOperateFlag(int operateFlag) {
		this.operateFlag = operateFlag;
	}
	
	public void setShareFiles(DlnaDmsShareFile[] shareFiles) {
		this.shareFiles = shareFiles;
		this.fileCount = shareFiles == null ? 0 : shareFiles.length;
	}

}
