/*
 * Reads the credits.txt asset on a background thread with AsyncTask, then puts the text into the
 * about screen's credits view on the UI thread.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class CreditsLoader extends AsyncTask<Void, Void, String> {
    final AboutActivity aboutActivity;

    CreditsLoader(AboutActivity activity) {
        aboutActivity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String credits = null;
        try {
            credits = QuasalorUtils.readStream(aboutActivity.getAssets().open("credits.txt"));

        }
        catch (Exception ex) {
            ex.printStackTrace();

        }
        return credits;
    }

    @Override
    protected void onPostExecute(String result) {
        aboutActivity.creditsView.setText(result);
    }
}
