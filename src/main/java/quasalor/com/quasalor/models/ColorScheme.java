/*
 * Holds a named pair of colors, parsed once from color strings into packed ARGB ints, plus an
 * update timestamp that callers set and read.
 */
package quasalor.com.quasalor.models;

import android.graphics.Color;

public class ColorScheme {
    private final String name;
    public int foregroundColor;
    public int backgroundColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Instantiate an instance of a color scheme
     */
    public ColorScheme(String name, String textColor, String backGroundColor) {
        this.name = name;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color value fails construction.
        this.foregroundColor = Color.parseColor(textColor);
        this.backgroundColor = Color.parseColor(backGroundColor);
    }

    private long updatedAt;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
