/*
 * Opens the first bundled recipe from the cookbook in ViewRecipeActivity and feeds it speech by
 * calling its recognizerListener directly with pocketsphinx Hypothesis objects. The tests then
 * check the recogniser's active search, the pager, the fragments, the timer and the text-to-speech
 * shadow. say() models one utterance: the key word as a partial result switches the search from
 * "keyword_search" to "grozer", and the next full result is the command.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import edu.cmu.pocketsphinx.Hypothesis;

import quasalor.com.quasalor.badges.RecipePageFragment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.skipLogin;

/**
 * The recipe viewer's voice guide, opened on a bundled recipe from the dashboard's cookbook. The
 * microphone hears nothing: what the recogniser would hear is handed to the viewer's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    private ViewRecipeActivity viewer;

    @Before
    public void openRecipeFromCookbook() throws Exception {
        // Robolectric's media player shadow needs media info for every source it is given, so both
        // raw sounds are registered with a 200 ms length and no preparation delay.
        for (int sound : new int[] {R.raw.voice_start, R.raw.command_executed}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://quasalor.com.quasalor/" + sound),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        StartActivity dashboard = firstLaunch();
        skipLogin(dashboard);
        dashboard.findViewById(R.id.viewCookbookButton).performClick();
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        AdapterView recipes = (AdapterView) cookbook.findViewById(R.id.recipeCollectionContainer);
        // The first row is built straight from the adapter, so no layout pass is needed before
        // clicking its card.
        View row = recipes.getAdapter().getView(0, null, recipes);
        row.findViewById(R.id.cardContainer).performClick();
        Intent open = shadowOf(cookbook).getNextStartedActivity();
        viewer = Robolectric.buildActivity(ViewRecipeActivity.class, open).setup().get();
        idle();
    }

    @Test
    public void voiceGuideListensAndNextPageTurnsThePage() {
        assertEquals("keyword_search", viewer.recognizer.getSearchName());
        assertEquals(View.VISIBLE, viewer.voiceStandbyIcon.getVisibility());

        say("next page");
        // One "next page" moves the pager from page 0 to page 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        // back to waiting for the key word
        assertEquals("keyword_search", viewer.recognizer.getSearchName());
    }

    @Test
    public void startVoiceThenPageOneReadsTheStepAloud() throws Exception {
        say("start voice");
        say("page one");
        assertTrue(viewer.workflowFragments.get(viewer.currentStep) instanceof RecipePageFragment);

        // spoken half a second later, from the speech timer's thread
        String expected = viewer.recipe.getPages().get(0).getDescription();
        // The text is spoken from another thread, so real time must pass. The loop polls every 50
        // ms for at most 5 s, and the assertion then reports whatever was spoken last.
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(shadowOf(viewer.textToSpeech).getLastSpokenText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(expected, shadowOf(viewer.textToSpeech).getLastSpokenText());
    }

    @Test
    public void startTimerFiveMinutesCountsDown() {
        say("start timer five minutes");
        android.support.v4.app.Fragment timer = viewer.getSupportFragmentManager().findFragmentByTag("timer");
        assertNotNull(timer);

        // Advancing the main looper by 61 s takes five minutes (300 s) down to 239 s, which is
        // 3:59, so the minutes face shows "03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("03", ((TextView) timer.getView().findViewById(R.id.clock_face_minutes)).getText().toString());
    }

    @Test
    public void commandWithoutTheKeyWordIsIgnored() {
        // A full result that arrives without the key word first is ignored: the step stays 0 and
        // the search is unchanged.
        viewer.recognizerListener.onResult(new Hypothesis("next page", 0, 0));
        idle();
        assertEquals(0, viewer.currentStep);
        assertEquals("keyword_search", viewer.recognizer.getSearchName());
    }

    /** The key word, the start sound, then the command, as the recogniser reports them. */
    private void say(String command) {
        viewer.recognizerListener.onPartialResult(new Hypothesis("RECIPE", 0, 0));
        // This advances the looper clock past the 200 ms length given to the start sound in setup
        // before the switch to "grozer" is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("grozer", viewer.recognizer.getSearchName());
        // Commands are written in lower case in the tests and upper-cased here to match the form
        // used for the key word.
        viewer.recognizerListener.onResult(new Hypothesis(command.toUpperCase(), 0, 0));
        idle();
    }
}
