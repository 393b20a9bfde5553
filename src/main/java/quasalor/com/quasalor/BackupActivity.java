/*
 * Lets the user start a full backup, or an export of one recipe when launched with a "recipe_id"
 * extra, by passing the chosen options to BackupService. onCreate picks a default file name and
 * target folder, and it registers receivers for the BACKUP_COMPLETE and BACKUP_ERROR broadcasts,
 * which onDestroy unregisters. Tapping the location text opens a folder picker; its result comes
 * back under request code 1 and replaces the target folder. Tapping start sends the notes, file
 * name, target and mode to the service, then hides the options and shows a progress bar.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nononsenseapps.filepicker.FilePickerActivity;

import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.services.BackupService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Class name, which is also sent to the analytics tracker as the screen name.
     */
    private final static String TAG = BackupActivity.class.getName();

    private EditText notesField;
    Button startBackupButton;
    Button shareButton;
    private BroadcastReceiver backupCompleteReceiver;
    private BroadcastReceiver backupErrorReceiver;
    /**
     * Folder whose canonical path is sent to the service as "target". onCreate chooses it, and a
     * folder picked later replaces it.
     */
    File backupDirectory;
    private TextView locationText;
    /**
     * Text shown in the location view: a canonical file path at first, and the picker's URI string
     * after a pick.
     */
    private String backupPath;
    private View locationContainer;
    private RadioButton everythingRadio;
    private RadioButton definitionRadio;
    private RadioButton csvRadio;
    private View backupModeContainer;
    TextView instructionsText;
    ProgressBar progressBar;
    TextView headerText;
    private View exportNotice;
    /**
     * Non-null only when launched with "recipe_id"; the screen then switches to single-recipe
     * export.
     */
    private Recipe recipe;
    /**
     * Base name with no extension, sent as the "filename" extra.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        instructionsText = (TextView) findViewById(R.id.instructions);
        exportNotice = findViewById(R.id.exportRecipeNotice);
        headerText = (TextView) findViewById(R.id.headerText);
        shareButton = (Button) findViewById(R.id.shareButton);
        locationContainer = findViewById(R.id.buttonLocationContainer);
        locationText = (TextView) findViewById(R.id.buttonLocation);
        startBackupButton = (Button) findViewById(R.id.startBackupButton);
        backupModeContainer = findViewById(R.id.backupModeContainer);

        // Options fields, settings, etc.
        notesField = (EditText) findViewById(R.id.backup_notes);
        everythingRadio = (RadioButton) findViewById(R.id.radioButtonBackupEverything);
        definitionRadio = (RadioButton) findViewById(R.id.radioButtonBackupDefinition);
        csvRadio = (RadioButton) findViewById(R.id.radioButtonBackupCSV);

        // Set default backup name.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
        // The pattern yields fourteen digits in this order: month, day, four-digit year, 24-hour
        // hour, minute, second. Names made in different seconds therefore differ.
        fileName = "grozer_backup_" + sdf.format(new Date());

        // If there's a recipe passed in, load it.
        Intent data = getIntent();
        if (data != null) {
            String recipeId = data.getStringExtra("recipe_id");
            if (recipeId != null) {
                // Looks up the first recipe whose universal_id column equals the extra.
                recipe = Recipe.findFirst(Recipe.class, "universal_id = ?", recipeId);
                headerText.setText(String.format(getString(R.string.export_recipe_descriptor), recipe.getName()));

                // Exporting a single recipe: hide the backup mode options and show the export notice.
                backupModeContainer.setVisibility(View.GONE);
                exportNotice.setVisibility(View.VISIBLE);

                // Replaces the default name; a recipe named "Bread" gives "bread_recipe_" followed
                // by the same fourteen-digit timestamp.
                fileName = recipe.getName().toLowerCase() + "_recipe_" + sdf.format(new Date());
            }
        }

        // Prefer the public Documents directory; fall back to the app's external files
        // directory if it isn't writable.
        File documentsDir;
        // DIRECTORY_DOCUMENTS exists from API 19. Older builds build the same Documents path by
        // hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            documentsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Documents");
        }
        if (documentsDir.canWrite()) {
            backupDirectory = documentsDir;
        } else {
            // App-specific external folder named "backup", used when the Documents folder cannot
            // be written.
            backupDirectory = getExternalFilesDir("backup");
        }
        try {
            // If resolving the path throws, the location text stays empty and gets no click
            // listener, so the picker cannot be opened.
            backupPath = backupDirectory.getCanonicalPath();
            locationText.setText(backupPath);
            locationText.setOnClickListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backupCompleteReceiver = new BackupCompleteReceiver(this);
        backupErrorReceiver = new BackupErrorReceiver(this);
        // Both receivers stay registered for the activity's whole life and must be unregistered in
        // onDestroy, or they leak with the activity.
        registerReceiver(backupCompleteReceiver, new IntentFilter("quasalor.com.quasalor.BACKUP_COMPLETE"));
        registerReceiver(backupErrorReceiver, new IntentFilter("quasalor.com.quasalor.BACKUP_ERROR"));

        startBackupButton.setOnClickListener(this);

        Tracker tracker = ((Quasalor) getApplication()).getTracker();
        tracker.setScreenName(TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick starts the folder picker with; a cancelled pick keeps
        // the current folder.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picked folder is the one the backup service is sent; the picker's URI
                // string is shown.
                backupDirectory = new File(data.getData().getPath());
                backupPath = data.getData().toString();
                locationText.setText(backupPath);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(backupCompleteReceiver);
        unregisterReceiver(backupErrorReceiver);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the location text and the start button, so the clicked view is
        // matched by identity.
        if (v == locationText) {
            Intent picker = new Intent(this, FilePickerActivity.class);

            try {
                // Opens the picker at the current target folder. If the path cannot be resolved,
                // the error is logged and the picker is not started.
                picker.putExtra("nononsense.intent.START_PATH", backupDirectory.getCanonicalPath());
                picker.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                picker.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                // Directory selection mode.
                picker.putExtra("nononsense.intent.MODE", 1);

                startActivityForResult(picker, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }  else if (v == startBackupButton) {
            // Start the backup service.
            Intent backupService = new Intent(this, BackupService.class);

            if (recipe != null) {
                // Sent only for a single-recipe export, as the recipe's universal id.
                backupService.putExtra("recipe", recipe.getUniversalId());
            }

            backupService.putExtra("notes", notesField.getText().toString());
            backupService.putExtra("filename", this.fileName);

            try {
                // If the path cannot be resolved, the service still starts, but without a "target"
                // extra.
                backupService.putExtra("target", backupDirectory.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Add parameters from selected options.
            if (definitionRadio.isChecked()) {
                backupService.putExtra("mode", "definitions_only");
            } else if (csvRadio.isChecked()) {
                backupService.putExtra("mode", "csv_format");
            }

            // With neither definitions nor CSV checked, the service is started with no "mode"
            // extra at all.
            startService(backupService);

            // The options and the start button are hidden from here on, so the start button cannot
            // be pressed a second time.
            instructionsText.setText(getString(R.string.please_wait));

            // Hide the options
            locationContainer.setVisibility(View.GONE);
            backupModeContainer.setVisibility(View.GONE);
            startBackupButton.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
