package quasalor.com.quasalor;

import android.content.Intent;

import quasalor.com.quasalor.services.BroadcastSender;

/**
 * Both broadcast callbacks are empty, so backups run for Beam send no broadcasts through this
 * listener.
 */
class BackupServiceListener implements BroadcastSender {

    final NfcBeamUrisProvider nfcCallback;

    BackupServiceListener(NfcBeamUrisProvider callback){
        this.nfcCallback=callback;
    }

    @Override
    public void broadcastPrimary(Intent intent) {
    }

    @Override
    public void broadcastSecondary(Intent intent) {
    }
}
