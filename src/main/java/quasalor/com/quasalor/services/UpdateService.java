package quasalor.com.quasalor.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Applies each bundled definitions zip under assets "updates/" once. A setting keyed by the file
 * name records that it has been applied.
 */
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
			for(String x : updateFiles){
				if(! QuasalorUtils.isSettingSet(this, x)){
					filesToProcess.add(x);
				}
			}

			if( filesToProcess.size()>0){
				sendBroadcast(new Intent("quasalor.com.quasalor.UPDATE_START"));
				for( String s : filesToProcess ){
					Log.d(logTag, "Applying update" + s);
					Intent tempIntent = new Intent(this, RestoreService.class);
					Uri uri = new Uri.Builder().scheme("assets").path("//updates/" + s).build();
					tempIntent.putExtra("uri", uri);
					tempIntent.putExtra("mode", "item_definition_update");
					RestoreService.restoreBackup(getApplicationContext(), tempIntent);
					// restoreBackup catches its own exceptions, so the file is marked as applied
					// whatever the outcome.
					QuasalorUtils.markSettingSet(this, s);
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
