/*
 * Shows a login screen with a Facebook login button and a skip button and reports the outcome to
 * its host activity, which must implement LoginListener. Clicks are handled by
 * FacebookLoginClickListener and SkipClickListener, which reach back into the package-private
 * callbacks field. showWaiting swaps the buttons for a waiting view while the login runs. A
 * message or skip label set before the view exists is kept in a field and applied in
 * onViewCreated.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import quasalor.com.quasalor.R;

public class LoginFragment extends Fragment {
    private static final String TAG = LoginFragment.class.getName();

    private Button loginButton;


    private View waitView;
    private TextView skipButton;

    /**
     * Host activity as LoginListener, set in onAttach and nulled in onDetach; the click listeners
     * and FacebookLoginCallback read it.
     */
    LoginListener callbacks;
    private View titleView;
    private TextView messageView;
    private String skipLabel;
    private String message;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        waitView = view.findViewById(R.id.loginWaitText);
        skipButton = (TextView) view.findViewById(R.id.skipButton);
        titleView = view.findViewById(R.id.titleTextView);
        messageView = (TextView) view.findViewById(R.id.messageTextView);

        skipButton.setOnClickListener(new SkipClickListener(this));
        loginButton.setOnClickListener(new FacebookLoginClickListener(this));

        if (message != null) {
            showMessage();
        }
        if (skipLabel != null) {
            skipButton.setText(skipLabel);
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes attaching to an activity that is not a LoginListener fail at once
            // with ClassCastException.
            this.callbacks = (LoginListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the view exists the message is only stored, and onViewCreated shows it later.
        if (isAdded() && getView() != null) {
            showMessage();
        }
    }

    private void showMessage() {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Only stores the label, so it takes effect only when set before onViewCreated runs.
     */
    public void setSkipLabel(String skipLabel) {
        this.skipLabel = skipLabel;
    }


    /**
     * Hides the message, skip and login controls and shows the wait text; it uses the views, so
     * onViewCreated must have run.
     */
    final void showWaiting() {
        messageView.setVisibility(View.GONE);
        waitView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
