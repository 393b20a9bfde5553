/*
 * Prepares the speech recognizer off the UI thread by syncing the bundled assets to a local
 * directory and passing that directory to the activity's setupRecognizer. Back on the UI thread,
 * an IOException is shown in the caption text; otherwise the "wakeup" search starts.
 */
package edu.cmu.pocketsphinx.demo;

import android.os.AsyncTask;
import android.widget.TextView;

import edu.cmu.pocketsphinx.Assets;

import java.io.File;
import java.io.IOException;

class InitRecognizerTask extends AsyncTask<Void, Void, Exception> {

	final PocketSphinxActivity activity;
	
	InitRecognizerTask(PocketSphinxActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Exception doInBackground(Void... params) {
		try {
			Assets assets = new Assets(activity);
			File assetDir = assets.syncAssets();
			activity.setupRecognizer(assetDir);
		} catch (IOException e) {
			return e;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Exception result) {
		if (result != null) {
			((TextView) activity.findViewById(ViewIds.caption_text))
					.setText("Failed to init recognizer " + result);
		} else {
			activity.switchSearch("wakeup");
		}
	}
	
}
