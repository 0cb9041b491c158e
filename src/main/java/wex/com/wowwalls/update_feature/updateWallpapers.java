package wex.com.wowwalls.update_feature;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import wex.com.wowwalls.outsiders.commonClass;

/**
 * Lists the downloaded walls: the files in commonClass.FOLDER_NAME on external storage.
 */
public class updateWallpapers {

	// initBaseWalls hands its context in; the folder's path needs none
	public updateWallpapers(Context c) {
	}

	/**
	 * Gives each file as a file:// URI, in name order. A missing folder gives an empty list.
	 */
	public ArrayList<String> updateThumbList() {
		ArrayList<String> list = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(),
				commonClass.FOLDER_NAME).listFiles();
		if (files == null)
			return list;

		Arrays.sort(files);
		for (File f : files)
			if (f.isFile())
				list.add("file://" + f.getAbsolutePath());
		return list;
	}
}
