package quasalor.com.quasalor.models;

import com.orm.RecordBase;

/**
 * A place where inventory is kept (freezer, chiller, pantry). Colours are stored as given.
 */
public class StorageLocation extends RecordBase {
    String name;
    String backgroundColor;
    String foregroundColor;

    public StorageLocation() {
    }

    public StorageLocation(String name, String backgroundColor, String foregroundColor) {
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
