package quasalor.com.quasalor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Shows the bundled credits.txt, read by CreditsLoader off the UI thread.
 */
public class AboutActivity extends ActionBarActivity {

    TextView creditsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        creditsView = (TextView) findViewById(R.id.creditsView);
        new CreditsLoader(this).execute();
    }
}
