/*
 * Static helpers that keep the app's shared state in SharedPreferences files and in the model
 * tables, which are queried through static ORM-style methods on each model class. Several methods
 * pair up through a preference key or a table. scheduleScoreComputation stamps
 * "pending_score_request_v1" and computeAllRecipeScores resets it to 0, so repeated requests
 * collapse into one alarm. getExpiringInventory feeds createItemCards. The recipe-state methods
 * share one "recipe_states" file. queryInventory builds its SQL by OR-ing the chosen filter
 * clauses and AND-ing them with the item-id and search conditions. syncGenericItemsFromParse pages
 * through a Parse class and stores the time of its last clean run.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import quasalor.com.quasalor.CookbookActivity;
import quasalor.com.quasalor.Quasalor;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.StartActivity;
import quasalor.com.quasalor.ViewRecipeActivity;
import quasalor.com.quasalor.listeners.CountCallback;
import quasalor.com.quasalor.listeners.SimpleCallback;
import quasalor.com.quasalor.models.Cards;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;
import quasalor.com.quasalor.models.StorageLocation;
import quasalor.com.quasalor.receiver.FoodExpirationReceiver;
import quasalor.com.quasalor.receiver.ScoreComputationReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helper functions
 */
public class QuasalorUtils {

    /**
     * Log tag; it holds the fully qualified class name.
     */
    final static String TAG = QuasalorUtils.class.getName();
    /**
     * Request code 13; getRecipeForIncorporate uses the literal 14 instead of this field.
     */
    public static int viewRecipeRequestCode = 13;

    public static String keepScreenOn = "KEEP_SCREEN_ON";
    public static String speechRecognizerSetting = "SPEECH_RECOGNIZER";

    /**
     * The cast truncates toward zero, so 48.7 becomes 48. The view must already have LayoutParams,
     * and requestLayout is what makes the new height take effect.
     */
    public static void setViewHeight(View view, float newHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) newHeight;
        view.requestLayout();
    }

    /**
     * Only the id column is selected and only getId is read, so the result is the ids of all
     * generic items in name order.
     */
    public static ArrayList<Long> getAllGenericItemIds() {
        ArrayList<Long> ids = new ArrayList<>();
        Iterator<GenericItem> items = GenericItem.findWithQueryAsIterator(GenericItem.class, "SELECT id from generic_item ORDER by name", null);
        while (items.hasNext()) {
            ids.add(items.next().getId());
        }
        return ids;
    }

    /**
     * Reads the lowercase "settings" file, not "Settings", and defaults to 5 days.
     * getExpiringInventory and countExpiringInventory read this value, but queryInventory does
     * not.
     */
    public static int getExpiringDays(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("expiring_day_settings", 5);
    }

    /**
     * commit writes synchronously, so a getExpiringDays call right after this one already sees the
     * new value.
     */
    public static void setExpiringDays(Context context, int days) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("expiring_day_settings", days);
        editor.commit();

    }

    /**
     * Reads the MediaStore DATA column for the Uri and returns null when the query yields no
     * cursor. managedQuery ties the cursor's lifetime to the activity.
     */
    public static String getPathFromUri(Activity activity, Uri contentUri) {
        String filePath = null;
        String[] mediaProjection = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, mediaProjection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }
        return filePath;
    }

    /**
     * Quality 100 is the highest JPEG setting. Any exception is printed and swallowed, so callers
     * cannot tell a failed write from a good one. The finally block closes the stream whichever
     * way compress ended.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String proposedFile) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(proposedFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the Uri read-only. An IOException from opening it reaches the caller, and
     * BitmapFactory returns null when the data cannot be decoded.
     */
    public static Bitmap loadBitmapFromUri(Activity activity, Uri aUri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(aUri, "r");

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * The file name is the MD5 hex of the whole URL plus ".gzu", so the same URL always maps to
     * the same file name. The last path segment is only logged.
     */
    public static long enqueueDownload(Context context, String aUrl) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(aUrl);
        String lastSegment = uri.getLastPathSegment();

        Log.d(TAG, "lastPathSegment " + lastSegment);

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(aUrl));

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads folder if it is missing, before it is set as the request's
        // destination.
        folder.mkdirs();

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, md5(aUrl) + ".gzu");

        // The application context must be the Quasalor application class, or this cast throws
        // ClassCastException.
        Quasalor quasalor = (Quasalor) context.getApplicationContext();

        long taskId = downloadManager.enqueue(request);

        // Stores the enqueued id with its URL on the application object, so a later completed
        // download id can be matched back to its source.
        quasalor.addToPendingDownloads(taskId, aUrl);

        return taskId;
    }

    /**
     * With 0 recipes nothing happens. With more than 1, the cookbook opens filtered by universal
     * id. With exactly 1, that recipe opens by its database id in ViewRecipeActivity.
     */
    public static void openRecipeForItem(Activity activity, GenericItem aItem) {
        long recipeCount = countRecipesForItem(aItem.getUniversalId());
        if (recipeCount > 0) {
            if (recipeCount > 1) {
                Intent intent = new Intent(activity, CookbookActivity.class);
                intent.putExtra("universalId", aItem.getUniversalId());
                activity.startActivity(intent);
            } else {

                Recipe aRecipe = Recipe.findFirst(Recipe.class, "generic_item_id = ?", new String[]{String.valueOf(aItem.getUniversalId())}, null, "name");
                Intent intent = new Intent(activity, ViewRecipeActivity.class);
                intent.putExtra("id", aRecipe.getId());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The dialog is shown before the four choice views get their listeners, and each listener
     * receives the dialog. The URL and camera choices also get the ImageSourceListener, while the
     * gallery and color choices get only the activity and the dialog.
     */
    public static void showSelectMethodDialog(final Activity activity, final ImageSourceListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.select_method, null);

        View chooseGalleryChoice = dialogView.findViewById(R.id.chooseGalleryChoice);
        View takeAPictureChoice = dialogView.findViewById(R.id.takeAPictureChoice);
        View pickAColor = dialogView.findViewById(R.id.pickAColor);
        View urlChoice = dialogView.findViewById(R.id.urlChoice);

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(activity)
                .setTitle(activity.getString(R.string.choose_method));

        builder.setNegativeButton(R.string.close, new DismissClickListener());

        builder.setView(dialogView);

        final Dialog dialog = builder.create();
        dialog.show();

        urlChoice.setOnClickListener(new UrlDialogClickListener(activity, listener, dialog));

        pickAColor.setOnClickListener(new ColorPickerClickListener(activity, dialog));

        chooseGalleryChoice.setOnClickListener(new GalleryChoiceListener(activity, dialog));

        takeAPictureChoice.setOnClickListener(new CameraClickListener(activity, listener, dialog));

    }

    /**
     * The mask drops the alpha byte and %06X pads the result to six uppercase digits. For example,
     * 0xFF2196F3 becomes "#2196F3" and 0xFF0000FF becomes "#0000FF".
     */
    public static String formatColorHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Hashes the string's bytes in the platform default charset. Returns 32 lowercase hex
     * characters, or null when MD5 is not available.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing with 0x100 forces three hex digits, and the last two are kept. Byte 0x0A
                // becomes 0x10A, then "10a", then "0a", which keeps the leading zero.
                hexString.append(Integer.toHexString((0xFF & messageDigest[i]) | 0x100).substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Create a temporary JPEG file in the public pictures directory
     */
    static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile puts random characters between this prefix and ".jpg", so two calls in
        // the same second still get distinct files. The file is not deleted automatically.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Suppresses a request when a previous one is less than two minutes old. A request at time t
     * is stored. A second one at t+90s returns without an alarm, and one at t+150s schedules
     * again. computeAllRecipeScores resets the stamp to 0, so the next request always schedules.
     */
    public static void scheduleScoreComputation(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("app", Context.MODE_MULTI_PROCESS);
        long lastRequest = sharedPref.getLong("pending_score_request_v1", 0);

        if (lastRequest == 0 || (System.currentTimeMillis() - lastRequest) > 2 * DateUtils.MINUTE_IN_MILLIS) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("pending_score_request_v1", System.currentTimeMillis());
            editor.commit();

        } else {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ScoreComputationReceiver.class);
        // Request code 0 with flags 0 returns the existing PendingIntent when one matches.
        // AlarmManager.set then replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        // Fires one minute from now on the elapsed-realtime clock. This clock type does not wake a
        // sleeping device; the alarm is delivered when the device next wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DateUtils.MINUTE_IN_MILLIS, pendingIntent);

    }

    /**
     * Recomputes and saves every recipe synchronously. It then clears the pending marker, so
     * scheduleScoreComputation will accept the next request at once.
     */
    public static void computeAllRecipeScores(Context context) {
        Iterator<Recipe> recipeIterator = Recipe.findAll(Recipe.class);

        while (recipeIterator.hasNext()) {
            Recipe aRecipe = recipeIterator.next();
            aRecipe.calculateScore();
            aRecipe.save();
        }

        SharedPreferences sharedPref = context.getSharedPreferences("app", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("pending_score_request_v1", 0);
        editor.commit();
    }

    /**
     * Builds a Graph "me" request with the current access token and an empty parameters bundle, so
     * no explicit fields are requested. executeAsync returns at once, and FacebookProfileCallback
     * gets the response together with the ParseUser.
     */
    public static void fetchFacebookProfile(ParseUser aParseUser) {

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new FacebookProfileCallback(aParseUser));

        Bundle parameters = new Bundle();

        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Adds a single unit.
     */
    public static CartItem addToCart(GenericItem aItem, String currentName) {
        return addToCartWithQuantity(aItem, currentName, 1);
    }

    /**
     * Matches by the item's local database id and uses only the first row found. An existing cart
     * item is just incremented, and quantity is applied only when a new item is created. A new
     * item takes its expiration days from the item's default shelf life and its purchase date from
     * now.
     */
    public static CartItem addToCartWithQuantity(GenericItem aItem, String currentName, int quantity) {
        List<CartItem> items = CartItem.find(CartItem.class, "generic_item_id = ?", Long.toString(aItem.getId()));
        CartItem cartItem;

        if (items.size() > 0) {
            cartItem = items.get(0);

            cartItem.increment();
            cartItem.save();

        } else {
            cartItem = new CartItem();
            cartItem.setGenericItemId(aItem.getId());
            cartItem.setProductName(currentName);
            cartItem.setMergeItem(true);
            cartItem.setExpirationDays(aItem.getDefaultShelfLife());
            cartItem.setQty(quantity);
            cartItem.setPurchaseDate(System.currentTimeMillis());

            cartItem.save();
        }
        return cartItem;
    }

    public static long countInventory() {
        return Inventory.count(Inventory.class);
    }

    /**
     * Returns the same rows that countExpiringInventory counts, and createItemCards uses this list
     * to create expiring-item cards.
     */
    public static List<Inventory> getExpiringInventory(Context context) {
        long now = System.currentTimeMillis();
        // The window is strictly after now and before now plus the expiring-days setting, and
        // expiration_date 0 means unset and is excluded. INTERVAL_DAY is a long, so the product
        // stays a long: 5 days is 432,000,000 ms, while an int would overflow past about 24 days.
        String whereClause = "qty > 0 AND expiration_date > 0 AND expiration_date > " + now + " AND expiration_date < " + (now + (AlarmManager.INTERVAL_DAY * QuasalorUtils.getExpiringDays(context)));
        // The values are inlined into the clause, so no argument array is passed.
        return Inventory.find(Inventory.class, whereClause, null);
    }

    public static long countExpiringInventory(Context context) {
        long now = System.currentTimeMillis();
        // This window must stay identical to the one in getExpiringInventory, so that counts match
        // the listed rows.
        String whereClause = "qty > 0 AND expiration_date > 0 AND expiration_date > " + now + " AND expiration_date < " + (now + (AlarmManager.INTERVAL_DAY * QuasalorUtils.getExpiringDays(context)));

        return Inventory.count(Inventory.class, whereClause, null);
    }

    public static long sumQtyForItem(long genericItemId) {
        // Sums qty over every inventory row for the item, whichever storage location holds it.
        return Inventory.rawQueryForLong("SELECT SUM(qty) FROM inventory where generic_item_id = ?", new String[]{Long.toString(genericItemId)});
    }

    public static long countRecipesForItem(String universalId) {
        // Recipes reference items by the universal id string, while inventory and cart use the
        // local numeric id.
        return Recipe.rawQueryForLong("SELECT count(*) FROM recipe where generic_item_id = ?", new String[]{universalId});
    }

    /**
     * Counts rows regardless of qty, so a row with qty 0 still returns true.
     */
    public static boolean hasInventoryForItem(long genericItemId) {
        long count = Inventory.rawQueryForLong("SELECT count(*) FROM inventory where generic_item_id = ?", new String[]{Long.toString(genericItemId)});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts on CartCountTask and hands the result to the callback, not to the caller.
     */
    public static void countCartItemsAsync(CountCallback callback) {
        new CartCountTask(callback).execute();
    }

    public static long sumCartQtyForItem(long genericItemId) {
        // The raw SQL targets cart_item; Inventory only supplies the query helper.
        return Inventory.rawQueryForLong("SELECT SUM(QTY) FROM cart_item where generic_item_id = ? ", new String[]{Long.toString(genericItemId)});
    }

    public static void sumCartQtyForItemAsync(long itemId, CountCallback callback) {
        new CartQtySumTask(itemId, callback).execute();
    }


    public static long countExpiredInventory() {
        long now = System.currentTimeMillis();
        // Column names in SQLite are case-insensitive, so expiration_Date is the same column as
        // expiration_date. Rows with no date set (0) and rows with no stock are left out.
        String whereClause = "qty > 0 AND expiration_date > 0 AND expiration_Date < " + now;
        return Inventory.count(Inventory.class, whereClause, null);
    }

    /**
     * Returns true only on the first call ever, because that call flips the flag to false before
     * returning. A second check during the same first launch already returns false.
     */
    public static boolean isFirstLaunch(StartActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS);
        boolean initial = sharedPref.getBoolean("initial", true);

        if (initial) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("initial", false);
            editor.commit();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Converts using the display density; for example, 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // handled as offline.
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected();
    }

    public static long countOutOfStock() {
        // Counts rows with qty 0, including rows that have an expiration date.
        return Inventory.count(Inventory.class, "qty = 0", null);
    }

    public static boolean isUrl(String aPath) {
        if (aPath.startsWith("http://") || aPath.startsWith("https://") || aPath.startsWith("file://")) {
            return true;
        }
        return false;
    }

    public static void showQuantityDialog(Activity activity, final Inventory aItem, final SimpleCallback aCallback) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(activity);

        builder.setTitle(activity.getString(R.string.update_qty));

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.quantity_update_dialog, null);

        final NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
        // The picker spans 0 to 100, and the current quantity is cast to int to preselect it.
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(0);
        numberPicker.setValue((int) aItem.getQty());

        builder.setView(dialogView);
        // QuantityDialogListener receives the item, the picker and the callback, and reads the
        // chosen value when Update is pressed.
        builder.setPositiveButton(activity.getString(R.string.update), new QuantityDialogListener(aItem, numberPicker, activity, aCallback));

        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener());

        builder.show();
    }

    public static void scheduleExpirationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, FoodExpirationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // Wakes the device every twelve hours, first twelve hours from now. Calling it again
        // replaces the alarm for this PendingIntent, which pushes the next firing twelve hours
        // out.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }

    /**
     * Builds the inventory list from the filter codes in filters: 1 expiring within five days, 2
     * expired, 3 out of stock, 4 no expiration set, 6 in the storage location named by the
     * bundle's "storage" key. Sort mode 5 orders by name first; otherwise the soonest expiration
     * comes first.
     */
    public static ArrayList<Inventory> queryInventory(ArrayList<Integer> filters, ArrayList<String> genericItemIds, String searchTerm, int sortMode, Bundle bundle) {
        ArrayList<Inventory> list = new ArrayList<>();
        ArrayList<String> whereClauses = new ArrayList<>();

        // The expiring-soon upper bound is a fixed five days ahead and does not read the
        // expiring-days setting.
        long now = System.currentTimeMillis();
        long expiringSoonLimit = now + AlarmManager.INTERVAL_DAY * 5;
        // Unset expirations are stored as 0, so under ASC they sort ahead of every real date.
        String orderByStatement = "expiration_date ASC, instance_name";

        // Each selected filter adds one parenthesized clause, and the clauses are later joined
        // with OR. Choosing 2 and 3 lists items that are expired or out of stock.
        if (filters != null) {
            // Expired
            if (filters.contains(2)) {
                whereClauses.add("(expiration_date < " + now + " AND expiration_date > 0)");
            }

            // Out of Stock
            if (filters.contains(3)) {
                whereClauses.add("(qty = 0)");
            }

            // Expiring Soon
            if (filters.contains(1)) {
                whereClauses.add("(expiration_date > " + now + " AND expiration_date < " + expiringSoonLimit + ")");
            }

            // Unspecified Expiration
            if (filters.contains(4)) {
                whereClauses.add("(expiration_date = 0 AND qty > 0)");
            }

            if (filters.contains(6)) {
                // Filter 6 needs a bundle with a "storage" key naming an existing location; the
                // first location with that name is used.
                StorageLocation location = StorageLocation.findFirst(StorageLocation.class, "name = ?", new String[]{bundle.getString("storage")});
                whereClauses.add("( location_id = " + location.getId() + ")");
            }
        }

        if (sortMode == 5) {
            orderByStatement = "instance_name, expiration_date ASC";
        }

        ArrayList<String> globalWC = new ArrayList<>();

        if (genericItemIds != null && genericItemIds.size() > 0) {
            // The ids are joined as given into an IN list. The ids "4" and "7" yield
            // "generic_item_id IN ( 4,7)".
            globalWC.add("generic_item_id IN ( " + org.apache.commons.lang3.StringUtils.join(genericItemIds, ",") + ")");
        }

        Iterator<Inventory> iterator;
        // With a search term, the term is wrapped as "%term%", so "milk" matches any name
        // containing it. The item-id condition, the LIKE and the OR-ed filter group are all AND-ed
        // into one full SELECT, because findWithQueryAsIterator takes a raw query.
        if (searchTerm != null && !searchTerm.equals("")) {
            globalWC.add("instance_name LIKE ?");

            if (whereClauses.size() > 0) {
                globalWC.add("(" + org.apache.commons.lang3.StringUtils.join(whereClauses, " OR ") + ")");
            }

            String query = "select * from inventory where " + org.apache.commons.lang3.StringUtils.join(globalWC, " AND ") + " ORDER BY " + orderByStatement;

            iterator = Inventory.findWithQueryAsIterator(Inventory.class, query, "%" + searchTerm + "%");


        } else {

            String condition;

            // With no item ids, the condition is just the OR-ed filters. With ids and filters 2
            // and 3, it becomes "generic_item_id IN (...) AND ((expired clause) OR (qty = 0))".
            if (globalWC.size() == 0) {
                condition = org.apache.commons.lang3.StringUtils.join(whereClauses, " OR ");
            } else {
                if (whereClauses.size() > 0) {
                    globalWC.add("(" + org.apache.commons.lang3.StringUtils.join(whereClauses, " OR ") + ")");
                }

                condition = org.apache.commons.lang3.StringUtils.join(globalWC, " AND ");
            }

            iterator = Inventory.findAsIterator(Inventory.class, condition, null, null, orderByStatement, null);
        }


        // Copies the iterator into a list, so callers get the whole result at once.
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list;
    }

    public static ArrayList<Long> searchItemIds(String str) {
        ArrayList<Long> ids = new ArrayList<>();

        // Returns ids of items whose names contain the string, in name order. Any % or _ in the
        // input acts as a LIKE wildcard.
        String query = "SELECT id from generic_item WHERE name like ? ORDER by name";
        String searchPattern = "%" + str + "%";
        Iterator<GenericItem> items = GenericItem.findWithQueryAsIterator(GenericItem.class, query, searchPattern);

        while (items.hasNext()) {
            ids.add(items.next().getId());
        }
        return ids;
    }

    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Prefers the SIM's country and falls back to the network's country only when the SIM
        // value is null.
        String countryId = telephonyManager.getSimCountryIso();

        if (countryId == null) {
            // fall back to the network country
            countryId = telephonyManager.getNetworkCountryIso();
        }
        return countryId;
    }

    /**
     * Decodes with the default charset and ends every line with "\n". "\r\n" endings therefore
     * become "\n", and a last line without a terminator gains one. Closing the reader also closes
     * the given stream.
     */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String line = null;

        while ((line = reader.readLine()) != null) {
            out.append(line).append("\n");
        }

        reader.close();
        return out.toString();
    }

    public static boolean getSettingBoolean(Context context, String pref, boolean defValue) {

        // "Settings" with a capital S is a different file from the lowercase "settings" used by
        // the expiring-days setting, because preference file names are case-sensitive.
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        return sharedPref.getBoolean(pref, defValue);
    }

    public static void setSettingBoolean(Context context, String pref, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(pref, value);
        editor.commit();
    }

    public static void enableAutoShare(Context aContext) {
        // Sets the AUTOSHARE key in the same "Settings" file that getSettingBoolean reads.
        setSettingBoolean(aContext, "AUTOSHARE", true);
    }

    public static long countMissingExpiration() {
        // Uses the same condition as filter 4 in queryInventory: in stock with no expiration set.
        return Inventory.count(Inventory.class, "expiration_date = 0 AND qty > 0", null);
    }

    /**
     * Creates at most one type-2 card while in-stock items lack an expiration date. It does not
     * remove that card once the condition clears.
     */
    public static void generateMissingExpirationCard() {
        Log.d(TAG, "generateCardForMissingExpiration");

        if (QuasalorUtils.countMissingExpiration() > 0) {
            Log.d(TAG, "has no expiration set. Checking for cards");

            // generate card for missing expiration date
            long existingCards = Cards.count(Cards.class, "card_type = 2", null);
            if (existingCards == 0) {
                Log.d(TAG, "Adding card");
                Cards aCard = new Cards();
                aCard.setCardType(2);
                aCard.save();
            } else {
                Log.d(TAG, "card already exists");
            }
        } else {
            Log.d(TAG, "no missing expiration");
        }
    }

    public static void ensureDefaultCard(Context aContext) {
        // Saves a type-3 card only when none exists, so repeated calls keep exactly one.
        long existingCards = Cards.count(Cards.class, "card_type = ?", new String[]{String.valueOf(3)});
        if (existingCards == 0) {
            Cards aCard = new Cards();
            aCard.setCardType(3);
            aCard.save();
        }
    }

    /**
     * Creates one type-1 card for each expiring inventory row that has none yet. The check on
     * item_id and card_type stops repeated runs from adding duplicates.
     */
    public static void createItemCards(Context aContext) {
        List<Inventory> expiringItems = QuasalorUtils.getExpiringInventory(aContext);

        for (Inventory anInventory : expiringItems) {
            long existing = Cards.count(Cards.class, "item_id = ? AND card_type = ?", new String[]{String.valueOf(anInventory.getId()), String.valueOf(1)});
            if (existing == 0) {
                Cards aCard = new Cards();
                aCard.setCardType(1);
                aCard.setItemId(anInventory.getId());
                aCard.save();
            }
        }
    }

    public static boolean isFacebookLoginSkipped(Context aContext) {
        // Defaults to false, so the login counts as not skipped until setFacebookLoginSkip stores
        // true.
        SharedPreferences sharedPref = aContext.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        return sharedPref.getBoolean("facebook_login_skip", false);
    }

    public static void setFacebookLoginSkip(Context aContext, boolean value) {
        SharedPreferences sharedPref = aContext.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("facebook_login_skip", value);
        editor.commit();
    }

    public static long countRecipeIngredients(String universalId) {
        // Matches the ingredient's generic_item_id against the universal id string, as
        // countRecipesForItem does.
        return RecipeIngredient.rawQueryForLong("select count(*) from recipe_ingredient where generic_item_id = ?", new String[]{universalId});
    }

    public static long countRecipes() {
        return Recipe.rawQueryForLong("select count(*) from recipe", null);
    }

    public static boolean isNfcNoticeShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
        // The "flags" file defaults to false here, so the notice counts as unshown until
        // markNfcNoticeShown runs.
        return prefs.getBoolean("nfc_notice_shown", false);
    }

    public static void markNfcNoticeShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("nfc_notice_shown", true);
        edit.commit();
    }

    public static boolean shouldShowInitialRecipes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
        // Defaults to true, so initial recipes are offered until clearInitialRecipeFlag stores
        // false.
        return prefs.getBoolean("is_initial_recipe_v2", true);
    }

    public static void clearInitialRecipeFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_initial_recipe_v2", false).commit();
    }

    /**
     * Any key in the "Settings" file defaults to false. markSettingSet can only set a key to true,
     * and getSettingBoolean and setSettingBoolean read and write the same keys.
     */
    public static boolean isSettingSet(Context context, String flag) {
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        return sharedPref.getBoolean(flag, false);
    }

    public static void markSettingSet(Context context, String flag) {
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(flag, true);
        editor.commit();
    }

    public static long getLastSyncTime(Context aContext) {
        SharedPreferences sharedPref = aContext.getSharedPreferences("admin", Context.MODE_MULTI_PROCESS);
        // When no sync has been recorded, a fixed default millisecond timestamp is used as the
        // lower bound for the first sync.
        return sharedPref.getLong("last_sync_time", 1426809600000L);
    }

    public static void setLastSyncTime(Context aContext, long syncTime) {
        SharedPreferences sharedPref = aContext.getSharedPreferences("admin", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("last_sync_time", syncTime);
        editor.commit();
    }

    /**
     * Parse find() blocks on the network, so this method must run off the main thread. It returns
     * immediately when offline.
     */
    public static void syncGenericItemsFromParse(Context aContext) {
        if (!QuasalorUtils.isNetworkConnected(aContext)) {
            return;
        }
        long lastSyncTime = QuasalorUtils.getLastSyncTime(aContext);

        boolean hasNext = false;
        try {
            int offset = 0;

            do {

                // fetch items updated since the last sync, one page at a time
                ParseQuery<ParseObject> query = new ParseQuery<>("PGenericItem");
                query.whereGreaterThan("updatedAt", new Date(lastSyncTime));
                // Fetches pages of 1000 by advancing the skip offset. With 2500 updated objects,
                // three pages of 1000, 1000 and 500 are read, and the short page ends the loop. If
                // the count is an exact multiple of 1000, one extra empty page is fetched.
                query.setLimit(1000);
                query.setSkip(offset);

                List<ParseObject> parseObjectList = query.find();

                Log.d(TAG, "Syncing " + parseObjectList.size() + " new items");

                hasNext = parseObjectList.size() >= 1000;

                offset = offset + 1000;

                for (ParseObject parseObject : parseObjectList) {
                    GenericItem item = GenericItem.fromParseObject(parseObject);
                    Log.d(TAG, "saving " + item.getName());
                    GenericItem found = GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{item.getUniversalId()});


                    // Items already present by universal id are skipped, so server-side changes to
                    // existing items are not applied here. Items saved before a failure stay
                    // saved, and this check skips them on the retry.
                    if (found == null) {
                        item.save();
                        item.setOtherNames(parseObject.getList("other_names"));
                    }
                }

            } while (hasNext);

        } catch (ParseException e) {
            e.printStackTrace();
            // The sync time stays, so the next sync fetches what this one missed.
            return;
        }

        // The sync time is set to the device clock only after every page succeeds.
        QuasalorUtils.setLastSyncTime(aContext, System.currentTimeMillis());
    }

    /**
     * Returns the recipe only when exactly one matches. With several, it starts the cookbook for
     * result with request code 14 and returns null, and the choice arrives through
     * onActivityResult. With none, it also returns null.
     */
    public static Recipe getRecipeForIncorporate(Activity activity, GenericItem aIngredient, long aInventoryId) {

        long recipeCount = countRecipesForItem(aIngredient.getUniversalId());
        Recipe selectedRecipe = null;

        if (recipeCount > 0) {

            if (recipeCount > 1) {
                Intent intent = new Intent(activity, CookbookActivity.class);
                intent.putExtra("incorporate", true);
                intent.putExtra("target", aInventoryId);
                intent.putExtra("universalId", aIngredient.getUniversalId());
                activity.startActivityForResult(intent, 14);

            } else {
                selectedRecipe = Recipe.findFirst(Recipe.class, "generic_item_id = ?", new String[]{String.valueOf(aIngredient.getUniversalId())}, null, "name");
            }


        }
        return selectedRecipe;
    }

    public static Bundle getRecipeIngredientStates(Context context, long recipeId) {

        SharedPreferences sharedPref = context.getSharedPreferences("recipe_states", Context.MODE_PRIVATE);

        // The string set "ingredients_<recipeId>" lists ingredient keys, and each key's long value
        // is stored under "sub_recipe_<key>". A key with no stored value reads back as 0. Returns
        // null when nothing was saved for the recipe.
        Set<String> stringSet = sharedPref.getStringSet("ingredients_" + recipeId, null);
        Bundle bundle = null;

        if (stringSet != null) {
            bundle = new Bundle();
            for (String subRecipe : stringSet) {
                bundle.putLong(subRecipe, sharedPref.getLong("sub_recipe_" + subRecipe, 0));
            }

        }

        return bundle;
    }

    public static void saveRecipeIngredientStates(Context context, Long recipeId, Bundle bundle) {
        SharedPreferences sharedPref = context.getSharedPreferences("recipe_states", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // clear() erases the whole "recipe_states" file first, so saving for one recipe discards
        // the saved state of every other recipe.
        editor.clear();

        Set<String> subRecipes = new HashSet<>();

        for (String key : bundle.keySet()) {
            subRecipes.add(key);

            // These value keys carry no recipe id, so the same ingredient key in two recipes would
            // share one value.
            editor.putLong("sub_recipe_" + key, bundle.getLong(key));
        }

        editor.putStringSet("ingredients_" + recipeId, subRecipes);
        editor.commit();
    }

    public static void removeSubRecipeState(Context context, Bundle selectedSubRecipe, long recipeId, long ingredientId) {
        SharedPreferences sharedPref = context.getSharedPreferences("recipe_states", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Set<String> stringSet = sharedPref.getStringSet("ingredients_" + recipeId, null);
        if (stringSet != null) {
            editor.remove("sub_recipe_" + ingredientId);
            // copy, since the set returned by the preferences must not be modified
            stringSet = new HashSet<>(stringSet);
            stringSet.remove(String.valueOf(ingredientId));
            editor.putStringSet("ingredients_" + recipeId, stringSet);
        }
        // Removes the ingredient from the caller's bundle even when nothing was stored for the
        // recipe.
        selectedSubRecipe.remove(String.valueOf(ingredientId));
        editor.commit();
    }

    public static void clearRecipeStates(Context context, long recipeId) {
        SharedPreferences sharedPref = context.getSharedPreferences("recipe_states", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        Set<String> stringSet = sharedPref.getStringSet("ingredients_" + recipeId, null);

        // Each listed "sub_recipe_" key is removed before the set itself, because the set is the
        // only record of which value keys belong to this recipe.
        if (stringSet != null) {
            Iterator<String> iterator = stringSet.iterator();

            while (iterator.hasNext()) {
                String id = iterator.next();
                editor.remove("sub_recipe_" + id);
            }
        }

        editor.remove("ingredients_" + recipeId);
        editor.commit();
    }

    public static ArrayList<ShoppingList> getAllShoppingLists() {

        ArrayList<ShoppingList> list = new ArrayList<ShoppingList>();

        // Loads every shopping list into memory in the order findAll returns them.
        Iterator<ShoppingList> iterator = ShoppingList.findAll(ShoppingList.class);

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list;
    }

    public static long countShoppingListItemsForItem(Long aGenericItemId) {
        // Counts shopping list items that reference this local generic item id, across all lists.
        return ShoppingListItem.count(ShoppingListItem.class, "generic_item_id = ?", new String[]{String.valueOf(aGenericItemId)});
    }

    /**
     * Saves three locations, each with a background and a text color. Each call saves new rows
     * without checking for existing ones, and filter 6 in queryInventory uses the first location
     * whose name matches.
     */
    public static void createDefaultStorageLocations(StartActivity activity) {
        StorageLocation freezer = new StorageLocation("freezer", "#2196F3", "#FFFFFF");
        freezer.save();

        StorageLocation chiller = new StorageLocation("chiller", "#BBDEFB", "#000000");
        chiller.save();

        StorageLocation pantry = new StorageLocation("pantry", "#4CAF50", "#FFFFFF");
        pantry.save();
    }

    public static boolean hasSeenItemShareNotice(Context context) {
        SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads from the "user" file and defaults to false until markItemShareNoticeSeen stores
        // true.
        return userPreferences.getBoolean("item_share_notice", false);
    }

    public static void markItemShareNoticeSeen(Context context) {
        SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userPreferences.edit();
        edit.putBoolean("item_share_notice", true);
        edit.commit();
    }
}
