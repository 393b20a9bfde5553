/*
 * Turns the text of an item search field into a list of matching generic items, swapping the form
 * views out while results are shown. The constructor looks up every view once, from the fragment's
 * root or from the activity content when there is no root, and hides the results list.
 * afterTextChanged then either restores the form when the text is empty, or queries items by name
 * and by alternate name and puts the combined list in a new adapter. On tablets, detected by the
 * tablet pane existing in the activity, the form stays visible beside the results.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.adapters.GenericItemAdapter;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.OtherNames;

import java.util.ArrayList;
import java.util.List;

public class GenericItemSearchWatcher implements TextWatcher {
    private final Activity activity;
    private final View extraView;
    private final View formContainer;
    private final ListView resultsList;
    private final View moveButtonContainer;
    private final View voiceDictationView;
    private final View scanButton;
    private final View tabletPane;

    /**
     * Initialize members.
     * @param activity The current Activity
     * @param rootView The rootView of the fragment, if applicable.
     * @param resultsListId The id for the listView
     * @param extraViewId the view to hide while searching
     */
    public GenericItemSearchWatcher(Activity activity, View rootView, int resultsListId, int extraViewId) {
        this.activity = activity;
        // A null root falls back to the activity's content view, so the watcher also works in
        // activities without a fragment.
        rootView = rootView != null ? rootView : activity.findViewById(android.R.id.content);
        formContainer = rootView.findViewById(R.id.formContainer);
        // An id of zero means there is no extra view; the field stays null and the null checks
        // below skip it.
        extraView = extraViewId != 0 ? rootView.findViewById(extraViewId) : null;
        moveButtonContainer = rootView.findViewById(R.id.moveButtonContainer);
        voiceDictationView = rootView.findViewById(R.id.voiceDictation);
        scanButton = rootView.findViewById(R.id.buttonScan);
        // Looked up in the activity, not the root, because the tablet pane lives outside the
        // fragment.
        tabletPane = activity.findViewById(R.id.tabletContainerPane);
        resultsList = (ListView) rootView.findViewById(resultsListId);
        resultsList.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text hides the results and restores the normal form and its buttons.
        if (s.toString().equals("")) {
            resultsList.setVisibility(View.GONE);
            if (tabletPane == null && extraView != null) {
                extraView.setVisibility(View.VISIBLE);
            }
            if (tabletPane == null && formContainer != null) {
                formContainer.setVisibility(View.VISIBLE);
            }
            // The scan button and move container are switched together with the voice view, and
            // only when the voice view exists.
            if (voiceDictationView != null) {
                voiceDictationView.setVisibility(View.VISIBLE);
                scanButton.setVisibility(View.VISIBLE);
                moveButtonContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabletPane == null && moveButtonContainer != null) {
                moveButtonContainer.setVisibility(View.GONE);
            }
            if (voiceDictationView != null) {
                voiceDictationView.setVisibility(View.GONE);
                scanButton.setVisibility(View.GONE);
            }
            List<GenericItem> genericItems;
            GenericItem newItem;
            ArrayList<GenericItem> resultsItems = new ArrayList<>();
            ArrayList<GenericItem> otherNamesItems = new ArrayList<>();
            // Substring match, so typing "tom" queries name LIKE '%tom%'; a % or _ in the typed
            // text also acts as a wildcard. Items are ranked by hits, highest first, then by name.
            genericItems = GenericItem.find(GenericItem.class,
                    "name LIKE ? ORDER BY hits DESC, name", "%" + s.toString() + "%");
            List<OtherNames> otherNamesObjects = OtherNames.find(OtherNames.class,
                    "name LIKE ? ORDER BY name", "%" + s.toString() + "%");
            // Ids already in the list, used to drop duplicate items reached through alternate
            // names.
            ArrayList<Long> listedIds = new ArrayList<>();
            for (GenericItem genericItem : genericItems) {
                listedIds.add(genericItem.getId());
            }
            for (OtherNames otherName : otherNamesObjects) {
                // Each alternate name pulls in its generic item. It is skipped when the id no
                // longer resolves, or when the item is already listed.
                GenericItem namedItem = GenericItem.findById(GenericItem.class,
                        otherName.getGenericItemId());
                if (namedItem != null && !listedIds.contains(namedItem.getId())) {
                    listedIds.add(namedItem.getId());
                    // The shown name puts the alternate name first, so an alias "roma" for the
                    // item "tomato" appears as "roma - tomato".
                    namedItem.setName(otherName.getName() + " - " + namedItem.getName());
                    otherNamesItems.add(namedItem);
                }
            }
            newItem = new GenericItem();
            newItem.setUniversalId("$new");
            newItem.setName(activity.getResources().getString(R.string.new_item));
            // The "$new" entry, which offers to create an item from the typed text, appears only
            // when neither query found anything.
            if (genericItems.size() == 0 && otherNamesItems.size() == 0) {
                resultsItems.add(newItem);
            }
            // Direct name matches come before alternate name matches.
            resultsItems.addAll(genericItems);
            resultsItems.addAll(otherNamesItems);
            final GenericItemAdapter adapter = new GenericItemAdapter(activity,
                    s.toString(), resultsItems, false);
            resultsList.setAdapter(adapter);
            resultsList.setVisibility(View.VISIBLE);
            /* Hide the form while results are shown, except on tablets */
            if (tabletPane == null) {
                if (extraView != null) {
                    extraView.setVisibility(View.GONE);
                }
                if (formContainer != null) {
                    formContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
