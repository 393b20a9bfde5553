package quasalor.com.quasalor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

/**
 * Edits the catalogue's generic items: hosts ItemSearchFragment (declared in the layout), which
 * searches, opens and deletes them.
 */
public class ItemEditorActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_editor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_36dp);
        toolbar.setNavigationOnClickListener(new ItemEditorToolbarBackListener(this));

        findViewById(R.id.backButton).setOnClickListener(new ItemEditorBackListener(this));
    }
}
