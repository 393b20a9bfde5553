/*
 * Edits a list of alternative names shown as removable tag views, with an add button that opens a
 * dialog for entering a new name. The list comes from the names_list argument or from setNames,
 * and getNames returns it. AddNameClickListener, OtherNameDeleteListener and removeName change the
 * list, and each change is followed by rebuildTags, which redraws every tag from scratch. An
 * optional label replaces the dialog's default title.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;

import java.util.ArrayList;

public class OtherNamesFragment extends Fragment implements View.OnClickListener {
    private ViewGroup container;
    private View addButton;

    /**
     * Package-private so AddNameClickListener can append to it; onCreate replaces it with the
     * argument list when arguments exist.
     */
    ArrayList<String> names = new ArrayList<>();
    String label;

    public OtherNamesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            names = getArguments().getStringArrayList("names_list");
            label = getArguments().getString("label");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_names, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (ViewGroup) view.findViewById(R.id.container);
        addButton = view.findViewById(R.id.actionAddTag);
        addButton.setOnClickListener(this);
        rebuildTags();
    }

    /**
     * When the fragment is not yet added, only the field changes and onViewCreated draws the tags
     * later.
     */
    public void setNames(ArrayList<String> names) {
        this.names = names;
        if (isAdded()) {
            rebuildTags();
        }
    }

    /**
     * Clears the container and inflates one tags_items view per name in list order; it needs the
     * container found in onViewCreated.
     */
    final void rebuildTags() {
        container.removeAllViews();
        // One listener serves all delete buttons, and each button's tag carries its name.
        OtherNameDeleteListener listener = new OtherNameDeleteListener(this);
        for(String name : names) {
            View nameView = getActivity().getLayoutInflater().inflate(R.layout.tags_items, null);
            TextView nameText = (TextView) nameView.findViewById(R.id.nameTxt);
            View deleteView = nameView.findViewById(R.id.deleteName);
            deleteView.setTag(name);
            deleteView.setOnClickListener(listener);
            nameText.setText(name);
            container.addView(nameView);
        }
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a name listed twice needs two
     * deletes.
     */
    final void removeName(String name) {
        this.names.remove(name);
        rebuildTags();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public ArrayList<String> getNames() {
        return names;
    }

    /**
     * Uses exact, case-sensitive comparison; AddNameClickListener lowercases the name before
     * asking.
     */
    public boolean containsName(String name) {
        for(String other : names) {
            if (other.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            final Activity activity = getActivity();

            AlertDialogWrapper.Builder builder =  new AlertDialogWrapper.Builder(activity);
            if (label != null) {
                builder.setTitle(label);
            }
            else {
                builder.setTitle(activity.getString(R.string.add_other_name));
            }
            builder.setMessage(activity.getString(R.string.please_enter_another_name));
            LayoutInflater inflater= activity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.name_edit_dialog, null);
            EditText editText = (EditText) dialogLayout.findViewById(R.id.editText);
            // Labels the keyboard's action key Add; presses are handled by the
            // OtherNamesEditorListener attached below.
            editText.setImeActionLabel(getString(R.string.add), KeyEvent.KEYCODE_ENTER);
            builder.setView(dialogLayout);
            builder.setPositiveButton(activity.getString(R.string.add), new AddNameClickListener(this, editText));
            builder.setNegativeButton(activity.getString(R.string.cancel), new OtherNamesCancelListener(this));

            Dialog dialog = builder.show();
            // Attached after show() because the listener is given the shown dialog.
            editText.setOnEditorActionListener(new OtherNamesEditorListener(this, editText, dialog));
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
