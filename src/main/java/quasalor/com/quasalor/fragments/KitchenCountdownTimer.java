/*
 * Countdown for KitchenTimerFragment. Each tick redraws the fragment's clock with the remaining
 * time. On finish, if the fragment is still added, it shows 00:00, turns the clock card red and
 * plays an alarm sound. The isAdded check keeps it from reaching resources or the activity after
 * the fragment is gone.
 */
package quasalor.com.quasalor.fragments;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import quasalor.com.quasalor.R;

class KitchenCountdownTimer extends CountDownTimer {

    final KitchenTimerFragment owner;

    KitchenCountdownTimer(KitchenTimerFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.updateClock(millisUntilFinished);
    }

    @Override
    public void onFinish() {

        if(owner.isAdded()) {
            owner.updateClock(0L);
            owner.clockContainer.setCardBackgroundColor(owner.getResources().getColor(R.color.red));
            MediaPlayer.create(owner.getActivity(), R.raw.alarm_clock).start();
        }
    }
}
