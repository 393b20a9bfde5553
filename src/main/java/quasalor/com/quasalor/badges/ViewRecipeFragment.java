/*
 * Title page of the recipe viewer: it loads a recipe by id and fills in the title, author,
 * attribution, serving size, prep time, description and cover. It also handles the back, edit,
 * share, copy, NFC notice and description expand buttons. In onCreate the host activity is cast to
 * RecipePageHost and is then used for navigation. The listeners in this package reach back through
 * the package-private fields listener, recipe, expandButton and nfcNoticeContainer. onViewCreated
 * also applies the saved keep-screen-on setting to the window and removes any leftover timer
 * fragment.
 */
package quasalor.com.quasalor.badges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.BackupActivity;
import quasalor.com.quasalor.NewRecipeActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.animation.ResizeAnimation;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;

public class ViewRecipeFragment extends Fragment implements View.OnClickListener, TitledPage {

    /**
     * Package-private so StartButtonListener and CloneRecipeTask can navigate or close through the
     * host; assigned in onCreate.
     */
    RecipePageHost listener;
    private View pageContainer;
    private ImageView coverImageView;
    private TextView titleView;
    private TextView authorView;
    private View startButton;
    private View servingSizeContainer;
    private TextView servingSizeText;
    private TextView prepTimeText;
    private View prepTimeContainer;
    /**
     * Package-private so the animation listeners can swap its chevron icon when a resize finishes.
     */
    ImageButton expandButton;
    private View descriptionContainer;
    private TextView descriptionView;
    /**
     * Starts collapsed; onClick flips it as soon as the animation is started, not when the
     * animation ends.
     */
    private boolean descriptionCollapsed = true;
    private TextView attributionView;
    /**
     * Package-private so CloneRecipeTask can copy it; loaded by id in onCreate.
     */
    Recipe recipe;
    private View shareButton;
    private View copyButton;
    private ImageView backButton;

    /**
     * Comes from the nfc_enabled argument and, together with the stored notice flag, decides
     * whether the NFC notice is shown.
     */
    private boolean nfcEnabled;
    private Switch keepScreenOnSwitch;
    /**
     * Package-private so NfcTutorialListener can hide it after the tutorial is acknowledged.
     */
    View nfcNoticeContainer;
    private View editButton;

    /**
     * Both values go into the arguments, so onCreate can read them back even after the framework
     * recreates the fragment.
     */
    public static ViewRecipeFragment newInstance(long recipeId, boolean nfcAssistantInstalled) {
        ViewRecipeFragment fragment = new ViewRecipeFragment();
        Bundle args = new Bundle();
        args.putLong("recipe_id", recipeId);
        args.putBoolean("nfc_enabled", nfcAssistantInstalled);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewRecipeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            recipe = Recipe.findById(Recipe.class, args.getLong("recipe_id"));
            nfcEnabled = args.getBoolean("nfc_enabled");
        }

        // The cast throws ClassCastException when the hosting activity is not a RecipePageHost.
        listener = (RecipePageHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_recipe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pageContainer = view.findViewById(R.id.page_container);
        coverImageView = (ImageView) view.findViewById(R.id.coverImage);
        titleView = (TextView) view.findViewById(R.id.title);
        authorView = (TextView) view.findViewById(R.id.author);
        attributionView = (TextView) view.findViewById(R.id.attribution);
        startButton = view.findViewById(R.id.buttonStart);
        descriptionContainer = view.findViewById(R.id.descriptionContainer);
        descriptionView = (TextView) view.findViewById(R.id.description);
        shareButton = view.findViewById(R.id.shareButton);
        copyButton = view.findViewById(R.id.copyButton);
        editButton = view.findViewById(R.id.edit_button);
        prepTimeContainer = view.findViewById(R.id.prepTimeContainer);
        servingSizeContainer = view.findViewById(R.id.servingSizeContainer);
        servingSizeText = (TextView) view.findViewById(R.id.servingSizeTxt);
        prepTimeText = (TextView) view.findViewById(R.id.prepTimeTxt);
        nfcNoticeContainer = view.findViewById(R.id.nfcNoticeContainer);
        backButton = (ImageView) view.findViewById(R.id.backButton);
        // Recipes flagged for light icons get the white back chevron; otherwise the layout's icon
        // stays.
        if (recipe.isUseLightIcons()) {
            backButton.setImageResource(R.drawable.ic_chevron_left_white_48dp);
        }

        // The notice appears only when NFC was enabled in the arguments and the notice has not yet
        // been marked shown. The click listener is attached only in that case, so the notice
        // branch of onClick is reached only then.
        if (nfcEnabled && !QuasalorUtils.isNfcNoticeShown(getActivity())) {
            nfcNoticeContainer.setVisibility(View.VISIBLE);
            nfcNoticeContainer.setOnClickListener(this);
        }

        // A zero serving size hides its row. For example, a serving size of 4 is passed as the
        // argument to the serves string resource.
        if (recipe.getServingSize() != 0)
            servingSizeText.setText(String.format(getString(R.string.serves), recipe.getServingSize()));
        else
            servingSizeContainer.setVisibility(View.GONE);
        // Prep time follows the same rule: 0 minutes hides the row, and any other value is
        // formatted into prep_time.
        if (recipe.getPrepTimeMinutes() != 0)
            prepTimeText.setText(String.format(getString(R.string.prep_time), recipe.getPrepTimeMinutes()));
        else
            prepTimeContainer.setVisibility(View.GONE);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        expandButton = (ImageButton) view.findViewById(R.id.expandCollaspeDescriptionButton);
        // StringUtils.capitalize upper-cases only the first character, so "pancakes" shows as
        // "Pancakes" and the rest of the name is unchanged.
        titleView.setText(org.apache.commons.lang.StringUtils.capitalize(recipe.getName()));
        descriptionView.setText(recipe.getDescription());
        expandButton.setOnClickListener(this);
        // The start button has its own listener class, so it has no branch in onClick.
        startButton.setOnClickListener(new StartButtonListener(this));
        keepScreenOnSwitch = (Switch) view.findViewById(R.id.keepScreenOnSwitch);
        // Defaults to true when no setting has been stored yet.
        boolean keepScreenOn = QuasalorUtils.getSettingBoolean(getActivity(), QuasalorUtils.keepScreenOn, true);
        keepScreenOnSwitch.setChecked(keepScreenOn);
        if (keepScreenOn)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // another save and flag change.
        keepScreenOnSwitch.setOnCheckedChangeListener(new KeepScreenOnListener(this));

        if (!TextUtils.isEmpty(recipe.getAuthor()))
            authorView.setText(recipe.getAuthor());
        else
            authorView.setVisibility(View.GONE);

        // Attribution is parsed as HTML and given LinkMovementMethod so that links in it respond
        // to taps; an empty attribution hides the view.
        if (!TextUtils.isEmpty(recipe.getAttribution())) {
            attributionView.setMovementMethod(LinkMovementMethod.getInstance());
            attributionView.setText(Html.fromHtml(recipe.getAttribution()));
        }
        else
            attributionView.setVisibility(View.GONE);

        // An image URL wins, a non-empty background colour is the fallback, and with neither the
        // layout default stays.
        if (recipe.getImageUrl() != null)
            recipe.updateImage(getActivity(), coverImageView);
        else if (!TextUtils.isEmpty(recipe.getBackgroundColor()))
            pageContainer.setBackgroundColor(recipe.getBackgroundColorInt());

        // Remove a timer fragment left over from a running recipe
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        Fragment timerFragment = fragmentManager.findFragmentByTag("timer");
        if (timerFragment != null) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(timerFragment);
            fragmentTransaction.commit();
        }

        trackEvent("screen", "view recipe title", "");
    }

    /**
     * Every event from this page is sent with the fixed name View Recipe ahead of the three given
     * values. It is package-private so CloneRecipeTask can log the completed clone.
     */
    final void trackEvent(String action, String category, String label) {
        AnalyticsTracker.track(getActivity(), "View Recipe", action, category, label);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            listener.showPreviousPage();
        } else if (v == editButton) {
            trackEvent("button", "click edit", "");
            Intent intent = new Intent(getActivity(), NewRecipeActivity.class);
            intent.putExtra("id", recipe.getId());
            // The activity starts this request rather than the fragment, so request code 1 is
            // delivered to the activity's onActivityResult and not to this fragment.
            getActivity().startActivityForResult(intent, 1);
        } else if (v == nfcNoticeContainer) {
            trackEvent("button", "click nfc help", "");
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
            builder.setTitle(getString(R.string.how_to_use_nfc));
            builder.setMessage(getString(R.string.how_to_use_nfc_to_transfer_recipes));
            builder.setView(getActivity().getLayoutInflater().inflate(R.layout.nfc_tutorial, null));
            // Acknowledging the tutorial hides the notice and records it as shown, so it does not
            // come back on later views.
            builder.setPositiveButton(getString(R.string.got_it), new NfcTutorialListener(this));

            builder.show();
        } else if (v == copyButton) {
            trackEvent("button", "click clone", "");
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
            builder.setTitle(getString(R.string.create_a_copy));
            builder.setMessage(getString(R.string.please_enter_a_new_name));
            View view = getActivity().getLayoutInflater().inflate(R.layout.new_name_dialog, null);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            EditText nameEditText = (EditText) view.findViewById(R.id.nameEdt);
            // The name field is prefilled with "Copy of " plus the recipe name, so accepting
            // without edits passes the empty check in CloneDialogListener.
            nameEditText.setText("Copy of " + recipe.getName());
            builder.setView(view);
            // The listener receives this dialog's field and progress bar, so it can check the name
            // and swap the two views while CloneRecipeTask runs.
            builder.setPositiveButton(getString(R.string.set), new CloneDialogListener(this, nameEditText, progressBar));
            builder.setNegativeButton(getString(R.string.cancel), new CloneCancelListener(this));

            builder.show();
        } else if (v == shareButton) {
            trackEvent("button", "share", "");
            Intent intent = new Intent(getActivity(), BackupActivity.class);
            // Share passes the recipe's universal id under recipe_id, not the numeric database id
            // that newInstance uses.
            intent.putExtra("recipe_id", recipe.getUniversalId());
            getActivity().startActivity(intent);
        } else if (v == expandButton) {
            trackEvent("button", "expand title", "");
            // Expanding animates the container height from description_height to
            // description_expanded_height over 500 ms and keeps the current width;
            // ExpandAnimationListener then shows the down chevron.
            if (descriptionCollapsed) {
                descriptionCollapsed = false;
                ResizeAnimation animation = new ResizeAnimation(descriptionContainer, descriptionContainer.getWidth(), getResources().getDimension(R.dimen.description_height),
                        descriptionContainer.getWidth(), getResources().getDimension(R.dimen.description_expanded_height));
                animation.setDuration(500);
                animation.setAnimationListener(new ExpandAnimationListener(this));
                descriptionContainer.startAnimation(animation);
            } else {
                // The flag flips before the animation starts, so a second tap during the animation
                // starts the reverse resize from the fixed expanded height rather than the current
                // one.
                descriptionCollapsed = true;
                ResizeAnimation animation = new ResizeAnimation(descriptionContainer, descriptionContainer.getWidth(), getResources().getDimension(R.dimen.description_expanded_height),
                        descriptionContainer.getWidth(), getResources().getDimension(R.dimen.description_height));
                animation.setDuration(500);
                // Collapsing reverses the two heights, and CollapseAnimationListener restores the
                // up chevron when the animation ends.
                animation.setAnimationListener(new CollapseAnimationListener(this));
                descriptionContainer.startAnimation(animation);
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.recipe_title);
    }

    @Override
    public void refresh() {
        // Showing this page again hides the host's page indicator.
        listener.hidePageIndicator();
    }


}
