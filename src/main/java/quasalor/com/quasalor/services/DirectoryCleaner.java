package quasalor.com.quasalor.services;

import java.io.File;

public class DirectoryCleaner {
	public DirectoryCleaner(File dir) {
		this.root = dir;
	}

	private final File root;


	/**
	 * Deletes everything under root but keeps root itself. Does nothing if root is missing or is
	 * not a directory.
	 */
	public void deleteContents(){
		if(root!=null && root.exists() && root.isDirectory()){
			File[] files = root.listFiles();
			for( File x : files)
				deleteRecursive(x);
		}
	}
	/**
	 * Children are deleted before their parent because File.delete fails on a non-empty directory.
	 */
	private void deleteRecursive(File x){
		if(x.isDirectory())
			for(File y : x.listFiles())
				deleteRecursive(y);
		x.delete();
	}
}
