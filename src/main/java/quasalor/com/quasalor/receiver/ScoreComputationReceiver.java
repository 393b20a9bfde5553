/*
 * Recomputes every recipe score through QuasalorUtils whenever its broadcast arrives, ignoring the
 * intent's contents.
 */
package quasalor.com.quasalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quasalor.com.quasalor.helpers.QuasalorUtils;

public class ScoreComputationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        QuasalorUtils.computeAllRecipeScores(context);
    }
}
