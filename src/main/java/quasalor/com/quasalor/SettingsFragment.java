/*
 * Shows the app's settings and keeps each switch in step with a stored boolean setting.
 * onViewCreated finds the views, loads each switch from storage with its own default, and wires
 * buttons to small listener classes that hold this fragment and reach its package-visible views.
 * onCheckedChanged writes a switch's new state back under the same key it was read from. The login
 * area shows one of two states, depending on whether the current Parse user is linked to Facebook.
 * An AudioRecord is also created with the view and released when the view is destroyed.
 */
package quasalor.com.quasalor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import quasalor.com.quasalor.badges.VoiceGuideDialog;
import quasalor.com.quasalor.helpers.QuasalorUtils;

/**
 * Display a settings list for the user.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button loginButton;

    private Button logoutButton;

    /**
     * Package-visible so FacebookLoginCallback can write the logged-in name into it.
     */
    TextView loggedInAsText;

    private Button restoreButton;

    private Switch notificationSwitch;

    private Switch autoShareSwitch;

    private Switch voiceCommandsSwitch;

    private Switch textToSpeechSwitch;

    /**
     * Package-visible so ClearInventoryConfirmListener can disable it after a clear.
     */
    Button clearInventoryButton;

    private Button backupButton;

    /**
     * Package-visible so ExpiringDaysUpdateClickListener can rewrite its text after saving.
     */
    Button expiringDaysButton;

    /**
     * Kept as a plain View because only its clicks are used, and onClick matches it by reference.
     */
    private View viewCommandsButton;

    private Switch genericItemShareSwitch;

    private Switch autoUpdateSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginButton = (Button) view.findViewById(R.id.loginButton);
        logoutButton = (Button) view.findViewById(R.id.logoutButton);
        loggedInAsText = (TextView) view.findViewById(R.id.loggedInAs);
        restoreButton = (Button) view.findViewById(R.id.buttonRestore);
        textToSpeechSwitch = (Switch) view.findViewById(R.id.switchTextToSpeech);
        autoShareSwitch = (Switch) view.findViewById(R.id.switchAutoShare);
        voiceCommandsSwitch = (Switch) view.findViewById(R.id.switchEnableVoiceCommands);
        notificationSwitch = (Switch) view.findViewById(R.id.switchEnableNotifications);
        clearInventoryButton = (Button) view.findViewById(R.id.buttonClearInventory);
        backupButton = (Button) view.findViewById(R.id.buttonStartBackup);
        expiringDaysButton = (Button) view.findViewById(R.id.expirationDueDateEdt);
        viewCommandsButton = view.findViewById(R.id.viewCommandsButton);
        genericItemShareSwitch = (Switch) view.findViewById(R.id.switchGenericItemShare);
        autoUpdateSwitch = (Switch) view.findViewById(R.id.switchAutoUpdate);

        // Listeners are attached before the setChecked calls below. A stored value that differs
        // from the layout's state therefore fires onCheckedChanged, which writes that same value
        // straight back.
        viewCommandsButton.setOnClickListener(this);
        autoShareSwitch.setOnCheckedChangeListener(this);
        textToSpeechSwitch.setOnCheckedChangeListener(this);
        voiceCommandsSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        genericItemShareSwitch.setOnCheckedChangeListener(this);
        autoUpdateSwitch.setOnCheckedChangeListener(this);

        // Defaults differ per key: auto-update, voice commands, auto-share and notifications start
        // on, while text-to-speech and generic item share start off. Each key here must match the
        // one written in onCheckedChanged.
        autoUpdateSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), "AUTOUPDATE_GENERIC_ITEM", true));
        textToSpeechSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), "TEXT_TO_SPEECH", false));
        voiceCommandsSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), QuasalorUtils.speechRecognizerSetting, true));
        autoShareSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), "AUTOSHARE", true));
        genericItemShareSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), "AUTOSHARE_GENERIC_ITEM", false));
        notificationSwitch.setChecked(QuasalorUtils.getSettingBoolean(getActivity(), "expiration_notification", true));

        // Shows the stored number of expiring days. ExpiringDaysUpdateClickListener rewrites this text
        // after the user picks a new value.
        expiringDaysButton.setText(String.valueOf(QuasalorUtils.getExpiringDays(getActivity())));
        expiringDaysButton.setOnClickListener(new ExpiringDaysPickerClickListener(this));

        // The clear button only gets a listener when there is inventory. ClearInventoryConfirmListener
        // disables it after deleting, and it stays disabled until this view is created again.
        if (QuasalorUtils.countInventory() == 0) {
            clearInventoryButton.setEnabled(false);
        } else {
            clearInventoryButton.setEnabled(true);
            clearInventoryButton.setOnClickListener(new ClearInventoryClickListener(this));
        }

        final ParseUser user = ParseUser.getCurrentUser();
        // A Parse user that is not linked to Facebook counts as logged out here, so only a linked
        // user's name is shown.
        if ((user != null) && (ParseFacebookUtils.isLinked(user))) {
            loggedInAsText.setText(String.format(getString(R.string.logged_in_as), user.getString("name")));
            showLoggedInState();
        } else {
            showLoggedOutState();
        }

        backupButton.setOnClickListener(new BackupClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        loginButton.setOnClickListener(new FacebookLoginClickListener(this));

        int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        sampleRate = 8000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // 16-bit mono PCM uses 2 bytes per sample, so 8000 * 2 = 16000 bytes holds one second of
        // audio.
        int audioBufferSize = sampleRate * 2;

        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, audioBufferSize);

        // A recorder that could not be initialized is released at once and the field set to null,
        // so later code has to handle a null recorder.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private int sampleRate;

    private Thread recordingThread;

    private boolean recording = true;

    private AudioRecord audioRecord;

    @Override
    public void onStop() {
        super.onStop();

        // Stopping depends on recordingThread being set. The recorder is stopped before recording
        // is cleared.
        if (recordingThread != null) {
            audioRecord.stop();
            recording = false;
        }
    }

    /**
     * The recorder made in onViewCreated is released with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a recorder already released in onViewCreated after it failed to
        // initialize.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Used by onViewCreated and LogoutClickListener. It shows only the login button and hides the
     * logout button and the name.
     */
    final void showLoggedOutState() {
        loginButton.setVisibility(View.VISIBLE);

        logoutButton.setVisibility(View.GONE);
        loggedInAsText.setVisibility(View.GONE);
    }

    /**
     * Used by onViewCreated and FacebookLoginCallback. Both set loggedInAsText before calling it,
     * since this method only changes visibility.
     */
    final void showLoggedInState() {
        loginButton.setVisibility(View.GONE);

        logoutButton.setVisibility(View.VISIBLE);
        loggedInAsText.setVisibility(View.VISIBLE);
    }

    /**
     * The switch is found by reference, so each switch maps to exactly one key, and a switch not
     * listed here is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (view == autoShareSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), "AUTOSHARE", isChecked);
        } else if (view == notificationSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), "expiration_notification", isChecked);
        } else if (view == voiceCommandsSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), QuasalorUtils.speechRecognizerSetting, isChecked);
        } else if (view == textToSpeechSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), "TEXT_TO_SPEECH", isChecked);
        } else if (view == genericItemShareSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), "AUTOSHARE_GENERIC_ITEM", isChecked);
        } else if (view == autoUpdateSwitch) {
            QuasalorUtils.setSettingBoolean(getActivity(), "AUTOUPDATE_GENERIC_ITEM", isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        // Only viewCommandsButton has this fragment as its click listener; the other buttons use
        // their own listener classes.
        if (view == viewCommandsButton) {
            VoiceGuideDialog dialog = VoiceGuideDialog.newInstance(0L);
            dialog.show(getFragmentManager(), "voiceCommandDialog");
        }
    }
}
