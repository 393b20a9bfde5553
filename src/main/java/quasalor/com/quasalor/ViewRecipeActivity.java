/*
 * Full-screen recipe player that builds an ordered list of page fragments and shows it in a
 * ViewPager. The list holds an optional voice guide, the overview, the ingredients, each opened
 * sub-recipe's transition and steps, the main steps and a finish page. currentStep mirrors the
 * pager position, and buttons, the page selector, back presses and voice commands all move both
 * together. Voice control uses a PocketSphinx recognizer with a keyphrase search and an n-gram
 * command search, switched by switchRecognitionMode, and text-to-speech reads text after a short
 * delay. Adding or removing a sub-recipe saves the ingredient-to-recipe mapping and rebuilds the
 * page list in place.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import quasalor.com.quasalor.badges.RecipeFinishFragment;
import quasalor.com.quasalor.badges.RecipeIngredientsFragment;
import quasalor.com.quasalor.badges.RecipePageFragment;
import quasalor.com.quasalor.badges.SubRecipeFragment;
import quasalor.com.quasalor.badges.TitledPage;
import quasalor.com.quasalor.badges.VoiceGuideDialog;
import quasalor.com.quasalor.badges.ViewRecipeFragment;
import quasalor.com.quasalor.badges.RecipePageHost;
import quasalor.com.quasalor.fragments.KitchenTimerFragment;
import quasalor.com.quasalor.fragments.PageSelectorFragment;
import quasalor.com.quasalor.fragments.PageSelectorListener;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewRecipeActivity extends ActionBarActivity implements View.OnClickListener, PageSelectorListener,
        RecipePageHost {

    static final String logTag = ViewRecipeActivity.class.getName();
    /**
     * Taken from the launching intent's "id" extra, and 0 when that extra is absent.
     */
    long recipeId;
    Recipe recipe;
    /**
     * Pages in pager order, whose indexes are the values currentStep and the navigation methods
     * use; rebuildWorkflow clears and refills this same list instead of replacing it.
     */
    ArrayList<Fragment> workflowFragments = new ArrayList<>();
    TextToSpeech textToSpeech;

    /**
     * Cancelled and cleared in onStop, and cancelled whenever the recognition mode changes or
     * listening stops.
     */
    Timer speechTimer;
    private View createTimerButton;
    /**
     * Null until setupRecognizer runs, which is why the lifecycle and listening methods check it
     * before use.
     */
    SpeechRecognizer recognizer;
    private boolean isListening;

    ImageView voiceStandbyIcon;
    /**
     * Registered with the recognizer in setupRecognizer, so it receives results for both searches.
     */
    RecognitionListener recognizerListener = new RecognizerListener(this);

    RecipePagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Maps an ingredient entry id, as a string, to the sub-recipe id opened for it. It may be null
     * after loading; rebuildWorkflow and addSubRecipe both allow for that.
     */
    Bundle subRecipes = new Bundle();
    private View pageIndicatorContainer;
    /**
     * Holds the pending delayed utterance and is replaced on every speakText call that passes the
     * setting check.
     */
    private Timer speechDelayTimer;

    // current page index
    int currentStep = 0;
    public boolean textToSpeechReady = false;
    /**
     * Stays null unless the device reports NFC and runs at least JELLY_BEAN_MR1; rebuildWorkflow
     * tells the overview page whether it is set.
     */
    private NfcAdapter nfcAdapter;
    private Fragment resultFragment;
    TimerTask stopListeningTask;

    @Override
    protected void onStop() {
        // Voice input and speech are halted whenever the activity leaves the screen, and onStart
        // restarts the keyword search.
        super.onStop();

        // stop voice commands
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
        if (recognizer != null)
            recognizer.cancel();

        if (textToSpeech != null)
            textToSpeech.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts listening for the keyphrase after onStop cancelled it and shows the teal
        // listening icon; nothing happens while the recognizer has not been set up.
        if (recognizer != null) {
            recognizer.startListening("keyword_search");
            voiceStandbyIcon.setBackgroundResource(R.drawable.circle_teal);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_recipe);

        // immersive sticky full screen
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);

        createTimerButton = findViewById(R.id.buttonCreateTimer);
        createTimerButton.setOnClickListener(this);

        pageIndicatorContainer = findViewById(R.id.page_indicator_container);
        voiceStandbyIcon = (ImageView) findViewById(R.id.imageViewVoiceStandby);
        voiceStandbyIcon.setOnClickListener(this);
        voiceStandbyIcon.setOnLongClickListener(new RecipeIntroLongClickListener(this));

        // set up view pager
        viewPager = (ViewPager) findViewById(R.id.pager);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        pageIndicatorContainer.setOnClickListener(this);

        // load the recipe here and figure out if we need to show
        // ingredients separately
        recipeId = getIntent().getLongExtra("id", 0);
        recipe = Recipe.findById(Recipe.class, recipeId);
        // Restores which sub-recipes were opened for this recipe's ingredients, and this mapping
        // drives the extra pages added in rebuildWorkflow.
        subRecipes = QuasalorUtils.getRecipeIngredientStates(this, recipeId);

        // Beam push URIs are set up only when the device has the NFC feature and the platform is
        // at least JELLY_BEAN_MR1.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            nfcAdapter.setBeamPushUrisCallback(new NfcBeamUrisProvider(this), this);
        }
        // create viewer
        // build page sequence
        rebuildWorkflow();
        pagerAdapter = new RecipePagerAdapter(this, getSupportFragmentManager(), workflowFragments);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // Page changes are observed through the indicator, which was just bound to the pager.
        pageIndicator.setOnPageChangeListener(new RecipePageChangeListener(this));

        // Speech recognition defaults to on; when it is off, setup is skipped and the icon shows
        // the microphone-off image on a plain circle.
        if (QuasalorUtils.getSettingBoolean(this, QuasalorUtils.speechRecognizerSetting, true)
                ) {
            startRecognizerSetup();
        } else {
            voiceStandbyIcon.setBackgroundResource(R.drawable.circle);
            voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_off_black_24dp);
        }

        speechDelayTimer = new Timer();
        // Text-to-speech starts up asynchronously, and its init listener is given this activity.
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));
    }

    private void rebuildWorkflow() {
        Log.d(logTag, "creating workflow....");
        // The list is rebuilt from scratch, so calling this again never duplicates pages. A guide
        // page already shown stays, so the other pages keep their places.
        boolean showingGuide = !workflowFragments.isEmpty() && workflowFragments.get(0) instanceof VoiceGuideDialog;
        workflowFragments.clear();
        QuasalorUtils.getRecipeIngredientStates(this, recipeId);
        // The guide is added when it was already the first page or when the one-time flag asks for
        // it; clearing the flag here means a later fresh open skips it.
        if (showingGuide || QuasalorUtils.shouldShowInitialRecipes(this)) {
            QuasalorUtils.clearInitialRecipeFlag(this);
            workflowFragments.add(VoiceGuideDialog.newInstance(recipeId));
        }

        // The overview page is told whether NFC beam is available.
        workflowFragments.add(ViewRecipeFragment.newInstance(recipeId, nfcAdapter != null));
        // The ingredients page takes the results of what it starts from this activity.
        resultFragment = RecipeIngredientsFragment.newInstance(recipeId, subRecipes);
        workflowFragments.add(resultFragment);

        if (subRecipes != null) {
            Iterator<String> ingredientIterator = subRecipes.keySet().iterator();
            while (ingredientIterator.hasNext()) {
                String key = ingredientIterator.next();
                long subRecipeId = subRecipes.getLong(key);
                Recipe subRecipe = Recipe.findById(Recipe.class, subRecipeId);
                if (subRecipe != null) {
                    // Each sub-recipe that still exists adds a transition page and then one step
                    // page per page of that recipe; ids with no matching recipe add nothing.
                    long pageCount = subRecipe.countPages();
                    // add a transition fragment
                    workflowFragments.add(SubRecipeFragment.newInstance(subRecipe.getId()));
                    // add the pages for this recipe
                    for (int page = 0; page < pageCount; page++) {
                        // A page's own workflow index is the list size just before it is added.
                        workflowFragments.add(RecipePageFragment.newInstance(subRecipe.getId(), workflowFragments.size(),
                                page));
                    }
                }
            }
            // When any sub-recipe entries exist, a transition back to the main recipe comes before
            // the main recipe's own steps.
            if (subRecipes.keySet().size() > 0) {
                workflowFragments.add(SubRecipeFragment.newInstance(recipe.getId()));
            }
        }

        // Example: with no guide, one sub-recipe of 2 pages and a main recipe of 3 pages, the list
        // is overview 0, ingredients 1, sub transition 2, sub steps 3–4, main transition 5, main
        // steps 6–8 and finish 9, ten pages in all.
        long pageCount = recipe.countPages();
        for (int page = 0; page < pageCount; page++) {
            workflowFragments.add(RecipePageFragment.newInstance(recipeId, workflowFragments.size(), page));
        }
        workflowFragments.add(RecipeFinishFragment.newInstance(recipeId));
        // Null only during onCreate, before the adapter exists; later rebuilds tell the pager that
        // the list changed.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == voiceStandbyIcon) {
            // With the recognizer setting on, a tap stops recognition; otherwise the tap turns the
            // setting on and starts setup.
            if (QuasalorUtils.getSettingBoolean(this, QuasalorUtils.speechRecognizerSetting, true)) {
                stopRecognition();
            } else {
                QuasalorUtils.setSettingBoolean(this, QuasalorUtils.speechRecognizerSetting, true);
                startRecognizerSetup();
            }
        }
        else if (v == createTimerButton) {
            showDefaultTimer();
        }
        else if (v == pageIndicatorContainer) {
            // The selector opens at the current step.
            PageSelectorFragment fragment = PageSelectorFragment.newInstance(recipeId, getPageIndex());
            fragment.show(getSupportFragmentManager(), "pageSelector");
        }
    }

    private void startRecognizerSetup() {
        // The microphone icon is hidden while InitRecognizerTask prepares the recognizer.
        voiceStandbyIcon.setVisibility(View.GONE);

        new InitRecognizerTask(this).execute();
    }

    @Override
    public List<String> getPages() {

        // One entry per workflow page in order, so list indexes match pager positions; pages that
        // are not TitledPage fall back to their class name.
        ArrayList<String> pages = new ArrayList<>();
        for (Fragment item : workflowFragments) {
            if (item instanceof TitledPage) {
                pages.add(((TitledPage) item).getTitle(this));
            } else {
                pages.add(item.getClass().getName());
            }
        }
        return pages;
    }

    @Override
    public void selectPage(int selectedPage) {
        // currentStep is set along with the pager, so later back, next and voice navigation count
        // from the chosen page.
        this.currentStep = selectedPage;
        viewPager.setCurrentItem(selectedPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running search is cancelled before the recognizer is shut down.
        if (this.recognizer != null) {
            this.recognizer.cancel();
            this.recognizer.shutdown();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_step", currentStep);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_recipe, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks one page back through the workflow and leaves the activity only from the
        // first page.
        if (currentStep > 0) {
            showPreviousPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showPreviousPage() {
        // At step 0 this defers to onBackPressed, which falls through to the default back action
        // because currentStep is 0, so the two methods do not call each other in a loop.
        if (currentStep == 0) {
            onBackPressed();
        } else {
            currentStep--;
            viewPager.setCurrentItem(currentStep);
        }
    }

    @Override
    public void close() {
        finish();
    }

    public void showDefaultTimer() {
        // Shows a 1:00 timer without starting it, or removes the timer if one is already shown.
        showTimer(false, 1, 0);
    }

    public void stopListening() {
        // Cancels the command timer and the current search; the icon change is posted to the UI
        // thread, whichever thread calls this.
        if (speechTimer != null) {
            speechTimer.cancel();
        }
        if (recognizer != null) {
            recognizer.cancel();
            runOnUiThread(new MicIdleRunnable(this));
        }
    }

    public void resumeKeywordSearch() {
        // Restarts the keyphrase search and posts the listening icon to the UI thread; nothing
        // happens before setup.
        if (recognizer != null) {
            recognizer.startListening("keyword_search");
            runOnUiThread(new MicListeningRunnable(this));
        }
    }

    // speaks the text after a short delay if text to speech is enabled
    @Override
    public void speakText(String message, int queueMode, Bundle params, String utteranceId) {
        // Nothing is spoken unless the TEXT_TO_SPEECH setting is on, which defaults to off. Each
        // call cancels the pending utterance, so among calls less than 500 ms apart only the last
        // is spoken. A new Timer is created because a cancelled Timer cannot schedule tasks again.
        if (QuasalorUtils.getSettingBoolean(this, "TEXT_TO_SPEECH", false)) {
            if (speechDelayTimer != null) {
                speechDelayTimer.cancel();
            }
            speechDelayTimer = new Timer();
            SpeakTask task = new SpeakTask(this, message, queueMode, params, utteranceId);

            speechDelayTimer.schedule(task, 500);
        }
    }


    @Override
    public void turnSpeechOff() {
        // Turns the text-to-speech setting off, stops any utterance already playing, and shows the
        // speech-off icon. turnSpeechOn does the reverse.
        QuasalorUtils.setSettingBoolean(this, "TEXT_TO_SPEECH", false);
        if (textToSpeechReady && textToSpeech != null)
            textToSpeech.stop();

        // Only a step page shows the speech icon, so other pages are left as they are.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof RecipePageFragment) {
            ((RecipePageFragment) currentFragment).showSpeechOffIcon();
        }
    }

    @Override
    public void turnSpeechOn() {
        // Only the setting and the icon change; nothing is spoken until the next speakText call.
        QuasalorUtils.setSettingBoolean(this, "TEXT_TO_SPEECH", true);


        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof RecipePageFragment) {
            ((RecipePageFragment) currentFragment).showSpeechOnIcon();
        }
    }

    @Override
    public void releaseSpeech() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }

    }

    @Override
    public int getPageIndex() {
        return currentStep;
    }

    @Override
    public void addSubRecipe(Recipe subRecipe, long recipeId, Long ingredientEntryId) {
        if (this.subRecipes == null)
            this.subRecipes = new Bundle();

        // Keyed by the ingredient entry id as a string, so opening another sub-recipe for the same
        // ingredient replaces the earlier one.
        this.subRecipes.putLong(String.valueOf(ingredientEntryId), subRecipe.getId());

        // save recipe state
        QuasalorUtils.saveRecipeIngredientStates(this, recipeId, subRecipes);

        // rebuild the workflow since we're adding the steps for this sub recipe
        rebuildWorkflow();
    }

    @Override
    public int getPageCount() {
        return workflowFragments.size();
    }

    @Override
    public void removeSubRecipe(long ingredientId) {
        // remove this sub recipe from the saved state
        QuasalorUtils.removeSubRecipeState(this, subRecipes, recipeId, ingredientId);
        // rebuild the workflow
        rebuildWorkflow();
    }

    @Override
    public void showPageIndicator() {
        pageIndicatorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageIndicator() {
        pageIndicatorContainer.setVisibility(View.GONE);

    }

    @Override
    public void showNextPage() {
        // Moving past the last page, the finish page, closes the activity; in the ten-page
        // example, step 9 finishes instead of advancing.
        if (currentStep < workflowFragments.size() - 1) {
            currentStep++;
            viewPager.setCurrentItem(currentStep);
        } else {
            finish();
        }
    }

    void trackEvent(String action, String category, String label) {
        // Every event is filed under the "View Recipe" screen name.
        AnalyticsTracker.track(this, "View Recipe", action, category, label);
    }

    void switchRecognitionMode(String mode) {
        Log.d(logTag, ">>> switching to " + mode);
        // Each switch cancels the pending command timer and the running search first; this needs
        // the recognizer to have been set up.
        if (speechTimer != null) {
            speechTimer.cancel();
        }

        // The keyword search restarts at once with the teal microphone icon, while any other mode
        // first plays the start sound and passes the mode to the completion listener.
        if (mode.equals("keyword_search")) {
            recognizer.cancel();
            voiceStandbyIcon.setBackgroundResource(R.drawable.circle_teal);
            voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_white_24dp);
            recognizer.startListening(mode);
        } else {
            recognizer.cancel();
            MediaPlayer startSound = MediaPlayer.create(this, R.raw.voice_start);

            startSound.setOnCompletionListener(new PlaybackCompletionListener(this, mode));
            startSound.start();
        }
    }

    /**
     * Must complete before any startListening call. It creates the recognizer from the models
     * folder under assetsDir and registers the two searches whose names the mode switches use.
     */
    void setupRecognizer(File assetsDir) throws IOException {
        Log.d(logTag, "setupRecognizer");

        File modelsDir = new File(assetsDir, "models");
        // The recognizer can be configured to perform multiple searches
        // of different kind and switch between them

        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(new File(modelsDir, "hmm/en-us-ptm"))
                .setDictionary(new File(modelsDir, "dict/grozer.dic"))
                .setKeywordThreshold(1e-40f)
                .setBoolean("-fwdflat", true)
                .setBoolean("-bestpath", true)
                .setBoolean("-allphone_ci", true)
                .getRecognizer();

        // register for recognition events
        recognizer.addListener(recognizerListener);

        // Create language-model search for the commands
        File commandModel = new File(modelsDir, "lm/grozer.lm");
        // The "grozer" search is an n-gram search built from the command language model.
        recognizer.addNgramSearch("grozer", commandModel);
        // "keyword_search" listens for the single keyphrase RECIPE; onStart, resumeKeywordSearch
        // and switchRecognitionMode start the search by this same name.
        recognizer.addKeyphraseSearch("keyword_search", "RECIPE");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are dropped; only RESULT_OK results reach the ingredients
        // page.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (resultFragment != null)
            resultFragment.onActivityResult(requestCode, resultCode, data);
    }

    // these commands need to be unique enough to not be mistaken of run-of-the-mill commands
    // (ie, may want to avoid sentences that start witn "on this")
    boolean handleVoiceCommand(String command) {
        // Keywords are tested in a fixed order and the first match wins, so "next page" moves one
        // page instead of being read as a page number. The method returns true for each recognised
        // keyword except "start timer" while a timer is already shown; unmatched text returns
        // false.
        boolean handled = false;
        if (command.contains("first")) {
            trackEvent("voice", "first", "");
            goToFirstStep();
            handled = true;
        }
        else if (command.contains("last")) {
            trackEvent("voice", "last", "");
            goToLastStep();
            handled = true;
        }
        else if (command.contains("next")) {
            trackEvent("voice", "next", "");
            showNextPage();
            handled = true;
        }
        else if (command.contains("close recipe")) {
            trackEvent("voice", "close", "");
            finish();
            handled = true;
        }
        else if (command.contains("previous") || command.contains("back")) {
            trackEvent("voice", "back", "");
            onBackPressed();
            handled = true;
        }
        else if (command.contains("stop listening")) {
            trackEvent("voice", "stop listening", "");
            stopRecognition();
            handled = true;
        }
        else if (command.contains("stop voice")) {
            trackEvent("voice", "stop voice", "");
            turnSpeechOff();
            handled = true;
        }
        else if (command.contains("start voice")) {
            trackEvent("voice", "start voice", "");
            turnSpeechOn();
            handled = true;
        }
        else if (command.contains("stop timer")) {
            trackEvent("voice", "stop timer", "");

            KitchenTimerFragment fragment = (KitchenTimerFragment) getSupportFragmentManager().findFragmentByTag("timer");
            if (fragment != null) {
                fragment.dismissTimer();
            }

            handled = true;
        }
        else if (command.contains("repeat")) {
            trackEvent("voice", "repeat", "");
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof RecipePageFragment) {
                // speak the text
                ((RecipePageFragment) fragment).speakPage();
            }
            handled = true;
        }
        else if (command.contains("page")) {
            trackEvent("voice", "page", command);
            // find the number
            String pageText = command.toLowerCase();
            // Spoken numbers one to ten map to zero-based step indexes, so "page three" gives 2,
            // the third step page.
            int page = -1;
            if (pageText.contains("one")) {
                page = 0;
            }
            else if (pageText.contains("two")) {
                page = 1;
            }
            else if (pageText.contains("three")) {
                page = 2;
            }
            else if (pageText.contains("four")) {
                page = 3;
            }
            else if (pageText.contains("five")) {
                page = 4;
            }
            else if (pageText.contains("six")) {
                page = 5;
            }
            else if (pageText.contains("seven")) {
                page = 6;
            }
            else if (pageText.contains("eight")) {
                page = 7;
            }
            else if (pageText.contains("nine")) {
                page = 8;
            }
            else if (pageText.contains("ten")) {
                page = 9;
            }
            // no number heard: stay on the current page
            if (page >= 0) {
                goToPage(page);
            }
            handled = true;
        }
        else if (command.toLowerCase().contains("start timer")) {
            trackEvent("voice", "start timer", "");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("timer");
            if (fragment == null) {
                // The default is 1 minute when no listed number word is heard.
                int minutes = 1;
                // parse the minutes from the text
                String text = command.toLowerCase();
                // "one hour" has to be tested before "one", which it contains.
                if (text.contains("one hour")) {
                    minutes = 59;
                }
                else if (text.contains("one"))
                    minutes = 1;
                else if (text.contains("five"))
                    minutes = 5;
                else if (text.contains("ten")) {
                    minutes = 10;
                }
                else if (text.contains("fifteen"))
                    minutes = 15;
                else if (text.contains("twenty"))
                    minutes = 20;
                else if (text.contains("thirty"))
                    minutes = 30;

                // The timer starts at once, which also speaks a confirmation when speech is on.
                showTimer(true, minutes, 0);
                handled = true;
            }
        }
        return handled;
    }

    private void stopRecognition() {
        // Hides the microphone icon and cancels the search, then runs ReleaseRecognizerTask.
        isListening = false;
        voiceStandbyIcon.setVisibility(View.GONE);
        recognizer.cancel();

        new ReleaseRecognizerTask(this).execute();
    }

    private void goToLastStep() {
        // Finds the last step page, the final RecipePageFragment, and falls back to 0 with no step
        // pages; in the ten-page example that is index 8, not the finish page at 9.
        int lastPageIndex = 0;

        for (int x = 0; x < workflowFragments.size(); x++) {
            if (workflowFragments.get(x) instanceof RecipePageFragment) {
                lastPageIndex = x;
            }
        }
        currentStep = lastPageIndex;
        viewPager.setCurrentItem(currentStep);
    }

    private void goToFirstStep() {
        // Finds the first step page; in the ten-page example that is index 3, the sub-recipe's
        // first step.
        int firstPageIndex = 0;

        for (int x = 0; x < workflowFragments.size(); x++) {
            if (workflowFragments.get(x) instanceof RecipePageFragment) {
                firstPageIndex = x;
                break;
            }
        }
        currentStep = firstPageIndex;
        viewPager.setCurrentItem(currentStep);
    }

    // this only considers recipe step pages
    private void goToPage(int pageIndex) {
        // Counts step pages only, so pageIndex 2 picks the third RecipePageFragment in list order.
        // If fewer step pages exist, targetPage stays 0 and the pager does not move.
        int index = 0;
        int targetPage = 0;
        for (int x = 0; x < workflowFragments.size(); x++) {
            if (workflowFragments.get(x) instanceof RecipePageFragment) {
                if (index == pageIndex) {
                    targetPage = x;
                    break;
                }
                else {
                    index++;
                }
            }
        }
        if (targetPage != 0) {
            currentStep = targetPage;
            viewPager.setCurrentItem(currentStep);
        }
    }

    private Fragment getCurrentFragment() {
        // Indexes the workflow list by currentStep, so currentStep has to stay within the list's
        // bounds.
        return workflowFragments.get(currentStep);
    }

    public void showTimer(boolean autoStart, int minutes, int seconds) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // is the timer shown?
        Fragment fragment = fragmentManager.findFragmentByTag("timer");
        // Acts as a toggle: an existing fragment tagged "timer" is removed and the arguments are
        // ignored; otherwise a new timer is added to the timer container.
        if (fragment != null) {
            // toggle to hide the timer
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        else {
            trackEvent("button", "show timer", "");

            Log.d(logTag, "show timer");
            KitchenTimerFragment timerFragment = KitchenTimerFragment.newInstance(minutes, seconds);

            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.kitchenTimerContainer, timerFragment, "timer");
            transaction.commit();

            if (autoStart) {
                timerFragment.startTimer();
                // Whether the confirmation is spoken still depends on the TEXT_TO_SPEECH setting
                // checked in speakText.
                speakText("Timer started", TextToSpeech.QUEUE_FLUSH, new Bundle(), "timer_speech");
            }
        }

    }
}
