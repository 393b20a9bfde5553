package quasalor.com.quasalor;

import android.content.Intent;

import quasalor.com.quasalor.services.BroadcastSender;

/**
 * Both broadcast callbacks are empty, so backups run for Beam send no broadcasts through this
 * sender.
 */
class SilentBroadcastSender implements BroadcastSender {

    final NfcBeamUrisProvider nfcCallback;

    SilentBroadcastSender(NfcBeamUrisProvider callback){
        this.nfcCallback=callback;
    }

    @Override
    public void broadcastComplete(Intent intent) {
    }

    @Override
    public void broadcastError(Intent intent) {
    }
}
