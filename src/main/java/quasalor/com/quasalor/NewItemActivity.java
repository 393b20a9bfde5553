/*
 * Runs the screen for adding a product: an optional barcode from the "code" extra, then a generic
 * item type chosen from a search list that GenericItemSearchWatcher feeds as the search text
 * changes. Picking a type, either from the list or from a request-11114 result, goes through
 * showSelectedItem. That method records selectedUniversalId and shows the type in a
 * GenericItemFragment. Submitting needs that id and then runs AddToCartTask behind a progress
 * dialog. findRemoteItem looks up the Parse copy of an item with a blocking query, so it has to be
 * called off the main thread.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import quasalor.com.quasalor.fragments.GenericItemFragment;
import quasalor.com.quasalor.helpers.GenericItemSearchWatcher;
import quasalor.com.quasalor.models.GenericItem;

import java.util.List;

public class NewItemActivity extends Activity implements View.OnClickListener {
    static final String TAG = NewItemActivity.class.getName();
    EditText nameField;
    EditText descriptionField;
    EditText searchGenericField;
    View itemTypeStub;
    EditText barcodeField;
    private ListView itemKindList;
    private Button submitButton;
    private View formContainer;
    String selectedUniversalId;
    private View loginNotice;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_item);
        Intent intent = getIntent();
        nameField = (EditText) findViewById(R.id.editTextName);
        descriptionField = (EditText) findViewById(R.id.editTextDescription);
        searchGenericField = (EditText) findViewById(R.id.editTextSearchGeneric);
        itemTypeStub = findViewById(R.id.itemTypeStub);
        itemKindList = (ListView) findViewById(R.id.item_kind_list_view);
        formContainer = findViewById(R.id.formContainer);
        barcodeField = (EditText) findViewById(R.id.editTextBarcode);
        loginNotice = findViewById(R.id.facebookLoginNotice);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        // A scanned code is pre-filled; with no code, the field is enabled for typing.
        if (intent.hasExtra("code")){
            barcodeField.setText(intent.getStringExtra("code"));
        } else {
            barcodeField.setEnabled(true);
        }

        itemTypeStub.setOnClickListener(new ClearItemSearchListener(this));
        itemKindList.setOnItemClickListener(new GenericItemClickListener(this));

        // The login notice is shown only when no Parse user is logged in; tapping it or the login
        // button opens LoginActivity.
        if (ParseUser.getCurrentUser() == null) {
            loginNotice.setVisibility(View.VISIBLE);
            loginNotice.setOnClickListener(this);
        }

        // The type list starts hidden, and showSelectedItem hides it again after a choice.
        itemKindList.setVisibility(View.GONE);
        searchGenericField.addTextChangedListener(new GenericItemSearchWatcher(this, null, R.id.item_kind_list_view, R.id.cartContainer));

        submitButton = (Button) findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(this);

        Tracker tracker = ((Quasalor) getApplication()).getTracker();
        tracker.setScreenName(NewItemActivity.class.getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * displays the selected genericItem
     *
     * @param item to show
     */
    final void showSelectedItem(GenericItem item) {
        searchGenericField.setText(item.getName());
        searchGenericField.setVisibility(View.GONE);

        itemTypeStub.setVisibility(View.VISIBLE);

        // Submitting checks this field, so a type must have been selected before saving can start.
        this.selectedUniversalId = item.getUniversalId();
        formContainer.setVisibility(View.VISIBLE);
        GenericItemFragment fragmentInstance = new GenericItemFragment();
        fragmentInstance.setItem(item);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        // The fragment replaces whatever the stub held, so each new choice shows only the latest
        // type.
        tx.replace(R.id.itemTypeStub, fragmentInstance);
        tx.commit();
        itemKindList.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_item, menu);
        return true;
    }

    /**
     * Catch the return result from the list item selector.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful request 11114 is handled. A missing "id" extra falls back to 0 and is
        // passed to findById as it is.
        if (requestCode == 11114 && resultCode == Activity.RESULT_OK) {
            long id = data.getLongExtra("id", 0);
            GenericItem item = GenericItem.findById(GenericItem.class, id);
            showSelectedItem(item);
        }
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

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, so one click is tested against both the login views and the
        // submit button.
        if (v == loginNotice || v == loginButton) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        if (v == submitButton) {
            // Without a selected type, focus moves to the search field and an error is shown there
            // instead of saving.
            if (selectedUniversalId != null) {
                ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.saving));
                new AddToCartTask(this, progressDialog).execute();
            } else {
                searchGenericField.requestFocus();
                searchGenericField.setError(getString(R.string.item_type_required));
            }
        }
    }

    /**
     * Finds the remote item with the same universal id and saves it locally
     *
     * @param item the item whose universal id is looked up
     * @return the remote item, or the given item if none was found
     */
    final GenericItem findRemoteItem(GenericItem item) {
        ParseQuery<ParseObject> query = new ParseQuery<>("PGenericItem");
        query.whereEqualTo("universal_id", item.getUniversalId());
        try {
            List<ParseObject> items = query.find();
            // Only the first match is used. With no match, or if the query throws ParseException,
            // the item passed in is returned unchanged and nothing is saved.
            if (items.size() > 0) {
                ParseObject remoteItem = items.get(0);
                item = new GenericItem();
                item.setUniversalId(remoteItem.getString("universal_id"));
                item.setName(remoteItem.getString("name"));
                item.setDefaultShelfLife(remoteItem.getInt("default_shelf_life"));
                item.setBackgroundColor(remoteItem.getString("background_color"));
                item.setForeGroundColor(remoteItem.getString("foreground_color"));
                // Only id, name, shelf life and colours are copied before save(); the other names
                // are set on the item only after it has been saved.
                item.save();
                item.setOtherNames(remoteItem.getList("other_names"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return item;
    }
}
