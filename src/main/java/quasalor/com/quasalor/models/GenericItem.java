/*
 * Stored catalogue item with a name, colours, shelf-life settings and an image reference.
 * Alternate names are kept in separate OtherNames rows keyed by this item's id. It converts to and
 * from Parse objects for syncing, and loads its image from a file, the web or the assets depending
 * on the image URL.
 */
package quasalor.com.quasalor.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.common.imaging.ImageLoader;
import com.orm.RecordBase;
import com.parse.ParseObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quasalor.com.quasalor.callbacks.ItemImageSource;

public class GenericItem extends RecordBase implements ItemImageSource {
    String imageUrl;
    String universalId;
    String name;
    /**
     * A colour string that getBackgroundColorInt parses with Color.parseColor.
     */
    String backgroundColor;
    String foreGroundColor;
    boolean longShelfLife;
    int defaultShelfLife;
    String imageAttribution;

    Date updatedAt;
    Date createdAt;

    boolean useLightIcons;

    int hits;

    {
        createdAt = new Date();
        updatedAt = new Date();
    }

    /**
     * @return the Image attribution
     */
    public String getImageAttribution() {
        return imageAttribution;
    }

    public void setImageAttribution(String imageAttribution) {
        this.imageAttribution = imageAttribution;
    }
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt=updatedAt;
    }
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }


    @Override
    public String getUniversalId() {
        return universalId;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLongShelfLife() {
        return longShelfLife;
    }

    public void setLongShelfLife(boolean longShelfLife) {
        this.longShelfLife = longShelfLife;
    }

    public int getDefaultShelfLife() {
        return defaultShelfLife;
    }

    public void setDefaultShelfLife(int defaultShelfLife) {
        this.defaultShelfLife = defaultShelfLife;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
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

    @Override
    public void updateImage(Activity context, ImageView imageView) {
        if (imageUrl != null) {
            if (imageUrl.startsWith("file://") || imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                Picasso.with(context).load(imageUrl).into(imageView);
            } else if (imageUrl.startsWith("assets://")) {
                ImageLoader.loadAsset(context,  imageUrl.replace("assets://", ""), imageView);
            }
        }
    }

    public Drawable getDrawable(Context context) {
        try {
            if(imageUrl != null) {
                InputStream stream;
                if (imageUrl.startsWith("file://")) {
                    final String filename = org.apache.commons.lang3.StringUtils.removeStart(imageUrl, "file://");
                    stream = new FileInputStream(new File(filename));
                } else {
                    stream = context.getAssets().open("images" + File.separator + imageUrl);
                }

                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                return drawable;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     *
     * @return the other names for this item as a list of lower case strings
     */
    public ArrayList<String> otherNames() {
        // Names are lowercased when read, so callers can match them without regard to case.
        ArrayList<String> otherNames = new ArrayList<String>(  );
        List<OtherNames> others = OtherNames.find( OtherNames.class, "generic_item_id = ?", Long.toString( getId() ) );

        for(OtherNames other: others) {
            otherNames.add( other.getName().toLowerCase() );
        }

        return otherNames;
    }

    /**
     * Replaces all names for this item by deleting its existing rows and then saving one row per
     * name, stored as given. Call it after the item is saved so the new rows carry its id.
     */
    public void setOtherNames(List<String> names) {
        if(getId() != null) {
            OtherNames.deleteAll( OtherNames.class, "generic_item_id = ?", Long.toString( getId() ) );
        }
        for(String alternateName: names) {
            OtherNames newName = new OtherNames();
            newName.setName(alternateName);
            newName.setGenericItemId( getId() );
            newName.save();
        }

    }

    public static GenericItem getSeparator() {
        return null;
    }

    @Override
    public int getBackgroundColorInt() {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // an unknown colour string.
        return Color.parseColor(getBackgroundColor());
    }

    /**
     * Builds an unsaved item. The image URL, attribution, hits, light-icon flag, createdAt and the
     * other names (set once the item is saved) are not read from the object.
     */
    public static GenericItem fromParseObject(ParseObject parseObject) {
        GenericItem item = new GenericItem();
        item.setUniversalId(parseObject.getString("universal_id"));
        item.setName(parseObject.getString("name"));
        item.setForeGroundColor(parseObject.getString("foreground_color"));
        item.setBackgroundColor(parseObject.getString("background_color"));
        item.setLongShelfLife(parseObject.getBoolean("is_long_shelf_life"));
        item.setDefaultShelfLife(parseObject.getInt("default_shelf_life"));
        item.setUpdatedAt(parseObject.getDate("updatedAt"));
        return item;
    }

    /**
     * Builds a "PGenericItem" object. The colours are sent only when the background colour is not
     * empty, and the foreground colour goes with it even if it is empty. Image URL, attribution,
     * hits and timestamps are not sent.
     */
    public ParseObject toParseObject() {
        ParseObject parseObject = new ParseObject("PGenericItem");
        parseObject.put("universal_id",getUniversalId());
        parseObject.put("name",getName());
        parseObject.put("default_shelf_life",getDefaultShelfLife());
        parseObject.put("other_names",otherNames());
        parseObject.put("is_long_shelf_life",isLongShelfLife());
        if(!TextUtils.isEmpty( getBackgroundColor() )) {
            parseObject.put( "background_color", getBackgroundColor() );
            parseObject.put( "foreground_color", getForeGroundColor() );
        }
        return parseObject;
    }

    /**
     * Returns the first row with this universal id.
     */
    public static GenericItem findByUniversalId(String uid) {
        return findFirst(GenericItem.class, "universal_id = ?", new String[]{uid});
    }
}
