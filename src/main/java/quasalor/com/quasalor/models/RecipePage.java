/*
 * Stores one page of a recipe, with text, an optional image and colors, tied to its Recipe by the
 * numeric recipe column. Recipe.fromJson creates pages through fromJson and then sets recipe,
 * displayOrder and the image, and Recipe.getPages reads them back ordered by display_order.
 * updateImage and getBackgroundColorInt implement ItemImageSource for displaying a page.
 */
package quasalor.com.quasalor.models;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.common.imaging.ImageLoader;
import com.orm.RecordBase;

import quasalor.com.quasalor.callbacks.ItemImageSource;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipePage extends RecordBase implements ItemImageSource {
    String description;
    private int displayOrder;
    String imageUrl;
    String recipeId;
    /**
     * Row id of the owning Recipe, matched by the recipe = ? queries in Recipe.
     */
    long recipe;

    String universalId;

    String backgroundColor;
    String foregroundColor;
    private static final String TAG = Recipe.class.getName();

    public long getRecipe() {
        return recipe;
    }

    public void setRecipe(long recipe) {
        this.recipe = recipe;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void updateImage (Activity context, ImageView view) {
        Log.d(TAG, "loading image URL "+imageUrl);

        if (imageUrl != null) {
            if (imageUrl.startsWith("file://") || imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                Picasso.with(context)
                        .load(imageUrl)
                        .into(view);
            } else if (imageUrl.startsWith("assets://")) {
                ImageLoader.loadAsset(context, imageUrl.replace("assets://", ""), view);
            }
        }

    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getUniversalId () {
        return universalId;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Color.parseColor throws IllegalArgumentException when backgroundColor is not a color string
     * it recognizes.
     */
    @Override
    public int getBackgroundColorInt() {
        return Color.parseColor(getBackgroundColor());
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Keys are camelCase except image_url and match those fromJson reads, so a page survives a
     * round trip; id is written but not read back.
     */
    public JSONObject toJson () {
        JSONObject result = new JSONObject();
        try {
            result.put("id", getId());
            result.put("universalId", universalId);
            result.put("content", description);
            result.put("image_url", imageUrl);
            result.put("displayOrder", displayOrder);
            result.put("foregroundColor", foregroundColor);
            result.put("backgroundColor", backgroundColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * universalId, content and displayOrder are required; the first missing one stops parsing, the
     * error is printed, and the partly filled page is still returned. foregroundColor is read only
     * when backgroundColor exists and must then be present too.
     */
    public static RecipePage fromJson (JSONObject json) {
        RecipePage page = new RecipePage();
        try {
            page.setUniversalId(json.getString("universalId"));
            page.setDescription(json.getString("content"));
            page.setDisplayOrder(json.getInt("displayOrder"));
            if (json.has("image_url")) {
                page.setImageUrl(json.getString("image_url"));
            }

            if (json.has("backgroundColor")) {
                page.setForegroundColor(json.getString("foregroundColor"));
                page.setBackgroundColor(json.getString("backgroundColor"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return page;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
