package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Both channels go to the same sendBroadcast, so primary and secondary behave identically.
 */
class CsvExportBroadcaster implements  BroadcastSender {

	final BackupService service;
	CsvExportBroadcaster(BackupService service) {
		this.service = service;
	}
	@Override
	public void broadcastPrimary(Intent intent) {
		service.sendBroadcast(intent);
	}

	@Override
	public void broadcastSecondary(Intent intent){
		service.sendBroadcast(intent);
	}
}
