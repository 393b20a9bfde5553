/*
 * Lets the user pick a backup file and sends it to RestoreService in "item_definition_update"
 * mode. A file arrives through one of two pickers (the system content chooser or
 * FilePickerActivity) via onActivityResult, or through IntentHandler from the launching intent,
 * and goes to deliverUri. deliverUri hides the file selection, shows progress and parses the file
 * asynchronously. startRestore instead starts the service directly and is reached through the
 * confirmation dialog of the start button. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, react to the restore-complete and restore-error broadcasts.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;

import quasalor.com.quasalor.callbacks.UriCallback;
import quasalor.com.quasalor.helpers.IntentHandler;
import quasalor.com.quasalor.services.RestoreService;

import java.io.File;
import java.io.IOException;

public class ImportUpdateActivity extends ActionBarActivity implements View.OnClickListener, UriCallback {

    private static final String TAG = ImportUpdateActivity.class.getName();

    Button startRestoreButton;
    TextView instructions, titleView, authorView, descriptionView;
    View recipeDetailsContainer, itemsDetailsContainer, selectFileContainer;
    ProgressBar progressBar;
    TextView fileNameView;

    /**
     * Kept as fields so the same instances registered in onCreate can be passed to
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver restoreCompleteReceiver;
    private BroadcastReceiver restoreErrorReceiver;

    /**
     * The file most recently handed to deliverUri.
     */
    Uri fileUri;

    private Button selectFileButton;
    private Button selectFileOtherButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_update);

        startRestoreButton = (Button) findViewById(R.id.startRestoreButton);
        instructions = (TextView) findViewById(R.id.instructions);

        selectFileOtherButton = (Button) findViewById(R.id.selectFileOtherButton);
        selectFileOtherButton.setOnClickListener(this);
        selectFileContainer = findViewById(R.id.selectFileButtonContainer);

        selectFileButton = (Button) findViewById(R.id.selectFileButton);
        selectFileButton.setOnClickListener(this);

        recipeDetailsContainer = findViewById(R.id.recipeDetailsContainer);
        itemsDetailsContainer = findViewById(R.id.itemsDetailsContainer);
        titleView = (TextView) findViewById(R.id.title);
        authorView = (TextView) findViewById(R.id.author);
        descriptionView = (TextView) findViewById(R.id.description);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fileNameView = (TextView) findViewById(R.id.fileName);

        restoreCompleteReceiver = new ImportRestoreCompleteReceiver(this);
        restoreErrorReceiver = new ImportRestoreErrorReceiver(this);

        // Registered in onCreate and released in onDestroy, so the receivers stay active for the
        // activity's whole lifetime, including while it is in the background.
        registerReceiver(restoreCompleteReceiver, new IntentFilter("quasalor.com.quasalor.RESTORE_COMPLETE"));
        registerReceiver(restoreErrorReceiver, new IntentFilter("quasalor.com.quasalor.RESTORE_ERROR"));

        // Passes the launching intent with this activity as the UriCallback, so a file the
        // activity was opened with can take the same deliverUri path as a picked file.
        IntentHandler.handle(getIntent(), this, this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_import_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The service gets the same intent that buildRestoreIntent makes for deliverUri. Hiding the
     * start button keeps the restore from being started a second time while the progress bar is
     * shown.
     */
    public void startRestore(Uri uri) {
        startService(buildRestoreIntent(uri));
        itemsDetailsContainer.setVisibility(View.GONE);
        recipeDetailsContainer.setVisibility(View.GONE);
        instructions.setText(getString(R.string.restore_please_wait));
        progressBar.setVisibility(View.VISIBLE);
        startRestoreButton.setVisibility(View.GONE);
    }

    /**
     * Both restore paths use this one intent shape: the file under "uri" and the mode string
     * "item_definition_update".
     */
    private Intent buildRestoreIntent(Uri uri) {
        Intent intent = new Intent(this, RestoreService.class);
        intent.putExtra("uri", uri);
        intent.putExtra("mode", "item_definition_update");

        return intent;
    }


    @Override
    public void onClick(View v) {
        // Both pickers use request code 1, so onActivityResult handles their results the same way.
        if ( v == selectFileOtherButton ) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            //The MIME data type filter
            intent.setType("*/*");
            startActivityForResult(intent, 1);
        } else if (v == selectFileButton ) {
            Intent picker = new Intent(this, FilePickerActivity.class);
            // From KitKat on, the public Documents directory is used; older builds build the same
            // path by hand under the external storage root.
            File startDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) :
                    new File(Environment.getExternalStorageDirectory() + File.separator + "Documents");

            // Falls back to the app's own "backup" directory when the Documents directory is not
            // writable.
            if ( !startDir.canWrite() ) {
                startDir = getExternalFilesDir("backup");
            }

            // getCanonicalPath can throw IOException; in that case the picker is not launched and
            // only a stack trace is printed.
            try {
                picker.putExtra("nononsense.intent.START_PATH", startDir.getCanonicalPath());
                picker.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                picker.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                picker.putExtra("nononsense.intent.MODE", 0);
                startActivityForResult(picker, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (v ==  startRestoreButton ) {
            // The restore only starts after the user confirms. The negative and positive choices
            // are handled by ImportDismissListener and ImportConfirmListener.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.restore_warning))
                    .setNegativeButton(getString(R.string.cancel), new ImportDismissListener(ImportUpdateActivity.this))
                    .setPositiveButton(getString(R.string.proceed), new ImportConfirmListener(ImportUpdateActivity.this))
                    .create();

            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(restoreCompleteReceiver);
        unregisterReceiver(restoreErrorReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code is ignored, and the screen stays unchanged.
        if ( requestCode == 1 && resultCode == RESULT_OK ) {
            deliverUri(data.getData());

        }
    }

    @Override
    public void deliverUri(Uri uri) {
        // Unlike startRestore, this path does not start the service. It hands the intent to
        // RestoreService.restoreAsync, which reports back through ImportParseListener.
        fileUri = uri;

        Log.d(TAG, "Selected file " + fileUri.toString());

        selectFileContainer.setVisibility(View.GONE);
        instructions.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Start restoring from the selected file
        Intent intent = buildRestoreIntent(fileUri);

        RestoreService.restoreAsync(this, intent, new ImportParseListener(ImportUpdateActivity.this));
    }
}
