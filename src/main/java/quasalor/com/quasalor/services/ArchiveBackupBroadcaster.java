package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Both channels go to the same sendBroadcast, so primary and secondary behave identically.
 */
class ArchiveBackupBroadcaster implements BroadcastSender{
	final BackupService service;
	ArchiveBackupBroadcaster(BackupService service) {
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
