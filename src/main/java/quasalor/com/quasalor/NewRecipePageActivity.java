/*
 * Screen for writing one recipe page: its text, typed or dictated, and a cover that is either an
 * image handled by ImagePicker or a colour scheme. A "recipePage" JSON extra opens an existing
 * page and keeps the caller's "index"; without it, the "page" extra gives the new page's
 * zero-based number. Saving writes the fields into a RecipePage and returns it as JSON under
 * "result" with the same "index", then finishes. Every activity result goes to the image helper
 * first; request code 2 also carries speech recognition text.
 */
package quasalor.com.quasalor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quasalor.com.quasalor.fragments.ColorPickerListener;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.ImagePicker;
import quasalor.com.quasalor.models.RecipePage;
import quasalor.com.quasalor.models.ColorScheme;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecipePageActivity extends ActionBarActivity implements View.OnClickListener, ColorPickerListener
{
    private static final String TAG = NewRecipePageActivity.class.getName();

    private RecipePage page;
    private TextView pageIndicator;
    private View cancelButton;
    private View saveButton;
    /**
     * Zero-based page number; the indicator shows it plus one.
     */
    private int pageNumber;
    private EditText contentEdt;
    private ImageView imageView;
    private Button addCoverImageButton;
    private CardView cardView;
    private File coverFile;
    private Bitmap coverBitmap;
    /**
     * Sent back unchanged as "index", so the caller knows which list entry to replace; new pages
     * send 0.
     */
    private int pageIndex;
    private View voiceDictationButton;
    /**
     * Holds the picked image and writes it onto the page in persistImage. onColorSelected replaces
     * it with a fresh helper.
     */
    private ImagePicker imageHelper;
    String pageCoverUrl;
    String backgroundColor;
    String foregroundColor;
    /**
     * Random for a new page; replaced by the loaded page's id when editing.
     */
    private String universalId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recipe_page);
        universalId = UUID.randomUUID().toString();

        pageIndicator = (TextView) findViewById(R.id.pageIndicator);
        cancelButton = findViewById(R.id.cancelButton);
        voiceDictationButton = findViewById(R.id.voiceDictation);
        saveButton = findViewById(R.id.saveButton);
        imageView = (ImageView) findViewById(R.id.imageView);
        contentEdt = (EditText) findViewById(R.id.contentEdt);
        addCoverImageButton = (Button) findViewById(R.id.addCoverImageButton);
        cardView = (CardView) findViewById(R.id.cardViewContainer);
        // coverFile and coverBitmap are still null here, so the helper starts with no image.
        imageHelper = new ImagePicker(this, coverFile, coverBitmap, imageView, addCoverImageButton, new RecipePageCallback(this));

        Intent intent = getIntent();
        if (intent != null)
        {
            String recipePage = intent.getStringExtra("recipePage");
            Log.d(TAG, "recipePage = " + recipePage);
            if (recipePage != null)
            {
                pageIndex = intent.getIntExtra("index", 0);
                try
                {
                    // If the JSON does not parse, page stays null, and saving then creates a new
                    // page with the random id.
                    page = RecipePage.fromJson(new JSONObject(recipePage));
                    pageNumber = page.getDisplayOrder();
                    universalId = page.getUniversalId();
                    backgroundColor = page.getBackgroundColor();
                    foregroundColor = page.getForegroundColor();
                    contentEdt.setText(page.getDescription());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                imageHelper.showImage(page, imageView, cardView, addCoverImageButton);
            }
            else
            {
                // With no "page" extra the number defaults to 1, shown as page 2.
                pageNumber = intent.getIntExtra("page", 1);
            }
        }

        pageIndicator.setText(String.format(getString(R.string.page_number), pageNumber + 1));
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addCoverImageButton.setOnClickListener(this);
        cardView.setOnClickListener(this);
        voiceDictationButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The image helper sees every result before the speech case is checked.
        imageHelper.handleActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {

            case 2:
            {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's best match, and it replaces the whole
                    // text instead of being appended.
                    contentEdt.setText(result.get(0));
                }
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_new_recipe_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            // The settings item is consumed here and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for US English speech with the web search model; the result comes back under request
     * code 2. A device with no recognizer gets a short toast instead.
     */
    private void startSpeechRecognition()
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
            getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                getString(R.string.speech_not_supported),
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == voiceDictationButton)
        {
            startSpeechRecognition();
        }
        if (v == cancelButton)
        {
            finish();
        }

        if (v == saveButton)
        {
            RecipePage page;
            if (this.page == null)
            {
                // Only a page that was not loaded gets the universalId made in onCreate; a loaded
                // page keeps its own.
                page = new RecipePage();
                page.setUniversalId(universalId);
            }
            else
            {
                page = this.page;
            }

            // The page's own colours, unless this session picked a colour, or a picture that
            // cleared them.
            page.setBackgroundColor(backgroundColor);
            page.setForegroundColor(foregroundColor);
            page.setDescription(contentEdt.getText().toString());
            // Writes the helper's current image onto the page before it is turned into JSON.
            imageHelper.persistImage(page);
            //return the result
            Intent intent = new Intent();
            intent.putExtra("index", pageIndex);
            // The parent activity parses "result" back with RecipePage.fromJson.
            intent.putExtra("result", page.toJson().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

        if (v == addCoverImageButton || v == cardView)
        {
            imageHelper.showSourceDialog();
        }

    }

    /**
     * Same swap as in NewRecipeActivity: the scheme's foreground colour becomes the card
     * background and the stored backgroundColor. A fresh image helper holds no picture, so
     * persistImage clears the page's image.
     */
    @Override
    public void onColorSelected(ColorScheme colorScheme) {
        cardView.setCardBackgroundColor(colorScheme.foregroundColor);
        coverBitmap = null;
        coverFile = null;
        imageHelper = new ImagePicker(this, coverFile, coverBitmap, imageView, addCoverImageButton, new RecipePageCallback(this));
        backgroundColor = QuasalorUtils.formatColorHex(colorScheme.foregroundColor);
        foregroundColor = QuasalorUtils.formatColorHex(colorScheme.backgroundColor);
        imageView.setVisibility(View.INVISIBLE);
    }
}
