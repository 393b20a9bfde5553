/*
 * Lists the available voice commands, built from a JSON string resource, and can be used either as
 * a popup dialog or as a titled page. The dialogCreated flag is set only when onCreateDialog runs,
 * and it decides the layout. As a dialog, the "got it" button is shown and the swipe instructions
 * are hidden. Used as a page, the button is made invisible and the swipe instructions are shown.
 * The host is optional; refresh only uses it to hide the page indicator.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceGuideDialog extends android.support.v4.app.DialogFragment implements TitledPage {


    private Recipe recipe;
    private RecipePageHost host;
    private View gotItButtonView;
    private View gotItButton;
    private View swipeInstructions;
    /**
     * Package-private so that VoiceGuideGotItListener can check whether there is a dialog to
     * dismiss.
     */
    boolean dialogCreated = false;

    public VoiceGuideDialog(){

    }

    public static VoiceGuideDialog newInstance(long id){
        VoiceGuideDialog dialog = new VoiceGuideDialog();
        Bundle args = new Bundle();
        args.putLong("recipe_id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // no title bar
        dialogCreated = true;
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window's content is set, which DialogFragment
        // does after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            recipe = Recipe.findById(Recipe.class, args.getLong("recipe_id"));
        }
        // The instanceof check leaves host null for other activities instead of throwing, unlike
        // RecipePageFragment.
        if(getActivity() instanceof RecipePageHost){
            host = (RecipePageHost) getActivity();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_page_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gotItButtonView = view.findViewById(R.id.buttonGotIt);
        swipeInstructions = view.findViewById(R.id.swipe_instructions);

        ViewGroup container = (ViewGroup) view.findViewById(R.id.voiceCommandContainer);
        try {
            // The resource holds a JSON array of objects, each with a command as its key and a
            // description as its value. For example, {"next": "Shows the next page"} adds a row
            // with the command shown as ...next" and that description.
            JSONArray commandArray = new JSONArray(getString(R.string.voice_commands_list));
            LayoutInflater inflater = getActivity().getLayoutInflater();
            for(int i = 0; i < commandArray.length(); i ++ ){
                JSONObject commandObject = commandArray.getJSONObject(i);
                View commandView = inflater.inflate(R.layout.voice_command_item, container, false);
                TextView commandText = (TextView) commandView.findViewById(R.id.vcCommand);
                TextView descriptionText = (TextView) commandView.findViewById(R.id.vcCommandDesc);
                // Only the first key returned by keys() is read, so each object is expected to
                // hold a single pair.
                String command = commandObject.keys().next();
                commandText.setText("..." + command + "\"");
                descriptionText.setText(commandObject.getString(command));
                container.addView(commandView);

            }
        } catch (JSONException e) {
            // A malformed entry ends the loop there. Rows already added stay in the container, and
            // the error is only printed.
            e.printStackTrace();
        }
        // This looks up the same view id as gotItButtonView, so both fields refer to one button.
        gotItButton = view.findViewById(R.id.buttonGotIt);

        // As a dialog, onCreateDialog has already run before the view was inflated, so the flag is
        // reliable here.
        if(!dialogCreated){
            gotItButtonView.setVisibility(View.INVISIBLE);
            swipeInstructions.setVisibility(View.VISIBLE);
        }else{
            swipeInstructions.setVisibility(View.GONE);
        }
        gotItButton.setOnClickListener(new VoiceGuideGotItListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.voice_commands_guide);
    }

    @Override
    public void refresh() {
        // host is null after detach or when the activity is not a RecipePageHost; the call is
        // skipped then.
        if (host != null) {
            host.hidePageIndicator();
        }
    }
}
