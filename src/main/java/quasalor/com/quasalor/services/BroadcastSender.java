package quasalor.com.quasalor.services;

import android.content.Intent;

/**
 * Two broadcast channels, a primary one and a secondary one, for backup progress.
 */
public interface BroadcastSender {
	void broadcastPrimary(Intent intent);
	void broadcastSecondary(Intent intent);
}
