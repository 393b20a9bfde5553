/*
 * Shows the recipe list with search, sort and filter controls. It reloads the list through
 * RecipeQueryTask when the screen is created, when a sort button is tapped and when another screen
 * returns a result, and a SearchTextWatcher is attached to the search field. Launch extras are
 * kept in fields: "universalId" and "genericItemId" also hide the toolbar, "incorporate" shows the
 * select prompt, and "target" is stored as targetId. Action-bar items open other screens, and each
 * tap is logged through AnalyticsTracker tagged "Cookbook".
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import quasalor.com.quasalor.base.BaseActionBarActivity;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CookbookActivity extends BaseActionBarActivity implements View.OnClickListener {

    public String searchText;
    AdapterView recipeList;
    View zeroStateLabel;
    boolean filtersShown;
    // 3 sorts by inventory, 2 sorts alphabetically.
    int sortMode = 3;
    /**
     * True only when the launch intent sets the "incorporate" extra to true; the select prompt is
     * shown in that case.
     */
    boolean incorporate = false;
    /**
     * 0 when the launch intent carries no "target" extra.
     */
    long targetId;
    String universalId;
    String genericItemId;
    View progressBarContainer;
    private View inventorySortButton;
    private View alphaSortButton;
    private View clearFilterButton;
    private View selectPrompt;
    private ImageButton showFiltersButton;
    private View filterOptionsContainer;
    final static String TAG = CookbookActivity.class.getName();

    EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setupDrawer();

        selectPrompt = findViewById(R.id.selectPrompt);
        searchField = (EditText) findViewById(R.id.searchField);
        zeroStateLabel = findViewById(R.id.recipeZeroStateLabel);
        recipeList = (AdapterView) findViewById(R.id.recipeCollectionContainer);
        clearFilterButton = findViewById(R.id.clearFilter);
        filterOptionsContainer = findViewById(R.id.filterOptionsContainer);
        progressBarContainer = findViewById(R.id.progressBarContainer);
        alphaSortButton = findViewById(R.id.buttonAlphaSort);
        inventorySortButton = findViewById(R.id.buttonInventorySort);

        inventorySortButton.setOnClickListener(this);
        alphaSortButton.setOnClickListener(this);

        showFiltersButton = (ImageButton) findViewById(R.id.showFiltersButton);
        // The filter toggle and the clear action are handled by separate listener objects that
        // receive this activity.
        showFiltersButton.setOnClickListener(new CookbookFilterToggleClickListener(this));
        clearFilterButton.setOnClickListener(new CookbookClearFiltersClickListener(this));

        Intent data = this.getIntent();

        if (data != null) {
            // This local shadows the field of the same name, hence the explicit this on
            // assignment.
            String universalId = data.getStringExtra("universalId");
            if (universalId != null) {
                this.universalId = universalId;
                this.toolbar.setVisibility(View.GONE);
            }

            targetId = data.getLongExtra("target", 0);
            if (data.getBooleanExtra("incorporate", false)) {
                this.selectPrompt.setVisibility(View.VISIBLE);
                this.incorporate = true;
            }

            String genericItemId = data.getStringExtra("genericItemId");

            if (genericItemId != null) {
                this.genericItemId = genericItemId;
                this.toolbar.setVisibility(View.GONE);
            }
        }

        searchField.addTextChangedListener(new SearchTextWatcher(this));

        // The first load starts only after every launch extra has been copied into fields.
        refreshList();
    }

    @Override
    protected int getDrawerSection() {
        // Section index this screen reports to BaseActionBarActivity for its drawer.
        return 2;
    }

    /**
     * Every event tracked from this screen goes out tagged "Cookbook", followed by the caller's
     * three strings.
     */
    final void logDrawerEvent(String action, String category, String label) {
        AnalyticsTracker.track(this, "Cookbook", action, category, label);
    }

    /**
     * The grey icon marks the filters as shown and the white icon as hidden; filtersShown keeps
     * the current state.
     */
    final void showFilters() {
        this.filtersShown = true;
        showFiltersButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_grey600_24dp));
        filterOptionsContainer.setVisibility(View.VISIBLE);
    }
    final void hideFilters() {
        this.filtersShown = false;
        showFiltersButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_white_24dp));
        filterOptionsContainer.setVisibility(View.GONE);
    }
    /**
     * Keeps the first recipe for each id in source order, so ids 5, 7, 5 give 5, 7. An empty
     * source gives an empty list.
     */
    final ArrayList<Recipe> removeDuplicates(List<Recipe> source) {
        HashSet<Long> seenIds = new HashSet<>();
        ArrayList<Recipe> result = new ArrayList<>();
        for (Recipe recipe : source) {
            if (!seenIds.contains(recipe.getId())) {
                seenIds.add(recipe.getId());
                result.add(recipe);
            }
        }
        return result;
    }

    /**
     * Each call starts a new task on the shared thread pool rather than AsyncTask's serial
     * executor, so calls made in quick succession may run at the same time.
     */
    final void refreshList() {
        Log.d(TAG, "refreshList()");
        new RecipeQueryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cookbook, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add_item) {
            logDrawerEvent("button", "add item", "");
            Intent intent = new Intent(this, NewRecipeActivity.class);
            // The request codes here (1) and below (4) are never checked, because onActivityResult
            // reloads for any code.
            startActivityForResult(intent, 1);
            return true;
        } else if (id == R.id.action_update) {
            logDrawerEvent("button", "update", "");
            Intent intent = new Intent(this, ImportUpdateActivity.class);
            startActivityForResult(intent, 4);
            return true;
        } else if (id == R.id.action_scan_recipe) {
            logDrawerEvent("menu", "Scan Recipe", "");
            Intent scanCodeActivity = new Intent(this, ScanCode2Activity.class);
            scanCodeActivity.putExtra("mode", "qrscan");
            // The scanner is started without asking for a result, so returning from it triggers no
            // reload.
            this.startActivity(scanCodeActivity);
            return true;
        } else if (id == R.id.action_settings) {
            logDrawerEvent("Menu", "Settings", "");
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_show_about) {
            logDrawerEvent("Menu", "About", "");
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, including a cancel, and then schedules the score
        // computation.
        refreshList();
        QuasalorUtils.scheduleScoreComputation(this);
    }


    @Override
    public void onClick(View v) {
        // The active sort button gets full opacity and the other gets 0.3. sortMode is set before
        // refreshList is called.
        if (v == inventorySortButton) {
            logDrawerEvent("button", "sort by inventory", "");
            sortMode = 3;
            inventorySortButton.setAlpha(1f);
            alphaSortButton.setAlpha(0.3f);
            refreshList();
        } else if (v == alphaSortButton) {
            logDrawerEvent("button", "sort alpha", "");
            sortMode = 2;
            inventorySortButton.setAlpha(0.3f);
            alphaSortButton.setAlpha(1f);
            refreshList();
        }
    }
}
