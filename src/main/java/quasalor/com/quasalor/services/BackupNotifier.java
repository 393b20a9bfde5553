package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Both channels go to the same sendBroadcast, so primary and secondary behave identically.
 */
class BackupNotifier implements  BroadcastSender {

	final BackupService service;
	BackupNotifier(BackupService service) {
		this.service = service;
	}
	@Override
	public void broadcastPrimary(Intent x) {
		service.sendBroadcast(x);
	}

	@Override
	public void broadcastSecondary(Intent x){
		service.sendBroadcast(x);
	}
}
