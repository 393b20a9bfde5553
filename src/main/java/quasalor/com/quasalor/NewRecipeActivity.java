/*
 * Screen for creating or editing a recipe, built from three panels in one layout: the main form,
 * the ingredient list and the page list. Only one panel and its action bar are visible at a time.
 * A non-zero "id" extra loads a stored recipe into the form widgets and into the in-memory
 * ingredients and pages lists. Ingredients arrive through the IngredientListener callbacks, and
 * pages arrive as JSON results from NewRecipePageActivity. The cover is taken from a picked file,
 * a decoded bitmap, a kept URL or a colour scheme. saveRecipe writes the recipe and its tags, then
 * rewrites every ingredient and page row, with each row's display order taken from its list
 * position.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import quasalor.com.quasalor.adapters.RecipeIngredientAdapter;
import quasalor.com.quasalor.adapters.RecipePageAdapter;
import quasalor.com.quasalor.fragments.AddIngredientDialog;
import quasalor.com.quasalor.fragments.ColorPickerListener;
import quasalor.com.quasalor.fragments.IngredientListener;
import quasalor.com.quasalor.fragments.OtherNamesFragment;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.GenericItemSearchWatcher;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.RecipePage;
import quasalor.com.quasalor.models.RecipeTags;
import quasalor.com.quasalor.models.Tags;
import quasalor.com.quasalor.models.ColorScheme;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button on the three panels. The ingredient callbacks and
 * onColorSelected write straight into this activity's lists and cover fields.
 */
public class NewRecipeActivity extends ActionBarActivity implements View.OnClickListener, IngredientListener,
    ColorPickerListener
{
    private static final String TAG = NewRecipeActivity.class.getName();

    /**
     * Null for a new recipe until saveRecipe creates one; otherwise the row loaded in onCreate,
     * which saveRecipe updates in place.
     */
    private Recipe recipe;
    /**
     * Ordered working copy of the ingredients; each entry's position becomes its displayOrder on
     * save. The adapter built in refreshIngredients receives this same list object.
     */
    private ArrayList<RecipeIngredient> ingredients = new ArrayList<>();
    /**
     * Ordered working copy of the pages, filled from the stored recipe and from
     * NewRecipePageActivity results; each entry's position becomes its displayOrder on save.
     */
    private ArrayList<RecipePage> pages = new ArrayList<>();
    private View pagesContainer;
    private ImageButton addPageButton;
    private View recipeZeroState;
    private Toolbar toolbar;
    private EditText titleEdt;
    private EditText descriptionEdt;
    private EditText authorEdt;
    private EditText attributionEdt;
    private EditText servingSizeEdt;
    private EditText prepTimeEdt;
    private ImageButton addIngredientButton;
    private Button saveButton;
    private CheckBox lightIconsCheckBox;
    private View ingredientsContainer;
    private View mainFormContainer;
    private View pagesZeroState;
    private DragSortListView ingredientListContainer;
    private DragSortListView pagesList;
    private View mainFormActionBar;
    private View ingredientsActionBar;
    private View pagesActionBar;
    private View backButton;
    private View backButtonPages;
    private Button showIngredientsButton;
    private View showPagesButton;
    private View cancelButton;
    /**
     * A fresh random UUID is made in each onCreate, even when editing. saveRecipe writes it as the
     * recipe's universal id and as the recipe id of every ingredient and page, and updateCoverUrl
     * names the saved bitmap file after it.
     */
    private String universalId;

    EditText searchItemLinkEdt;
    ViewGroup itemTypeStub;
    private ListView itemKindListView;
    Button addCoverImageButton;
    ImageView imageView;
    private View formContainer;
    /**
     * Colour strings come either from the loaded recipe or from QuasalorUtils.formatColorHex. Both
     * are set to null when a decoded bitmap or the coverFile becomes the cover.
     */
    private String backgroundColor;
    private String foregroundColor;
    /**
     * Set only when a picked image has no readable file path; updateCoverUrl then writes it out as
     * a JPEG in the app's files directory.
     */
    private Bitmap coverBitmap;
    private CardView cardView;
    private TextView coverPhotoLabel;
    private OtherNamesFragment tagsFragment;
    /**
     * Package-visible. This class only ever sets it to null, and reads it in updateCoverUrl and
     * for request code 12.
     */
    File coverFile;
    String coverUrl;
    /**
     * Package-visible linked item; when it is non-null, saveRecipe stores its universal id on the
     * recipe.
     */
    GenericItem genericItem;

    /**
     * Items start dragging only on a long press, so a plain tap still reaches the list. The
     * returned controller must be set as both the float view manager and the touch listener, as
     * onCreate does for both lists.
     */
    public DragSortController createDragController(DragSortListView listView)
    {
        DragSortController dragSortController = new DragSortController(listView);
        dragSortController.setSortEnabled(true);
        dragSortController.setDragInitMode(DragSortController.ON_LONG_PRESS);
        return dragSortController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recipe);
        // This id is not taken from a loaded recipe, so saving an edited recipe replaces its
        // stored universal id with this one.
        universalId = UUID.randomUUID().toString();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recipeZeroState = findViewById(R.id.recipeZeroState);
        pagesZeroState = findViewById(R.id.pagesZeroState);
        cardView = (CardView) findViewById(R.id.cardViewContainer);
        ingredientsContainer = findViewById(R.id.ingredientsContainer);
        mainFormContainer = findViewById(R.id.mainFormContainer);
        pagesContainer = findViewById(R.id.pagesContainer);
        mainFormActionBar = findViewById(R.id.actionBarPage1);
        ingredientsActionBar = findViewById(R.id.actionBarPage2);
        pagesActionBar = findViewById(R.id.actionBarPage3);
        showPagesButton = findViewById(R.id.addPage);
        showPagesButton.setOnClickListener(this);
        titleEdt = (EditText) findViewById(R.id.titleEdt);
        descriptionEdt = (EditText) findViewById(R.id.descriptionEdt);
        authorEdt = (EditText) findViewById(R.id.authorEdt);
        attributionEdt = (EditText) findViewById(R.id.attributionEdt);
        lightIconsCheckBox = (CheckBox) findViewById(R.id.checkBoxUseLightIcons);
        servingSizeEdt = (EditText) findViewById(R.id.servingSizeEdt);
        prepTimeEdt = (EditText) findViewById(R.id.prepTimeEdt);
        imageView = (ImageView) findViewById(R.id.imageView);
        coverPhotoLabel = (TextView) findViewById(R.id.formCoverPhotoLabel);

        addPageButton = (ImageButton) findViewById(R.id.addPageButton);
        addPageButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        addIngredientButton = (ImageButton) findViewById(R.id.addIngredientButton);
        addCoverImageButton = (Button) findViewById(R.id.addCoverImageButton);
        ingredientListContainer = (DragSortListView) findViewById(R.id.ingredientListContainer);
        pagesList = (DragSortListView) findViewById(R.id.pagesList);

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        backButtonPages = findViewById(R.id.backButtonPages);
        backButtonPages.setOnClickListener(this);
        showIngredientsButton = (Button) findViewById(R.id.showIngredientsButton);
        showIngredientsButton.setOnClickListener(this);

        DragSortController dragSortController = createDragController(ingredientListContainer);
        ingredientListContainer.setFloatViewManager(dragSortController);
        ingredientListContainer.setOnTouchListener(dragSortController);
        ingredientListContainer.setDragEnabled(true);

        dragSortController = createDragController(pagesList);
        pagesList.setFloatViewManager(dragSortController);
        pagesList.setOnTouchListener(dragSortController);
        pagesList.setDragEnabled(true);

        searchItemLinkEdt = (EditText)findViewById(R.id.editTextSearchItemLink);
        itemKindListView = (ListView) findViewById(R.id.item_kind_list_view_link);
        saveButton = (Button) findViewById(R.id.saveButton);
        formContainer = findViewById(R.id.formContainer);
        // Typing in the link box starts a search; the watcher is given the result list and the
        // form container by their ids.
        searchItemLinkEdt.addTextChangedListener(new GenericItemSearchWatcher(this, null, R.id.item_kind_list_view_link, R.id.formContainer));
        itemTypeStub = (ViewGroup) findViewById(R.id.itemTypeStubLink);

        // The fragment is looked up before the id check because loadRecipe calls setNames on it.
        tagsFragment = (OtherNamesFragment) getFragmentManager().findFragmentById(R.id.recipeTags);
        // A missing extra reads as 0, which means a new recipe; any other value is the row id
        // passed to Recipe.findById.
        long recipeId = getIntent().getLongExtra("id", 0);
        if (recipeId != 0)
        {
            recipe = Recipe.findById(Recipe.class, recipeId);
            loadRecipe(recipe);
            // loadRecipe fills the lists but does not build adapters, so both refresh calls are
            // needed for the loaded items to appear. For a new recipe they are skipped and both
            // panels keep their layout defaults.
            refreshIngredients();
            refreshPages();
        }

        itemKindListView.setOnItemClickListener(new RecipeItemLinkClickListener(this));
        saveButton.setOnClickListener(this);
        addIngredientButton.setOnClickListener(this);
        addCoverImageButton.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    /**
     * Copies every stored field into its widget and fills the ingredients and pages lists. It
     * reads the parameter and also this.recipe; onCreate passes the field itself, so both are the
     * same object.
     */
    private void loadRecipe(Recipe recipe)
    {
        titleEdt.setText(recipe.getName());
        descriptionEdt.setText(recipe.getDescription());
        authorEdt.setText(recipe.getAuthor());
        attributionEdt.setText(recipe.getAttribution());

        // A zero value, for example one that was never set, leaves the field empty instead of
        // showing "0".
        if (this.recipe.getServingSize() > 0)
        {
            servingSizeEdt.setText(String.valueOf(recipe.getServingSize()));
        }

        if (this.recipe.getPrepTimeMinutes() > 0)
        {
            prepTimeEdt.setText(String.valueOf(recipe.getPrepTimeMinutes()));
        }

        lightIconsCheckBox.setChecked(recipe.isUseLightIcons());
        tagsFragment.setNames(recipe.tags());

        tagsFragment.setLabel(getString(R.string.add_tags));

        // Imported recipes without a linked item carry an empty id.
        if (!TextUtils.isEmpty(recipe.getGenericItemId()))
        {
            // The lookup is by the universal_id column, not the row id. If no row matches,
            // genericItem is null, and showGenericItem still shows the row without a name or
            // image.
            genericItem = GenericItem.findFirst(GenericItem.class, "universal_id = ?", String.valueOf(recipe.getGenericItemId()));
            showGenericItem();
        }

        List<RecipeIngredient> ingredients = recipe.getIngredients();
        // Cleared first so the list holds exactly the stored ingredients.
        this.ingredients.clear();
        for(RecipeIngredient ingredient : ingredients)
        {
            this.ingredients.add(ingredient);
        }

        // Pages are appended to the list; in a freshly created activity that list starts empty.
        List<RecipePage> pages = recipe.getPages();
        for(RecipePage page : pages)
        {
            this.pages.add(page);
        }

        // Kept so that saving without picking a colour stores the recipe's own colours again.
        backgroundColor = recipe.getBackgroundColor();
        foregroundColor = recipe.getForeGroundColor();

        // A stored cover URL shows the image and hides the add button. Otherwise the image is
        // hidden and the card takes the stored background colour, if there is one.
        if (recipe.getCoverUrl() != null)
        {
            coverUrl = recipe.getCoverUrl();
            imageView.setVisibility(View.VISIBLE);
            addCoverImageButton.setVisibility(View.GONE);
            // Values that QuasalorUtils.isUrl accepts go through ImageLoader.loadImage; anything else is
            // handed to recipe.updateImage.
            if (QuasalorUtils.isUrl(recipe.getCoverUrl()))
            {
                com.common.imaging.ImageLoader.loadImage(imageView, recipe.getCoverUrl());
            }
            else
            {
                recipe.updateImage(this, imageView);
            }
        }
        else
        {
            imageView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(recipe.getBackgroundColor()))
            {
                cardView.setCardBackgroundColor(recipe.getBackgroundColorInt());
            }
        }
    }

    /**
     * Swaps the search box for a row that shows the linked item. Clicking the stub hands control
     * to ShowRecipeSearchListener. Each call inflates a new row and adds it to itemTypeStub, then
     * hides the search results list.
     */
    final void showGenericItem()
    {
        itemTypeStub.setVisibility(View.VISIBLE);
        formContainer.setVisibility(View.VISIBLE);
        searchItemLinkEdt.setVisibility(View.GONE);
        itemTypeStub.setOnClickListener(new ShowRecipeSearchListener(this));
        View view = getLayoutInflater().inflate(R.layout.generic_item, null);
        ImageView itemImage = (ImageView) view.findViewById(R.id.itemImage);
        TextView itemName = (TextView) view.findViewById(R.id.itemName);
        // With no item, the row keeps the name and image set in its layout.
        if (genericItem != null)
        {
            itemName.setText(genericItem.getName());
            if (genericItem.getImageUrl() != null)
            {
                if (QuasalorUtils.isUrl(genericItem.getImageUrl()))
                {
                    com.common.imaging.ImageLoader.loadImage(itemImage, genericItem.getImageUrl());
                }
                else
                {
                    genericItem.updateImage(this, itemImage);
                }
            }
        }

        itemTypeStub.addView(view);
        itemKindListView.setVisibility(View.GONE);
    }

    /**
     * Every call made in this class passes "button" as the action and null as the label.
     */
    private void trackEvent(String action, String category, String label)
    {
        AnalyticsTracker.track(this, "New Recipe", action, category, label);
    }

    @Override
    public void onClick(View v)
    {
        if (v == cancelButton)
        {
            trackEvent("button", "cancel", null);
            finish();
        }
        if (v == showIngredientsButton)
        {
            // The title is the only required field, and it is checked only when moving on to the
            // ingredients panel.
            if (TextUtils.isEmpty(titleEdt.getText()))
            {
                titleEdt.setError(getString(R.string.title_mandatory));
                titleEdt.requestFocus();
            }
            else
            {
                trackEvent("button", "ingredients", null);
                showIngredientsForm();
            }
        }
        if (v == backButton)
        {
            trackEvent("button", "back", null);
            showMainForm();
        }
        if (v == addPageButton)
        {
            trackEvent("button", "add page", null);
            Intent intent = new Intent(this, NewRecipePageActivity.class);
            // The extra is the current page count, which is the new page's zero-based index. With
            // two pages it sends 2, and the page screen shows the number pageNumber + 1, that is
            // 3.
            intent.putExtra("page", pages.size());
            // Request code 2 is what onActivityResult uses to append the returned page.
            startActivityForResult(intent, 2);
        }
        if (v == showPagesButton)
        {
            trackEvent("button", "show page list", null);
            showPagesList();
        }
        if (v == backButtonPages)
        {
            trackEvent("button", "show ingredients list", null);
            showIngredientsForm();
        }
        if (v == addIngredientButton)
        {
            trackEvent("button", "add ingredient", null);
            // onActivityResult finds the dialog again by this tag to forward request codes it does
            // not handle itself.
            new AddIngredientDialog().show(getFragmentManager(), "ingredientDialog");
        }
        if (v == saveButton)
        {
            trackEvent("button", "save recipe", null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder.setMessage(getString(R.string.saving)).create();
            dialog.show();
            // The progress dialog is handed to SaveRecipeAndCloseTask; nothing here dismisses it.
            new SaveRecipeAndCloseTask(this, dialog).execute();
        }
        if (v == addCoverImageButton || v == cardView)
        {
            trackEvent("button", "add image", null);
            QuasalorUtils.showSelectMethodDialog(this, new RecipePhotoPickCallback(this));
        }
    }

    /**
     * Package-visible and not called from within this class. It builds or updates the recipe from
     * the form, saves it, then rewrites its tags, ingredients and pages, in that order, because
     * those rows need the returned row id.
     */
    final void saveRecipe()
    {
        if (recipe == null)
        {
            recipe = new Recipe();
        }

        // The title is always stored in lower case; the other text fields are stored as typed.
        recipe.setName(titleEdt.getText().toString().toLowerCase());
        recipe.setDescription(descriptionEdt.getText().toString());
        recipe.setAttribution(attributionEdt.getText().toString());
        recipe.setUniversalId(universalId);
        recipe.setAuthor(authorEdt.getText().toString());
        recipe.setBackgroundColor(backgroundColor);
        recipe.setForeGroundColor(foregroundColor);
        recipe.setUseLightIcons(lightIconsCheckBox.isChecked());

        // An empty field leaves the existing value. Integer.parseInt throws on text that is not a
        // whole number, such as "1.5", and nothing here catches it.
        if (!TextUtils.isEmpty(prepTimeEdt.getText()))
        {
            recipe.setPrepTimeMinutes(Integer.parseInt(prepTimeEdt.getText().toString()));
        }
        if (!TextUtils.isEmpty(servingSizeEdt.getText()))
        {
            recipe.setServingSize(Integer.parseInt(servingSizeEdt.getText().toString()));
        }
        // This runs before recipe.save so that the cover URL goes out in the same write.
        updateCoverUrl(recipe);

        // With no linked item, any stored item id is left unchanged.
        if (genericItem != null)
        {
            recipe.setGenericItemId(genericItem.getUniversalId());
        }

        // The returned row id keys the tags and child rows, and is used to clear cached state for
        // this recipe.
        long recipeId = recipe.save();
        QuasalorUtils.clearRecipeStates(this, recipeId);
        saveTags(recipeId);

        if (recipe != null)
        {
            // The in-memory lists are the whole truth: every stored ingredient and page row of
            // this recipe is deleted, and each list entry is saved again. Without the delete,
            // editing would add duplicate rows.
            RecipeIngredient.deleteAll(RecipeIngredient.class, "recipe = ?", String.valueOf(recipe.getId()));
            RecipePage.deleteAll(RecipePage.class, "recipe = ?", String.valueOf(recipe.getId()));
        }

        // The order is the list position at save time: the first ingredient gets 0 and the third
        // gets 2, so any reordering of the lists is persisted.
        int displayOrder = 0;
        for (RecipeIngredient ingredient : ingredients)
        {
            ingredient.setRecipeId(universalId);
            ingredient.setRecipe(recipeId);
            ingredient.setDisplayOrder(displayOrder);
            ingredient.save();
            displayOrder++;
        }

        displayOrder = 0;
        for (RecipePage page : pages)
        {
            page.setRecipeId(universalId);
            page.setRecipe(recipeId);
            page.setDisplayOrder(displayOrder);
            page.save();
            displayOrder++;
        }
    }

    /**
     * Each panel method sets all three containers and all three action bars, so exactly one of
     * each stays visible whatever was shown before.
     */
    private void showPagesList()
    {
        mainFormActionBar.setVisibility(View.GONE);
        ingredientsActionBar.setVisibility(View.GONE);
        pagesActionBar.setVisibility(View.VISIBLE);
        ingredientsContainer.setVisibility(View.GONE);
        mainFormContainer.setVisibility(View.GONE);
        pagesContainer.setVisibility(View.VISIBLE);
    }

    private void showMainForm()
    {
        mainFormContainer.setVisibility(View.VISIBLE);
        ingredientsContainer.setVisibility(View.GONE);
        pagesContainer.setVisibility(View.GONE);
        mainFormActionBar.setVisibility(View.VISIBLE);
        ingredientsActionBar.setVisibility(View.GONE);
        pagesActionBar.setVisibility(View.GONE);
    }

    private void showIngredientsForm()
    {
        mainFormContainer.setVisibility(View.GONE);
        ingredientsContainer.setVisibility(View.VISIBLE);
        pagesContainer.setVisibility(View.GONE);
        mainFormActionBar.setVisibility(View.GONE);
        ingredientsActionBar.setVisibility(View.VISIBLE);
        pagesActionBar.setVisibility(View.GONE);
    }

    /**
     * Deletes every tag link for the recipe, then adds one row per name from the fragment,
     * trimmed. A repeated name gives a repeated row. Tags.getTag must return a tag for each name,
     * because getId is called on its result directly.
     */
    private void saveTags(Long recipeId)
    {
        RecipeTags.deleteAll(RecipeTags.class, "recipe_id = ?", Long.toString(recipeId));
        ArrayList<String> tagNames = tagsFragment.getNames();
        for(int i = 0; i < tagNames.size(); i++)
        {
            RecipeTags recipeTag = new RecipeTags();
            recipeTag.setRecipeId(recipeId);
            recipeTag.setTagId(Tags.getTag(tagNames.get(i).trim()).getId());
            recipeTag.save();
        }
    }

    private void updateCoverUrl(Recipe recipe)
    {
        if (coverFile != null)
        {
            try
            {
                // If getCanonicalPath fails, coverUrl keeps its earlier value, and that
                // earlier value is stored.
                coverUrl = "file://" + coverFile.getCanonicalPath();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            recipe.setCoverUrl(coverUrl);
        }
        else if (coverBitmap != null)
        {
            String coverPath = null;
            try
            {
                coverPath = getFilesDir().getCanonicalPath() + File.separator + universalId + ".jpg";
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            QuasalorUtils.saveBitmapAsJpeg(coverBitmap, coverPath);
            coverUrl = "file://" + coverPath;
            recipe.setCoverUrl(coverUrl);
        }
        else if (coverUrl != null)
        {
            recipe.setCoverUrl(coverUrl);
        }
        else
        {
            // With no cover set, the null URL makes the card's colours the cover.
            recipe.setCoverUrl(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult " + requestCode);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 2)
            {
                try
                {
                    // The page screen returns the page as JSON under "result"; a parse failure is
                    // logged and the list is left unchanged.
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("result"));
                    RecipePage page = RecipePage.fromJson(jsonObject);
                    Log.d(TAG, "recipage add " + page.toJson().toString());
                    pages.add(page);
                    refreshPages();
                    // The new page is added to the list and shown before SaveRecipeTask is run
                    // with this activity.
                    new SaveRecipeTask(this).execute();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 3)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("result"));
                    RecipePage page = RecipePage.fromJson(jsonObject);
                    // "index" defaults to 0. pages.set throws if the index is outside the current
                    // list.
                    int index = data.getIntExtra("index", 0);
                    Log.d(TAG, "recipage update " + page.toJson().toString());
                    // Request code 3 is not started from this class.
                    pages.set(index, page);
                    refreshPages();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                refreshPages();
            }
            else if (requestCode == 10)
            {
                // The URI's own path is preferred; QuasalorUtils.getPathFromUri is used only when
                // getPath returns null.
                Uri selectedImage = data.getData();
                String filePath = selectedImage.getPath();
                String pathFromUri = QuasalorUtils.getPathFromUri(this, selectedImage);
                filePath = (filePath != null) ? filePath : pathFromUri;

                Log.d(TAG, "image url path " + filePath);

                File file = filePath != null ? new File(filePath) : null;
                // If there is no path or no file at it, the image is decoded from the URI instead.
                // The colours are cleared so the bitmap becomes the cover.
                if(file == null || !file.exists())
                {
                    Log.d(TAG, "file not resolvable, trying alternate");
                    try
                    {
                        coverFile = null;
                        coverBitmap = QuasalorUtils.loadBitmapFromUri(this, selectedImage);
                        imageView.setVisibility(View.VISIBLE);
                        addCoverImageButton.setVisibility(View.GONE);
                        imageView.setImageBitmap(coverBitmap);
                        backgroundColor = null;
                        foregroundColor = null;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // A readable file becomes the cover through coverUrl alone, so pending bitmap
                    // and file values are cleared to keep updateCoverUrl from picking them first.
                    coverBitmap = null;
                    coverFile = null;
                    coverUrl = "file://" + filePath;
                    imageView.setVisibility(View.VISIBLE);
                    addCoverImageButton.setVisibility(View.GONE);
                    // The drawable is passed along with the file URL to ImageLoader.loadImage.
                    com.common.imaging.ImageLoader.loadImage(imageView, coverUrl, R.drawable.ic_grozer_tomato);
                }

                Log.d(TAG, "filepath = " + coverUrl);
            }
            else if (requestCode == 12)
            {
                String fileUrl = null;
                try
                {
                    // coverFile must have been set before this result arrives, since this class
                    // never sets it to a file.
                    fileUrl = "file://" + coverFile.getCanonicalPath();
                    Log.d(TAG, "loading file " + fileUrl);
                    backgroundColor = null;
                    foregroundColor = null;
                    coverBitmap = null;
                    // The bitmap is cleared so the coverFile wins in updateCoverUrl;
                    // SaveRecipeImageTask is given the file URL.
                    new SaveRecipeImageTask(this, fileUrl).execute();

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.d(TAG, "calling super");
                // The dialog may have started its own request, so its result is passed on by
                // fragment tag; if the dialog is gone, the result is dropped.
                Fragment ingredientDialog = getFragmentManager().findFragmentByTag("ingredientDialog");
                if (ingredientDialog != null)
                {
                    ingredientDialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onIngredientAdded(RecipeIngredient ingredient)
    {
        ingredients.add(ingredient);
        refreshIngredients();
    }

    @Override
    public void onIngredientEdited(RecipeIngredient recipeIngredient, int index)
    {
        ingredients.set(index, recipeIngredient);
        refreshIngredients();
    }

    /**
     * A new adapter is built on each call and also set as the drop listener for drag-sorting. An
     * empty list hides the list view and shows the zero state instead.
     */
    public void refreshIngredients()
    {
        if (ingredients.size() == 0)
        {
            recipeZeroState.setVisibility(View.VISIBLE);
            ingredientListContainer.setVisibility(View.GONE);
        }
        else
        {

            recipeZeroState.setVisibility(View.GONE);
            ingredientListContainer.setVisibility(View.VISIBLE);
            RecipeIngredientAdapter adapter = new RecipeIngredientAdapter(this, ingredients);
            ingredientListContainer.setAdapter(adapter);
            ingredientListContainer.setDropListener(adapter);
        }
    }

    /**
     * Works the same way as refreshIngredients, but for the page list and its own zero state.
     */
    public void refreshPages()
    {
        if (pages.size() == 0)
        {
            pagesZeroState.setVisibility(View.VISIBLE);
            pagesList.setVisibility(View.GONE);
        }
        else
        {
            pagesZeroState.setVisibility(View.GONE);
            pagesList.setVisibility(View.VISIBLE);
            RecipePageAdapter adapter = new RecipePageAdapter(this, pages);
            pagesList.setAdapter(adapter);
            pagesList.setDropListener(adapter);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (!mainFormContainer.isShown() && ingredientsContainer.isShown())
        {
            showMainForm();
        }
        else if (!mainFormContainer.isShown() && pagesContainer.isShown())
        {
            showMainForm();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * The scheme's colours are swapped: its foreground colour becomes the card background and the
     * stored backgroundColor, and its background colour becomes the label colour and the stored
     * foregroundColor. Clearing the bitmap, file and URL keeps updateCoverUrl from choosing them.
     */
    @Override
    public void onColorSelected(ColorScheme colorScheme)
    {
        cardView.setCardBackgroundColor(colorScheme.foregroundColor);
        coverBitmap = null;
        coverFile = null;
        coverUrl = null;
        backgroundColor = QuasalorUtils.formatColorHex(colorScheme.foregroundColor);
        foregroundColor = QuasalorUtils.formatColorHex(colorScheme.backgroundColor);
        coverPhotoLabel.setTextColor(colorScheme.backgroundColor);
        imageView.setVisibility(View.INVISIBLE);
    }
}
