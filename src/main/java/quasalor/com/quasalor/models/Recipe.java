/*
 * Stores a recipe as a database row and reaches its ingredients, pages and tags through queries on
 * other record types. Ingredients and pages are fetched lazily by the recipe's row id and kept in
 * in-memory lists that are not stored, while tags go through RecipeTags link rows that point at
 * Tags rows. fromJson writes the recipe, its tag links, its ingredients and, when given, its
 * pages, replacing old child rows; toJson emits the recipe with tags and ingredients only.
 * calculateScore rates the recipe by how many of its ingredients' generic items QuasalorUtils
 * reports a positive quantity for.
 */
package quasalor.com.quasalor.models;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.common.imaging.ImageLoader;
import com.orm.RecordBase;

import quasalor.com.quasalor.callbacks.ItemImageSource;
import quasalor.com.quasalor.callbacks.RecipeCallback;
import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe extends RecordBase implements ItemImageSource {

    /**
     * Lazily filled cache of this recipe's ingredients, excluded from the stored columns; see
     * getIngredients.
     */
    @com.orm.dsl.Ignore
    List<RecipeIngredient> ingredientArrayList;
    /**
     * Lazily filled cache of this recipe's pages, excluded from the stored columns; see getPages.
     */
    @com.orm.dsl.Ignore
    List<RecipePage> pagesArrayList;
    int servingSize;
    int prepTimeMinutes;
    String name;
    String description;
    String author;
    String coverUrl;
    String attribution;
    String universalId;
    String backgroundColor;
    String foreGroundColor;

    /**
     * Held as a string, unlike the numeric genericItemId on other records; fromJson reads it with
     * optString, so an absent key gives an empty string.
     */
    String genericItemId;

    public String getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(String genericItemId) {
        this.genericItemId = genericItemId;
    }

    @Override
    public String getUniversalId() {
        return universalId;
    }

    @Override
    public String getImageUrl() {
        return coverUrl;
    }

    boolean useLightIcons;
    int score;

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public int getServingSize() {
        return servingSize;
    }

    public void setServingSize(int servingSize) {
        this.servingSize = servingSize;
    }

    public int getPrepTimeMinutes() {
        return prepTimeMinutes;
    }

    public void setPrepTimeMinutes(int prepTimeMinutes) {
        this.prepTimeMinutes = prepTimeMinutes;
    }

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForeGroundColor() {
        return foreGroundColor;
    }

    public void setForeGroundColor(String foreGroundColor) {
        this.foreGroundColor = foreGroundColor;
    }

    public boolean isUseLightIcons() {
        return useLightIcons;
    }

    public void setUseLightIcons(boolean useLightIcons) {
        this.useLightIcons = useLightIcons;
    }

    /**
     * Reads every RecipeTags link whose recipe_id is this row's id and loads the linked Tags row
     * for each, so names come back in link order and the list is empty for an untagged recipe.
     */
    public ArrayList<String> tags() {
        ArrayList<String> tags = new ArrayList<String>();
        List<RecipeTags> allRecipeTags = RecipeTags.find(RecipeTags.class, "recipe_id = ?", Long.toString(getId()));
        for (RecipeTags recipeTag : allRecipeTags) {
            Tags tag = Tags.findById(Tags.class, recipeTag.getTagId());
            tags.add(tag.getName());
        }

        return tags;
    }

    @Override
    public void updateImage (Activity context, ImageView view) {
        if (coverUrl != null) {
            if (coverUrl.startsWith("file://") || coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
                Picasso.with(context)
                        .load(coverUrl)
                        .into(view);
            } else if (coverUrl.startsWith("assets://")) {
                ImageLoader.loadAsset(context, coverUrl.replace("assets://", ""), view);
            }
        }
    }


    /**
     * Replaces all tag links: old RecipeTags rows are deleted only when the recipe already has an
     * id, the recipe is saved, and one link row is saved per name. Every element must be a String,
     * and Tags.getTag finds or creates each tag in lower case, so "Dinner" and "dinner" link to
     * the same tag.
     */
    public void setTags(List tags) {
        if (getId() != null) {
            RecipeTags.deleteAll(RecipeTags.class, "recipe_id = ?", Long.toString(getId()));
        }

        // Saving here gives a new recipe its id before the link rows below reference it, which
        // matters because fromJson calls this before its own save.
        save();
        for (Object tagName: tags) {
            RecipeTags tag = new RecipeTags();
            tag.setTagId(Tags.getTag((String)tagName).getId());
            tag.setRecipeId(getId());
            tag.save();
        }
    }

    /**
     * Expects a color string such as "#RRGGBB"; an unrecognized string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    @Override
    public int getBackgroundColorInt() {
        return Color.parseColor(getBackgroundColor());
    }

    @Override
    public void setImageUrl(String imageUrl) {
        setCoverUrl(imageUrl);
    }

    /**
     * Counts rows in the database rather than the cached list, so it sees ingredients saved after
     * getIngredients first ran.
     */
    public long countIngredients () {
        return RecipeIngredient.count(RecipeIngredient.class, "recipe = ?", new String[]{ String.valueOf(getId()) });
    }

    /**
     * The first call queries by this row id ordered by display_order and keeps the list; later
     * calls return that same list, so rows added afterwards are not seen by this instance.
     */
    public List<RecipeIngredient> getIngredients () {
        if (ingredientArrayList == null) {
            ingredientArrayList = RecipeIngredient.find(RecipeIngredient.class, "recipe = ?", new String[]{ String.valueOf(getId()) }, null, "display_order ASC", null);
        }
        return ingredientArrayList;
    }

    public List<RecipePage> getPages () {
        if (pagesArrayList == null) {
            pagesArrayList = RecipePage.find(RecipePage.class, "recipe = ?", new String[]{ String.valueOf(getId()) }, null, "display_order ASC", null);
        }
        return pagesArrayList;
    }

    /**
     * Uses a raw count over the recipe_page table instead of the cached pages list.
     */
    public long countPages () {
        return rawQueryForLong("SELECT count(*) FROM recipe_page where recipe = ?", new String[]{String.valueOf(getId())});
    }

    /**
     * Each ingredient weighs 3 if important, 2 if normal and 1 otherwise. entirePoints sums the
     * weights of all ingredients seen so far, itemPoints only those whose generic item has a
     * summed quantity above zero, and score is their integer percentage. Example: important in
     * stock, normal missing, optional in stock gives 4 of 6, so score = 400 / 6 = 66.
     */
    public void calculateScore () {
        int entirePoints = 0;
        int itemPoints = 0;

        for (RecipeIngredient ingredient : getIngredients()) {
            if (ingredient.type == RecipeIngredient.INGREDIENT_IMPORTANT) {
                entirePoints += 3;
            } else if (ingredient.type == RecipeIngredient.INGREDIENT_NORMAL) {
                entirePoints += 2;
            } else {
                entirePoints += 1;
            }

            // Score is reassigned only for ingredients with a resolvable generic item, so it
            // reflects totals up to the last such ingredient; later ingredients without one do not
            // lower it, and if none has one, score keeps its previous value.
            if (ingredient.getGenericItem() != null) {
                if (QuasalorUtils.sumQtyForItem(ingredient.getGenericItem().getId()) > 0) {
                    // we have this item, give ourselves the points
                    if (ingredient.type == RecipeIngredient.INGREDIENT_IMPORTANT) {
                        itemPoints += 3;
                    } else if (ingredient.type == RecipeIngredient.INGREDIENT_NORMAL) {
                        itemPoints += 2;
                    } else {
                        itemPoints += 1;
                    }
                }
                // entirePoints already includes this ingredient's weight, so the divisor is at
                // least 1.
                score = itemPoints * 100 / entirePoints;
            }
        }
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Writes the stored fields, tag names and each ingredient's toJson; cover_url and pages are
     * not written, and a JSONException is only printed, returning whatever was added before it.
     */
    public JSONObject toJson () {
        JSONObject result = new JSONObject();
        try {
            result.put("universal_id", getUniversalId());
            result.put("generic_item_id", getGenericItemId());
            result.put("name", getName());
            result.put("author", getAuthor());
            result.put("attribution", getAttribution());
            result.put("description", getDescription());
            result.put("serving_size", getServingSize());
            result.put("prep_time", getPrepTimeMinutes());
            result.put("background_color", getBackgroundColor());
            result.put("foreground_color", getForeGroundColor());

            JSONArray tags = new JSONArray();
            for (String tag : tags()) {
                tags.put(tag);
            }
            result.put("tags", tags);

            JSONArray ingredients = new JSONArray();
            // Queried afresh rather than through getIngredients, and with no ORDER BY, so array
            // order follows the order the database returns.
            List<RecipeIngredient> ingredientList = RecipeIngredient.find(RecipeIngredient.class, "recipe = ?", String.valueOf(getId()));
            for (RecipeIngredient ingredient : ingredientList) {
                ingredients.put(ingredient.toJson());
            }
            result.put("ingredients", ingredients);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills the given recipe, or a new one when it is null, then saves it with tag links,
     * ingredients and, when present, pages. universal_id, name and ingredients are required: a
     * missing one raises JSONException, which is printed and makes the method return null, and a
     * missing ingredients array is only reached after the recipe row is saved.
     */
    public static Recipe fromJson (Recipe recipe, JSONObject json, RecipeCallback callback) {
        Recipe result = recipe;
        if (result == null)
            result = new Recipe();

        try {
            result.setUniversalId(json.getString("universal_id"));
            result.setGenericItemId(json.optString("generic_item_id"));
            result.setServingSize(json.optInt("serving_size"));
            result.setPrepTimeMinutes(json.optInt("prep_time"));
            result.setBackgroundColor(json.optString("background_color"));
            result.setForeGroundColor(json.optString("foreground_color"));

            // isNull is true for an absent key as well as a JSON null. With a cover URL and a
            // callback, the URL is handed to deliverRecipe and coverUrl is not set by this method.
            if (!(json.isNull("cover_url"))) {
                if (callback != null) {
                    callback.deliverRecipe(json.getString("cover_url"), result);
                } else {
                    result.setCoverUrl(json.getString("cover_url"));
                }
            } else {
                result.setCoverUrl(null);
                // Without a cover, both colors are reread with getString when background_color
                // exists, so a missing foreground_color then raises JSONException, unlike the
                // optString reads above.
                if (json.has("background_color")) {
                    result.setForeGroundColor(json.getString("foreground_color"));
                    result.setBackgroundColor(json.getString("background_color"));
                }
            }

            result.setName(json.getString("name"));
            // Tags are applied only when the key exists; setTags saves the recipe, so a new recipe
            // gets its id at this point.
            if (json.has("tags")) {
                JSONArray tags = json.getJSONArray("tags");
                ArrayList<String> tagList = new ArrayList<String>();
                int i = 0;
                while (i < tags.length()) {
                    tagList.add(tags.getString(i));
                    i++;
                }
                result.setTags(tagList);
            }

            result.setDescription(json.optString("description"));
            result.setAuthor(json.optString("author"));
            result.setAttribution(json.optString("attribution"));
            // save returns the row id that the ingredient and page rows below are linked to.
            long recipeId = result.save();

            JSONArray ingredients = json.getJSONArray("ingredients");
            // Existing ingredients for this recipe are deleted and rebuilt from the array, each
            // with displayOrder set to its index, so the third element gets 2.
            RecipeIngredient.deleteAll(RecipeIngredient.class, "recipe = ?", String.valueOf(recipeId));
            for (int i = 0; i < ingredients.length(); i++) {
                JSONObject ingredientJson = ingredients.getJSONObject(i);
                RecipeIngredient ingredient = RecipeIngredient.fromJson(ingredientJson);
                ingredient.setRecipe(recipeId);
                ingredient.setDisplayOrder(i);
                ingredient.save();
            }

            // Pages are replaced only when the key is present, otherwise stored pages are kept;
            // the displayOrder each page read from its JSON is overwritten with its array index.
            if (json.has("pages")) {
                JSONArray pages = json.getJSONArray("pages");
                RecipePage.deleteAll(RecipePage.class, "recipe = ?", String.valueOf(recipeId));
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject pageJson = pages.getJSONObject(i);
                    RecipePage page = RecipePage.fromJson(pageJson);
                    // When no existing recipe was passed in, every page gets a fresh random UUID
                    // in place of the universalId read from its JSON.
                    if (recipe == null) {
                        page.setUniversalId(UUID.randomUUID().toString());
                    }
                    page.setRecipe(recipeId);
                    page.setDisplayOrder(i);

                    // A page with no image_url, or a JSON null there, has its image cleared and
                    // may take a background_color; a real URL goes to deliverRecipePage when a
                    // callback exists, otherwise it is stored on the page directly.
                    if (!pageJson.has("image_url") || pageJson.isNull("image_url")) {
                        page.setImageUrl(null);

                        // process a background color
                        if (pageJson.has("background_color")) {
                            page.setBackgroundColor(pageJson.getString("background_color"));
                        }

                    } else {
                        // use the callback, if we have one
                        if (callback != null) {
                            callback.deliverRecipePage(pageJson.getString("image_url"), page);
                        } else {
                            page.setImageUrl(pageJson.getString("image_url"));
                        }
                    }
                    page.save();
                }
            }

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
