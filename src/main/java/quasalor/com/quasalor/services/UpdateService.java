/*
 * Applies the definition updates bundled under the assets folder "updates". Each file not yet
 * marked in the settings is restored in item_definition_update mode on this worker thread and then
 * marked as done. UPDATE_START and UPDATE_END wrap this batch only when there is work to do. An
 * item sync from parse follows, and UPDATE_COMPLETE is sent whether or not an IOException
 * occurred.
 */
package quasalor.com.quasalor.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.io.IOException;
import java.util.ArrayList;

public class UpdateService extends IntentService {
	private static final String logTag = UpdateService.class.getName();
	public UpdateService() {
		super("Update Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(logTag, "checking for definition updates ...");
		try {
			String[] updateFiles = getAssets().list("updates");
			ArrayList<String> filesToProcess = new ArrayList<>();
			for(String fileName : updateFiles){
				// The file name is the settings key, so each bundled update is applied once per
				// install.
				if(! QuasalorUtils.isSettingSet(this, fileName)){
					filesToProcess.add(fileName);
				}
			}

			if( filesToProcess.size()>0){
				sendBroadcast(new Intent("quasalor.com.quasalor.UPDATE_START"));
				for( String fileName : filesToProcess ){
					Log.d(logTag, "Applying update" + fileName);
					Intent restoreIntent = new Intent(this, RestoreService.class);
					Uri uri = new Uri.Builder().scheme("assets").path("//updates/" + fileName).build();
					restoreIntent.putExtra("uri", uri);
					restoreIntent.putExtra("mode", "item_definition_update");
					// Called directly rather than through startService, so updates run one after
					// another and finish before UPDATE_END is sent.
					RestoreService.restoreBackup(getApplicationContext(), restoreIntent);
					// restoreBackup catches its own exceptions, so the file is marked even when
					// that restore broadcast RESTORE_ERROR.
					QuasalorUtils.markSettingSet(this, fileName);
				}
				sendBroadcast(new Intent("quasalor.com.quasalor.UPDATE_END"));
			}
			Log.d(logTag, "checking updates from parse...");
			QuasalorUtils.syncGenericItemsFromParse(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// broadcast that update has finished
		sendBroadcast(new Intent("quasalor.com.quasalor.UPDATE_COMPLETE"));
	}
}
