package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Both channels go to the same sendBroadcast, so completion and error broadcasts go out alike.
 */
class ArchiveBackupBroadcaster implements BroadcastSender{
	final BackupService service;
	ArchiveBackupBroadcaster(BackupService service) {
		this.service = service;
	}

	@Override
	public void broadcastComplete(Intent intent) {
		service.sendBroadcast(intent);
	}

	@Override
	public void broadcastError(Intent intent){
		service.sendBroadcast(intent);
	}
}
