package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.parse.ParseFacebookUtils;

import quasalor.com.quasalor.fragments.LoginFragment;
import quasalor.com.quasalor.fragments.LoginListener;

/**
 * Hosts LoginFragment. Every outcome (login, new user, skip) closes the screen and returns to
 * the one that opened it.
 */
public class LoginActivity extends ActionBarActivity implements LoginListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
    }

    /**
     * The fragment's Facebook login is started from this activity, so its result comes back here
     * and is handed on to ParseFacebookUtils.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSucceeded() {
        finish();
    }

    @Override
    public void onNewUser() {
        finish();
    }

    @Override
    public void onSkipped() {
        finish();
    }
}
