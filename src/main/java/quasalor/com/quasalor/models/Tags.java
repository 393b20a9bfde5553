/*
 * Stores tag names in lower case and hands out one row per name, creating it on first use; Recipe
 * links to these rows through RecipeTags.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

public class Tags extends RecordBase {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static Tags getTag (String tag) {
        String lowerCaseTag = tag.toLowerCase();
        Tags result = findFirst(Tags.class, "name = ?", new String [] {lowerCaseTag});

        if (result == null) {
            result = new Tags();
            result.setName(lowerCaseTag);
            result.save();
        }

        return result;
    }
}
