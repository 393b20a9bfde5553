package quasalor.com.quasalor.models;

import com.orm.RecordBase;

/**
 * Links a recipe (row id) to a tag (row id).
 */
public class RecipeTags extends RecordBase {
    long recipeId;
    long tagId;

    public long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
