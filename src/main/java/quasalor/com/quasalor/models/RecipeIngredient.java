/*
 * Stores one ingredient line of a recipe, tied to its Recipe through the numeric recipe column and
 * to a GenericItem through a universal id string. Recipe.fromJson builds rows with fromJson and
 * then assigns recipe and displayOrder, while Recipe.calculateScore reads type and getGenericItem
 * to weigh and match ingredients.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeIngredient extends RecordBase {

    /**
     * Weights used by Recipe.calculateScore: important counts 3, normal 2, and optional or any
     * other value 1.
     */
    public static final int INGREDIENT_OPTIONAL = 0;
    public static final int INGREDIENT_IMPORTANT = 1;
    public static final int INGREDIENT_NORMAL = 2;

    int type;
    int qty;
    String recipeId;
    String unitOfMeasure;
    int displayOrder;
    /**
     * Row id of the owning Recipe; the recipe = ? queries in Recipe match this column, not
     * recipeId.
     */
    long recipe;
    String recipeLine;
    String genericItemId;
    private String qtyDescription;

    @com.orm.dsl.Ignore
    private GenericItem genericItem;

    public long getRecipe() {
        return recipe;
    }

    public void setRecipe(long recipe) {
        this.recipe = recipe;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getRecipeLine() {
        return recipeLine;
    }

    public void setRecipeLine(String recipeLine) {
        this.recipeLine = recipeLine;
    }

    public String getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(String genericItemId) {
        this.genericItemId = genericItemId;
    }

    public void setQtyDescription (String description) {
        qtyDescription = description;
    }
    public String getQtyDescription () {
        return qtyDescription;
    }

    /**
     * Writes only the item id, label, quantity text and type; qty, unitOfMeasure, recipe and
     * displayOrder are left out.
     */
    public JSONObject toJson () {
        JSONObject result = new JSONObject();
        try {
            result.put("generic_item_id", getGenericItemId());
            result.put("label", getRecipeLine());
            result.put("qty_description", getQtyDescription());
            result.put("type", getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns a new ingredient even on error: reading stops at the first missing key, later fields
     * keep their defaults, and the exception is only printed.
     */
    public static RecipeIngredient fromJson (JSONObject json) {
        RecipeIngredient ingredient = new RecipeIngredient();
        try {
            ingredient.setGenericItemId(json.getString("generic_item_id"));
            ingredient.setType(json.getInt("type"));
            ingredient.setRecipeLine(json.getString("label"));
            ingredient.setQtyDescription(json.getString("qty_description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ingredient;
    }

    /**
     * Looks up the GenericItem whose universal_id equals genericItemId and caches it; when no row
     * matches, the null is not cached and the query runs again on the next call.
     */
    public GenericItem getGenericItem () {
        if (genericItem == null) {
            genericItem = GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[] {genericItemId});
        }
        return genericItem;
    }
}
