/*
 * Persisted record that associates a name string with a numeric genericItemId, with only plain
 * getters and setters for the two fields.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

public class OtherNames extends RecordBase {
    long genericItemId;
    String name;

    public long getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(long genericItemId) {
        this.genericItemId = genericItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
