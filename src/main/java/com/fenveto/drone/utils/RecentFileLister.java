/*
 * Returns up to the 20 most recently modified entries of a directory, newest first. It returns
 * null when the path cannot be listed or holds nothing.
 */
package com.fenveto.drone.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

public class RecentFileLister {

	private static int fileCount;
	
	public static LinkedList<File> listRecentFiles(String localPath) {

		LinkedList<File> fileList = new LinkedList<File>();
		File filePath = new File(localPath);
		File files[] = filePath.listFiles();

		if (files != null) {

			if (files.length == 0) {
				return null;
			}

			// The comparator returns 1 when the left file is older, so larger lastModified values
			// come first.
			Arrays.sort(files, new ModifiedTimeComparator());

			// fileCount is a static field, so concurrent calls share and overwrite it.
			if (files.length <= 20) {
				fileCount = files.length;
			} else {
				fileCount = 20;
			}

			for (int i = 0; i < fileCount; i++) {
				fileList.add(files[i]);
			}
		} else {
			return null;
		}
		return fileList;
	}

	private static class ModifiedTimeComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return compareModified((File) o1, (File) o2);
		}

		public int compareModified(File fileLeft, File fileRight) {
			if (fileLeft.lastModified() < fileRight.lastModified()) {
				return 1;
			} else if (fileLeft.lastModified() == fileRight.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

		public boolean equals(Object object) {
			return true;
		}
	}
}
