/*
 * Search screen for generic items. It inflates its layout, binds the views in onViewCreated, and
 * runs a first search so the grid is filled before the user types. runSearch reads the current
 * text and passes it to a SearchTask, which fills resultsGrid.
 */
package quasalor.com.quasalor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

public class ItemSearchFragment extends Fragment {
    EditText searchField;
    GridView resultsGrid;
    private ImageButton clearButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_editor, container, false);
    }

    /**
     * Must be called only after onViewCreated, because searchField is null until then.
     */
    public void runSearch() {
        String query = searchField.getText().toString();
        new SearchTask(this, query).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchField = (EditText)view.findViewById(R.id.editTextSearchGeneric);
        resultsGrid = (GridView)view.findViewById(R.id.listView);
        clearButton = (ImageButton)view.findViewById(R.id.clearTextFieldButton);
        clearButton.setOnClickListener(new ClearFieldListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // The field is empty at this point, so SearchTask lists every generic item.
        runSearch();
    }
}
