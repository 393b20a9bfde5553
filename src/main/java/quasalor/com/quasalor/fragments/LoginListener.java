/*
 * Receives the login outcome: success, new user, or skipped login.
 */
package quasalor.com.quasalor.fragments;

public interface LoginListener {

    void onLoginSucceeded();

    void onNewUser();

    void onSkipped();
}
