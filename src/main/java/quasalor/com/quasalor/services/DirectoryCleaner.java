/*
 * Empties a directory by deleting each child depth-first, so every subfolder is emptied before its
 * own delete; the root folder itself stays in place.
 */
package quasalor.com.quasalor.services;

import java.io.File;

public class DirectoryCleaner {
	public DirectoryCleaner(File dir) {
		this.root = dir;
	}

	private final File root;


	public void deleteContents(){
		if(root!=null && root.exists() && root.isDirectory()){
			File[] files = root.listFiles();
			for( File file : files)
				deleteRecursive(file);
		}
	}
	private void deleteRecursive(File file){
		if(file.isDirectory())
			for(File child : file.listFiles())
				deleteRecursive(child);
		file.delete();
	}
}
