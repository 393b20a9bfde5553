/*
 * Runs a form that creates a new GenericItem or, when the starting intent carries an "id" extra,
 * edits that stored item. onCreate fills the fields from the stored item and hands the shelf-life
 * checkbox, card and add button to listener classes. The item's picture comes from one of several
 * shared fields: imageFile (camera result, request 12), pendingBitmap (a picked image that could
 * not be resolved to a file), imageUrl (a resolved path or the item's existing URL), or a colour
 * scheme chosen through onColorSelected. fillItemFromForm copies the form and the chosen image
 * into an item, saveOtherNames replaces the item's aliases by its id, and finishWithItem returns
 * that id to the caller.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.parse.ParseUser;

import quasalor.com.quasalor.fragments.ColorPickerListener;
import quasalor.com.quasalor.fragments.OtherNamesFragment;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.OtherNames;
import quasalor.com.quasalor.models.ColorScheme;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Handles colour picks through ColorPickerListener; its onClick is empty, and clicks go to the
 * listener objects set in onCreate.
 */
public class NewGenericItemActivity extends Activity implements View.OnClickListener, ColorPickerListener {
    private static final String logTag = NewGenericItemActivity.class.getName();
    EditText nameField;
    ImageView itemImage;
    String imageUrl;

    private CheckBox longShelfLifeCheckBox;
    private EditText shelfLifeField;
    private EditText imageAttributionField;
    private CheckBox useLightIconsCheckBox;
    private Button addButton;
    private CheckBox shareCheckBox;
    /**
     * Starts false and becomes the "AUTOSHARE_GENERIC_ITEM" setting only when a Parse user is
     * logged in.
     */
    boolean autoShare;
    /**
     * Camera output file; the request-12 branch of onActivityResult reads it, so it must be set
     * before that result arrives.
     */
    File imageFile;
    View shelfLifeContainer;
    private String universalId;
    private String foregroundColor;
    private String backgroundColor;
    private CardView cardView;
    private OtherNamesFragment otherNamesFragment;
    GenericItem genericItem;
    /**
     * A picked image held only in memory; it is written to disk as "<universalId>.jpg" only when
     * assignImageUrl runs.
     */
    private Bitmap pendingBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_generic_item);
        // A new item gets a new id; an edit keeps the item's own (set below). fillItemFromForm
        // writes it into the item, and the pending bitmap's file name is derived from it.
        universalId = UUID.randomUUID().toString();

        cardView = (CardView) findViewById(R.id.cardViewContainer);
        nameField = (EditText) findViewById(R.id.editTextName);
        itemImage = (ImageView) findViewById(R.id.imageViewItem);
        longShelfLifeCheckBox = (CheckBox) findViewById(R.id.checkBoxLongShelfLife);
        shelfLifeField = (EditText) findViewById(R.id.defaultShelfLife);
        imageAttributionField = (EditText) findViewById(R.id.editTextImageAttribution);
        shelfLifeContainer = findViewById(R.id.defaultShelfLifeContainer);
        useLightIconsCheckBox = (CheckBox) findViewById(R.id.checkBoxUseLightIcons);
        addButton = (Button) findViewById(R.id.buttonAddItem);
        shareCheckBox = (CheckBox) findViewById(R.id.checkbox_share_item);
        otherNamesFragment = (OtherNamesFragment) getFragmentManager().findFragmentById(R.id.otherNamesFragment);
        // The share checkbox shows the "AUTOSHARE_GENERIC_ITEM" setting that AutoShareListener
        // writes.
        shareCheckBox.setChecked(QuasalorUtils.getSettingBoolean(this, "AUTOSHARE_GENERIC_ITEM", false));
        Intent intent = getIntent();

        //check if we are editing an existing item
        if (intent.hasExtra("id")) {
            genericItem = GenericItem.findById(GenericItem.class, intent.getLongExtra("id", 0));
            universalId = genericItem.getUniversalId();
            backgroundColor = genericItem.getBackgroundColor();
            foregroundColor = genericItem.getForeGroundColor();
            nameField.setText(genericItem.getName());
            longShelfLifeCheckBox.setChecked(genericItem.isLongShelfLife());
            imageAttributionField.setText(genericItem.getImageAttribution());
            useLightIconsCheckBox.setChecked(genericItem.isUseLightIcons());

            // The default-shelf-life field is shown only for items without a long shelf life; a
            // long-shelf-life item keeps the field hidden and empty.
            if (!genericItem.isLongShelfLife()) {
                shelfLifeContainer.setVisibility(View.VISIBLE);
                shelfLifeField.setText(Integer.toString(genericItem.getDefaultShelfLife()));
            } else {
                shelfLifeContainer.setVisibility(View.GONE);
            }

            // Remote URLs go to the image loader, while local images are drawn by the item itself.
            if (genericItem.getImageUrl() != null) {
                this.imageUrl = genericItem.getImageUrl();
                itemImage.setVisibility(View.VISIBLE);
                if (QuasalorUtils.isUrl(genericItem.getImageUrl())) {
                    com.common.imaging.ImageLoader.loadImage(itemImage, genericItem.getImageUrl());
                } else {
                    genericItem.updateImage(this, itemImage);
                }
            } else {
                itemImage.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(genericItem.getBackgroundColor())) {
                    cardView.setCardBackgroundColor(genericItem.getBackgroundColorInt());
                }
            }

            addButton.setText(getString(R.string.update));

            // A stored background colour takes over the card and hides the image, but imageUrl
            // stays set, so a save with no new picture keeps the item's image URL.
            if (!TextUtils.isEmpty(genericItem.getBackgroundColor())) {
                cardView.setCardBackgroundColor(Color.parseColor(genericItem.getBackgroundColor()));
                itemImage.setVisibility(View.INVISIBLE);
            }
        }
        // An "itemName" extra is applied after the edit branch, so it overrides a stored name; the
        // cursor is moved to the end of the text.
        String itemName = intent.getStringExtra("itemName");
        longShelfLifeCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));

        cardView.setOnClickListener(new PhotoPickClickListener(this));

        if (itemName != null) {
            nameField.setText(itemName);
            nameField.setSelection(nameField.getText().length());
        }
        addButton.setOnClickListener(new SaveGenericItemListener(this));


        // Sharing controls and the one-time notice exist only for a logged-in Parse user; for
        // anyone else the checkbox is hidden and autoShare stays false.
        autoShare = false;
        if (ParseUser.getCurrentUser() != null) {
            showSharingDialog();
            shareCheckBox.setVisibility(View.VISIBLE);
            autoShare = QuasalorUtils.getSettingBoolean(this, "AUTOSHARE_GENERIC_ITEM", false);
            shareCheckBox.setOnCheckedChangeListener(new AutoShareListener(this));
        } else {
            shareCheckBox.setVisibility(View.GONE);
        }

        Tracker tracker = ((Quasalor) getApplication()).getTracker();
        tracker.setScreenName(NewGenericItemActivity.class.getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Shows a one-time notice about sharing generic items online
     */
    private void showSharingDialog() {
        // The notice is marked seen before the dialog is built, so it appears at most once,
        // however the dialog is closed.
        if (!QuasalorUtils.hasSeenItemShareNotice(this)){
            QuasalorUtils.markItemShareNoticeSeen(this);

            new com.afollestad.materialdialogs.AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.sharing))
                    .setMessage(getString(R.string.share_item_message))
                    .setPositiveButton(getString(R.string.got_it), (new ShareNoticeDismissListener(this))).create()
                    .show();
        }

    }

    /**
     * retrieves the item data from the form fields and assigns them to the genericItem
     *
     * @param genericItem in which to deposit data
     */
    void fillItemFromForm(GenericItem genericItem){
        // The name is stored lower-cased and trimmed, e.g. " Bell Pepper " becomes "bell pepper";
        // aliases are normalised in the same way in saveOtherNames.
        genericItem.setName(nameField.getText().toString().toLowerCase().trim());
        genericItem.setImageAttribution(imageAttributionField.getText().toString());
        genericItem.setBackgroundColor(backgroundColor);
        genericItem.setForeGroundColor(foregroundColor);
        genericItem.setUseLightIcons(this.useLightIconsCheckBox.isChecked());
        genericItem.setUniversalId(universalId);
        genericItem.setLongShelfLife(this.longShelfLifeCheckBox.isChecked());
        // An empty field stores 0 days; text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(this.shelfLifeField.getText())) {
            genericItem.setDefaultShelfLife(Integer.parseInt(this.shelfLifeField.getText().toString()));
        } else {
            genericItem.setDefaultShelfLife(0);
        }

        assignImageUrl(genericItem);
    }

    /**
     * setup alias names.. (bell pepper also known as sweet pepper)
     */
    void saveOtherNames(Long id) {
        // All aliases for this id are deleted before the fragment's list is inserted again, so the
        // stored set always matches the fragment; duplicate names in the list are saved twice.
        OtherNames.deleteAll(OtherNames.class, "generic_item_id = ?",  Long.toString(id));
        ArrayList<String> names = otherNamesFragment.getNames();

        for (int i = 0; i < names.size(); i++) {
            OtherNames otherName = new OtherNames();
            otherName.setGenericItemId(id);
            otherName.setName(names.get(i).trim().toLowerCase());
            otherName.save();
        }
    }

    /**
     * Returns the id of the saved item to the calling activity and finishes
     */
    final void finishWithItem(GenericItem genericItem) {
        Intent intent = new Intent();
        intent.putExtra("id", genericItem.getId());
        // When this activity is embedded in a parent activity, the result is set on the parent,
        // because that is the one whose result reaches the caller.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK,intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * sets the item's imageurl to the selected item image.
     * for local files it adds the url scheme.
     * when the photo is taken with the camera there is an image file to use
     * if the picked image could not be resolved to a file, the loaded
     * bitmap is saved to a file
     *
     * @param genericItem the item for which to set the image url
     */
    final void assignImageUrl(GenericItem genericItem) {
        // Image sources are checked in a fixed order: camera file first, then pending bitmap, then
        // the kept URL; with none of these set, the item's image URL is cleared to null.
        String filePath = null;
        if (imageFile != null) {
            try {
                // If the canonical path cannot be read, imageUrl keeps its earlier value and that
                // value is stored.
                imageUrl = "file://" + imageFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            genericItem.setImageUrl(imageUrl);

        } else if (pendingBitmap != null) {
            try {
                // The bitmap file is named after universalId, e.g. "<files
                // dir>/<universalId>.jpg". When editing, this is the item's own id, so picking a
                // new image again overwrites the same file.
                filePath = getFilesDir().getCanonicalPath() + File.separator + universalId + ".jpg";
            } catch (IOException e) {
                e.printStackTrace();
            }

            QuasalorUtils.saveBitmapAsJpeg(pendingBitmap, filePath);
            imageUrl = "file://" + filePath;
            genericItem.setImageUrl(imageUrl);
        } else if (imageUrl != null) {
            genericItem.setImageUrl(imageUrl);
        } else {
            genericItem.setImageUrl(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // genericItem is set only when editing, so a new item's alias list is left as the fragment
        // has it; on edit, the stored aliases are reloaded on every resume.
        if (this.genericItem != null){
            otherNamesFragment.setNames(genericItem.otherNames());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // Request 10 is a picked image. The URI's own path is preferred, and the resolved path
            // is used only when that is null.
            if (requestCode == 10) {

                Uri selectedImageUri = data.getData();
                String path = selectedImageUri.getPath();
                String pathFromUri = QuasalorUtils.getPathFromUri(this, selectedImageUri);
                if (path == null) {
                    if (pathFromUri != null) {
                        path = pathFromUri;
                    }
                }

                Log.d(logTag, "image url path " + path);
                File file = path != null ? new File(path) : null;
                // A readable file becomes the image URL and clears the other image sources, so
                // assignImageUrl falls through to imageUrl.
                if (file != null && file.exists()) {
                    pendingBitmap = null;
                    imageFile = null;
                    imageUrl = "file://" + path;
                    com.common.imaging.ImageLoader.loadImage(itemImage, imageUrl, R.drawable.ic_grozer_tomato);
                } else {
                    Log.d(logTag, "file not resolvable, trying alternate");
                    try {
                        imageFile = null;
                        pendingBitmap = QuasalorUtils.loadBitmapFromUri(this, selectedImageUri);
                        itemImage.setVisibility(View.VISIBLE);
                        itemImage.setImageBitmap(pendingBitmap);
                        backgroundColor = null;
                        foregroundColor = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                Log.d(logTag, "filepath = " + imageUrl);
            } else if (requestCode == 12) {
                try {
                    String url =  "file://" + imageFile.getCanonicalPath();
                    Log.d(logTag, "loading file " + url);
                    backgroundColor = null;
                    foregroundColor = null;
                    pendingBitmap = null;
                    new SaveItemImageTask(this, url).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_generic_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onColorSelected(ColorScheme colors) {
        // A colour choice drops any camera file or pending bitmap, but not imageUrl, so
        // assignImageUrl still stores an earlier URL alongside the colours.
        cardView.setCardBackgroundColor(colors.foregroundColor);
        this.pendingBitmap = null;
        this.imageFile = null;
        backgroundColor = QuasalorUtils.formatColorHex(colors.foregroundColor);
        foregroundColor = QuasalorUtils.formatColorHex(colors.backgroundColor);
        itemImage.setVisibility(View.INVISIBLE);
    }
}
