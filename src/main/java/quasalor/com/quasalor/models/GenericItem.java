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

/**
 * Item definition shared by inventory and cart rows, exchanged with Parse as "PGenericItem"
 * objects keyed by universal_id.
 */
public class GenericItem extends RecordBase implements ItemImageSource {
    String imageUrl;
    String universalId;
    String name;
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
                InputStream ims;
                if (imageUrl.startsWith("file://")) {
                    final String filename = org.apache.commons.lang3.StringUtils.removeStart(imageUrl, "file://");
                    ims = new FileInputStream(new File(filename));
                } else {
                    ims = context.getAssets().open("images" + File.separator + imageUrl);
                }

                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                return d;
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
        ArrayList<String> otherNames = new ArrayList<String>(  );
        List<OtherNames> others = OtherNames.find( OtherNames.class, "generic_item_id = ?", Long.toString( getId() ) );

        for(OtherNames o: others) {
            otherNames.add( o.getName().toLowerCase() );
        }

        return otherNames;
    }

    public void setOtherNames(List<String> names) {
        if(getId() != null) {
            // Existing rows are deleted only for a saved item, since an unsaved one has no id.
            OtherNames.deleteAll( OtherNames.class, "generic_item_id = ?", Long.toString( getId() ) );
        }
        for(String n: names) {
            OtherNames newName = new OtherNames();
            newName.setName(n);
            newName.setGenericItemId( getId() );
            newName.save();
        }

    }

    public static GenericItem getSeparator() {
        return null;
    }

    @Override
    public int getBackgroundColorInt() {
        // Throws when the stored color is missing or not in a form Color.parseColor accepts, such
        // as "#RRGGBB". toParseObject allows an empty background, so this can be reached.
        return Color.parseColor(getBackgroundColor());
    }

    /**
     * Builds an unsaved item. The image URL, attribution, hits, light-icon flag, createdAt and the
     * other names (set once the item is saved) are not read from the object.
     */
    public static GenericItem fromParseObject(ParseObject po) {
        GenericItem item = new GenericItem();
        item.setUniversalId(po.getString("universal_id"));
        item.setName(po.getString("name"));
        item.setForeGroundColor(po.getString("foreground_color"));
        item.setBackgroundColor(po.getString("background_color"));
        item.setLongShelfLife(po.getBoolean("is_long_shelf_life"));
        item.setDefaultShelfLife(po.getInt("default_shelf_life"));
        item.setUpdatedAt(po.getDate("updatedAt"));
        return item;
    }

    /**
     * Colors are written only when a background color is set, and the foreground goes with it
     * unchecked. Timestamps, image and hits are not written.
     */
    public ParseObject toParseObject() {
        ParseObject po = new ParseObject("PGenericItem");
        po.put("universal_id",getUniversalId());
        po.put("name",getName());
        po.put("default_shelf_life",getDefaultShelfLife());
        po.put("other_names",otherNames());
        po.put("is_long_shelf_life",isLongShelfLife());
        if(!TextUtils.isEmpty( getBackgroundColor() )) {
            po.put( "background_color", getBackgroundColor() );
            po.put( "foreground_color", getForeGroundColor() );
        }
        return po;
    }

    /**
     * universal_id is treated as unique: only the first match is used.
     */
    public static GenericItem findByUniversalId(String uid) {
        return findFirst(GenericItem.class, "universal_id = ?", new String[]{uid});
    }
}
