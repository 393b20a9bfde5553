package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import quasalor.com.quasalor.services.RestoreService;

import java.io.File;

/**
 * Restores a full backup: the user picks a backup file, its notes are shown, and after a warning
 * RestoreService replaces the data with the backup's. The outcome comes back as a broadcast.
 */
public class RestoreActivity extends ActionBarActivity {

    TextView instructionsView;
    Button startRestoreButton;
    View startRestoreContainer;
    TextView notesContentView;
    File selectedFile;

    private BroadcastReceiver restoreCompleteReceiver;
    private BroadcastReceiver restoreErrorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);

        instructionsView = (TextView) findViewById(R.id.instructions);
        notesContentView = (TextView) findViewById(R.id.notesContent);
        startRestoreContainer = findViewById(R.id.startRestoreContainer);
        startRestoreButton = (Button) findViewById(R.id.startRestoreButton);
        findViewById(R.id.selectFileButton).setOnClickListener(new RestorePickClickListener(this));

        // Registered here and unregistered in onDestroy.
        restoreCompleteReceiver = new BackupRestoreCompleteReceiver(this);
        restoreErrorReceiver = new BackupRestoreErrorReceiver(this);
        registerReceiver(restoreCompleteReceiver, new IntentFilter("quasalor.com.quasalor.RESTORE_COMPLETE"));
        registerReceiver(restoreErrorReceiver, new IntentFilter("quasalor.com.quasalor.RESTORE_ERROR"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(restoreCompleteReceiver);
        unregisterReceiver(restoreErrorReceiver);
    }

    /**
     * The picked backup (request code 1) only has its meta.json read here; RestoreInfoCallback
     * then offers the restore button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Intent intent = new Intent(this, RestoreService.class);
            intent.putExtra("uri", uri);
            RestoreService.restoreAsync(this, intent, new RestoreInfoCallback(this, uri));
        }
    }

    /**
     * Starts the full restore (no "mode" extra) once the user has confirmed the warning.
     */
    void showRestoreProgress(Uri uri) {
        Intent intent = new Intent(this, RestoreService.class);
        intent.putExtra("uri", uri);
        startService(intent);
        instructionsView.setText(getString(R.string.restore_please_wait));
        startRestoreButton.setVisibility(View.GONE);
    }
}
