package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Two broadcast channels for a backup's outcome: one for completion, one for errors.
 */
public interface BroadcastSender {
	void broadcastComplete(Intent intent);
	void broadcastError(Intent intent);
}
