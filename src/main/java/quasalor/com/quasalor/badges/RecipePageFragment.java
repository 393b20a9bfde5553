/*
 * Shows one recipe page: it loads the recipe by id from its arguments, picks the page by list
 * index, and fills in the description, a cover image or background colour, and a page counter.
 * Navigation, speech and the page indicator are handled by the hosting activity through
 * RecipePageHost. The previous, next and speech buttons forward to the host, and so does a covered
 * proximity sensor. The host is set on attach and cleared on detach, after speech is released. The
 * spoken flag survives state restore, so refresh reads the page aloud at most once per fragment.
 */
package quasalor.com.quasalor.badges;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipePage;

public class RecipePageFragment extends Fragment implements SensorEventListener, View.OnClickListener, TitledPage {
    private static final String TAG = RecipePageFragment.class.getName();
    private ImageButton prevButton;
    private ImageButton nextButton;
    private RecipePage page;
    private TextView description;
    private ImageView coverImage;
    /**
     * Zero-based page number. It is shown as pageNo + 1 in the counter and the title, and it forms
     * the utterance id "page_" + pageNo.
     */
    private int pageNo;
    private int pageIndex;
    private ImageButton ttsButton;
    /**
     * Becomes true once refresh has started speech. It is saved in onSaveInstanceState and
     * restored in onCreate, so a recreated fragment does not read the same page again.
     */
    private boolean spoken = false;
    private Recipe recipe;
    private TextView pageNumberLabel;
    private View swipeInstructions;
    private RecipePageHost host;

    private View pageContainer;

    public RecipePageFragment() {
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * pageNo is set on the instance as well as in the arguments. pageIndex is an index into the
     * recipe's page list.
     */
    public static RecipePageFragment newInstance(long recipeId, int pageNo, int pageIndex) {
        RecipePageFragment fragment = new RecipePageFragment();
        // Setting the field directly lets getTitle report the right number before onCreate reads
        // it back from the arguments.
        fragment.setPageNo(pageNo);
        Bundle args = new Bundle();
        args.putLong("recipe_id", recipeId);
        args.putInt("page_no", pageNo);
        // The list index is stored under the key "page_id", and onCreate reads it from that same
        // key.
        args.putInt("page_id", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // Only the recipe id is kept in the arguments, so the recipe and its page are looked
            // up again each time the fragment is created, including after recreation.
            recipe = Recipe.findById(Recipe.class, args.getLong("recipe_id"));
            pageNo = args.getInt("page_no");
            pageIndex = args.getInt("page_id");
            // pageIndex is used as a list index, so it must lie within the recipe's page count.
            page = recipe.getPages().get(pageIndex);
        }
        if (savedInstanceState != null) {
            spoken = savedInstanceState.getBoolean("spoken");
        }
        // onAttach has already cast the activity and thrown if it is not a RecipePageHost, so this
        // cast repeats that assignment.
        host = (RecipePageHost) getActivity();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageContainer = view.findViewById(R.id.page_container);
        ttsButton = (ImageButton) view.findViewById(R.id.imageButtonTextToSpeech);
        description = (TextView) view.findViewById(R.id.description);
        coverImage = (ImageView) view.findViewById(R.id.coverImage);
        prevButton = (ImageButton) view.findViewById(R.id.prevButton);
        nextButton = (ImageButton) view.findViewById(R.id.nextButton);
        swipeInstructions = view.findViewById(R.id.swipe_instructions);
        pageNumberLabel = (TextView) view.findViewById(R.id.pageNumberLabel);
        pageNumberLabel.setOnClickListener(this);
        // The counter uses this page's own index. For example, index 2 of 5 pages shows "3 of
        // 5".
        String pageLabel = String.valueOf(pageNo + 1) + " of " + String.valueOf(host.getPageCount());
        // The "x of y" text is inserted into the page_indicator format string.
        pageNumberLabel.setText(String.format(getString(R.string.page_indicator), pageLabel));
        // capitalize upper-cases only the first character; for example, "stir well" becomes "Stir
        // well".
        description.setText(org.apache.commons.lang.StringUtils.capitalize(page.getDescription()));
        page.updateImage(getActivity(), coverImage);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ttsButton.setOnClickListener(this);

        // The page's own image is requested first. With no image URL, a set background colour
        // takes over and the cover view is hidden; otherwise the recipe's image is loaded into the
        // cover view instead.
        if (page.getImageUrl() == null) {
            if (!TextUtils.isEmpty(page.getBackgroundColor())) {
                pageContainer.setBackgroundColor(page.getBackgroundColorInt());
                coverImage.setVisibility(View.INVISIBLE);
            }else {
                recipe.updateImage(getActivity(), coverImage);
            }
        }
        // The icon follows the stored speech setting, so it is correct even when the setting
        // changed while this page was off screen.
        updateTtsIcon();
    }

    private void updateTtsIcon() {
        // The setting defaults to false, so when no value is stored the speech-off icon is shown.
        if (QuasalorUtils.getSettingBoolean(getActivity(), "TEXT_TO_SPEECH", false)) {
            ttsButton.setImageResource(R.drawable.ic_text_to_speech_black_24dp);
        } else {
            ttsButton.setImageResource(R.drawable.ic_text_to_speech_off_black_24dp);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("spoken", spoken);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement RecipePageHost fails at attach time, not at the
            // first button press.
            host = (RecipePageHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every page that detaches asks the host to release speech before dropping its reference.
        host.releaseSpeech();
        host = null;
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing view identity against the fields bound in
        // onViewCreated.
        if (view == prevButton) {
            host.showPreviousPage();
        } else if (view == nextButton) {
            host.showNextPage();
        } else if (view == ttsButton) {
            // The button toggles the stored TEXT_TO_SPEECH setting through the host: on turns
            // speech off, off turns it on.
            if (QuasalorUtils.getSettingBoolean(getActivity(), "TEXT_TO_SPEECH", false)) {
                host.turnSpeechOff();
            } else {
                host.turnSpeechOn();
            }
        }else if(view == pageNumberLabel){
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only an exact reading of 0 turns the page. The null check skips events that arrive
            // after onDetach has cleared the host.
            if (event.values[0] == 0f) {
                // proximity sensor covered: go to the next page
                if(host != null) {
                    host.showNextPage();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void speakPage() {
        // QUEUE_FLUSH drops anything already queued, so this page's text replaces earlier speech;
        // pageNo 2 gives the utterance id "page_2".
        host.speakText(page.getDescription(), TextToSpeech.QUEUE_FLUSH, new Bundle(), "page_" + pageNo);
    }

    /**
     * Unlike updateTtsIcon, these two methods set the icon directly without reading the stored
     * setting.
     */
    public void showSpeechOffIcon() {
        ttsButton.setImageResource(R.drawable.ic_text_to_speech_off_black_24dp);
    }

    public void showSpeechOnIcon() {
        ttsButton.setImageResource(R.drawable.ic_text_to_speech_black_24dp);
    }

    @Override
    public String getTitle(Context context) {
        // The title is one-based: pageNo 0 puts "1" into the page_title format string.
        String pageIndicator = String.valueOf(pageNo + 1);
        return String.format(context.getString(R.string.page_title), pageIndicator);
    }

    /**
     * The page is read aloud only on the first refresh of this instance. The icon update and
     * showing the host's page indicator happen on every call.
     */
    @Override
    public void refresh() {
        if (!spoken) {
            spoken = true;
            Log.d(TAG, "speech started.");
            speakPage();
        }

        updateTtsIcon();
        host.showPageIndicator();
    }
}
