/*
 * Starts the speech demo screen through the app's launcher entry under Robolectric and checks what
 * its caption and recognizer show. One test feeds hypotheses straight to a SearchListener: the key
 * phrase brings up the menu caption, "digits" switches the recognizer to that search, and eleven
 * idle seconds on the main looper fall back to "wakeup". The other test puts a plain file where
 * the models' folder must go, so setup fails and the caption starts with the IOException. Every
 * test runs async tasks inline, so start() returns with setup already finished.
 */
package edu.cmu.pocketsphinx.demo;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import edu.cmu.pocketsphinx.Hypothesis;
import quasalor.com.quasalor.StartApp;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speech demo screen, started from its launcher entry; what is heard is handed to its listener. */
@RunWith(RobolectricTestRunner.class)
public class SpeechDemoJobsTest {

    @Before
    public void runTasksAtOnce() {
        // Runs each AsyncTask on the calling thread, so work the screen starts in the background
        // is done inside start() and can be asserted right after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void demoSetsUpItsSearchesAndWalksFromKeyPhraseToASearch() {
        // The demo opens in the key-phrase search, here named "wakeup", with its caption.
        PocketSphinxActivity demo = start();
        assertEquals("wakeup", demo.recognizer.getSearchName());
        assertEquals(demo.getString(StringIds.kws_caption), caption(demo));

        SearchListener listener = new SearchListener(demo);
        // A partial result holding the key phrase is enough to leave the key-phrase search for the
        // menu.
        listener.onPartialResult(new Hypothesis(PocketSphinxActivity.KEYPHRASE, 0, 0));
        assertEquals(demo.getString(StringIds.menu_caption), caption(demo));
        listener.onPartialResult(new Hypothesis("digits", 0, 0));
        assertEquals("digits", demo.recognizer.getSearchName());
        assertEquals(demo.getString(StringIds.digits_caption), caption(demo));

        // nothing heard within ten seconds: back to the key phrase
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("wakeup", demo.recognizer.getSearchName());
        assertEquals(demo.getString(StringIds.kws_caption), caption(demo));
    }

    @Test
    public void failedSetupIsShownInTheCaption() throws Exception {
        // the models' folder cannot be made: a file is in its way
        File external = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        external.mkdirs();
        // createNewFile returns true only if nothing was there, so the check confirms the blocking
        // file was newly placed.
        assertTrue(new File(external, "sync").createNewFile());

        PocketSphinxActivity demo = start();
        assertTrue(caption(demo).startsWith("Failed to init recognizer java.io.IOException"));
    }

    private static PocketSphinxActivity start() {
        PocketSphinxActivity demo = Robolectric.buildActivity(PocketSphinxActivity.class,
                StartApp.launcherEntry(PocketSphinxActivity.class.getName())).setup().get();
        // Runs the main-looper messages left over after setup, such as results posted by the
        // inline tasks.
        shadowOf(Looper.getMainLooper()).idle();
        return demo;
    }

    private static String caption(PocketSphinxActivity demo) {
        return ((TextView) demo.findViewById(ViewIds.caption_text)).getText().toString();
    }
}
