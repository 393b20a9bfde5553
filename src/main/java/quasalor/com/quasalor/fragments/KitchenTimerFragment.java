/*
 * Kitchen timer with a minutes:seconds clock. Its starting value comes from the arguments, or
 * defaults to 1:00. Tapping either field opens a NumberPicker dialog, whose pick listener writes
 * the value back into the fragment. The start button toggles the timer. Starting runs a
 * KitchenCountdownTimer over totalMillis that calls updateClock every second. Stopping cancels it
 * and shows the set time again on a blue card. startTimer may be called before the fragment is
 * added; startPending then defers the start until onViewCreated. Any countdown is cancelled on
 * detach.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;

import java.text.SimpleDateFormat;

public class KitchenTimerFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_INITIAL_MINUTES = "initial_minutes";
    private static final String ARG_INITIAL_SECONDS = "initial_seconds";

    /**
     * minutes and seconds are package-private so the pick listeners can write them; they hold the
     * set time, not the time remaining.
     */
    int minutes = 1;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    int seconds = 0;
    CardView clockContainer;
    private TextView minutesText;
    private TextView secondsText;

    /**
     * Set by startTimer when the fragment is not yet added; onViewCreated checks it to start the
     * countdown once the views exist.
     */
    private boolean startPending = false;
    /**
     * Decides what the start button does: start the countdown when false, stop it when true.
     */
    private boolean running;
    private CountDownTimer countdown;
    private ImageButton startButton;

    public KitchenTimerFragment() {
    }

    public static KitchenTimerFragment newInstance(int minutes, int seconds) {
        KitchenTimerFragment fragment = new KitchenTimerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INITIAL_MINUTES, minutes);
        args.putInt(ARG_INITIAL_SECONDS, seconds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments that lack a value give 0
            // rather than the field defaults.
            minutes = getArguments().getInt(ARG_INITIAL_MINUTES);
            seconds = getArguments().getInt(ARG_INITIAL_SECONDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kitchen_timer_fragmeent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clockContainer = (CardView) view.findViewById(R.id.clockContainer);
        minutesText = (TextView)view.findViewById(R.id.clock_face_minutes);
        secondsText = (TextView)view.findViewById(R.id.clock_face_seconds);
        startButton = (ImageButton) view.findViewById(R.id.start_button);
        startButton.setOnClickListener(this);
        minutesText.setOnClickListener(this);
        secondsText.setOnClickListener(this);
        showTime(minutes, seconds);
        // A start requested before the view existed is carried out here, once startButton can take
        // the stop icon.
        if(startPending){
            running = true;
            startButton.setImageResource(R.drawable.ic_stop_white_48dp);
            startCountdown();
        }
    }

    final long totalMillis() {
        // The value is computed in int before widening to long. For example, 2 minutes 30 seconds
        // gives 2*60000 + 30*1000 = 150000 ms. With picker values of at most 59 each, the largest
        // is 3,599,000 ms.
        return minutes * 60000 + seconds * 1000;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops further ticks from updating the clock after the fragment detaches.
        if(countdown != null){
            countdown.cancel();
        }

    }

    public void startTimer(){
        // When not added, nothing is drawn yet; the request is only recorded in startPending.
        if(this.isAdded()) {
            running = true;
            startButton.setImageResource(R.drawable.ic_stop_white_48dp);
            startCountdown();
        }else{
            startPending = true;
        }
    }

    public void dismissTimer() {
        // The countdown is cancelled before the removal is committed, so no tick or finish fires
        // for a removed fragment.
        cancelTimer();
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            if (!running) {
                startTimer();
            } else {
                // Stopping shows the set time again, not the time remaining, and the blue colour
                // replaces the red that onFinish sets.
                running = false;
                startButton.setImageResource(R.drawable.ic_play_white_48dp);
                cancelTimer();
                showTime(minutes, seconds);
                clockContainer.setCardBackgroundColor(getResources().getColor(R.color.material_blue_500));
            }
        } else if(view == minutesText) {
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
            builder.setTitle(getString(R.string.update_minutes));
            builder.setMessage(getString(R.string.please_enter_start_minutes));
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The view is inflated with no parent because the dialog becomes its container through
            // setView.
            View dialogView = inflater.inflate(R.layout.minute_edit_dialog, null);
            NumberPicker picker = (NumberPicker)dialogView.findViewById(R.id.numberPicker);
            // The picker spans 0 to 59 and opens at the current minutes. Set writes the value back
            // through MinutesPickListener, while Cancel leaves it unchanged.
            picker.setMaxValue(59);
            picker.setMinValue(0);
            picker.setValue(minutes);
            builder.setView(dialogView);
            builder.setPositiveButton(getString(R.string.set), new MinutesPickListener(this, picker));
            builder.setNegativeButton(getString(R.string.cancel), new MinutesCancelListener(this));
            builder.show();
        }else if(view == secondsText){
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
            builder.setTitle(getString(R.string.update_seconds));
            builder.setMessage(getString(R.string.please_enter_start_seconds));
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.minute_edit_dialog, null);
            NumberPicker picker = (NumberPicker)dialogView.findViewById(R.id.numberPicker);
            // Same range and flow for seconds, handled by SecondsPickListener and
            // SecondsCancelListener.
            picker.setMaxValue(59);
            picker.setMinValue(0);
            picker.setValue(seconds);
            builder.setView(dialogView);
            builder.setPositiveButton(getString(R.string.set), new SecondsPickListener(this, picker));
            builder.setNegativeButton(getString(R.string.cancel), new SecondsCancelListener(this));
            builder.show();
        }
    }

    private void cancelTimer(){
        if(countdown != null){
            countdown.cancel();
        }
    }

    private void startCountdown(){
        running = true;
        // Ticks come once per second. start() returns the timer itself, and it is kept so
        // cancelTimer can stop it.
        countdown = new KitchenCountdownTimer(this, totalMillis(), DateUtils.SECOND_IN_MILLIS).start();
    }

    final void updateClock(long millis) {
        // Fractions of a second are dropped by the division; for example, 59999 ms shows as 59
        // seconds.
        long totalSeconds = millis / DateUtils.SECOND_IN_MILLIS;
        long totalMinutes = millis / DateUtils.MINUTE_IN_MILLIS;
        long remainingMillis = millis % DateUtils.MINUTE_IN_MILLIS;
        long remainingSeconds;
        // For 125000 ms: totalMinutes is 2, remainingMillis is 5000 and remainingSeconds is 5,
        // giving "02:05". Under a minute, such as 45000 ms, totalMinutes is 0 and the total
        // seconds (45) are shown, giving "00:45".
        if(millis >= DateUtils.MINUTE_IN_MILLIS){
            remainingSeconds = remainingMillis / DateUtils.SECOND_IN_MILLIS;
        }else{
            remainingSeconds = totalSeconds;
        }
        // leftPad brings a single digit up to two characters, so 5 becomes "05"; three or more
        // digits are printed unchanged.
        minutesText.setText(org.apache.commons.lang.StringUtils.leftPad(String.valueOf(totalMinutes), 2, '0'));
        secondsText.setText(org.apache.commons.lang.StringUtils.leftPad(String.valueOf(remainingSeconds), 2, '0'));
    }

    /**
     * Shows a fixed minutes and seconds value with the same two-digit padding; it is used for the
     * set time rather than a countdown.
     */
    void showTime(long shownMinutes, long shownSeconds){
        minutesText.setText(org.apache.commons.lang.StringUtils.leftPad(String.valueOf(shownMinutes), 2, '0'));
        secondsText.setText(org.apache.commons.lang.StringUtils.leftPad(String.valueOf(shownSeconds), 2, '0'));
    }
}
