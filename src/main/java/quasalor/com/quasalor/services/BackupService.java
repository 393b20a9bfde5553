/*
 * Exports the app's data on an IntentService worker thread, either as a CSV of inventory rows or
 * as a zipped folder of JSON files and images. onHandleIntent chooses by the "mode" extra: null,
 * "definitions_only" and "full" go to runBackup, "csv_format" goes to exportCsv, and any other
 * value does nothing. runBackup stages meta.json, data files and an images subfolder in the cache
 * directory, zips them into the target folder as .gzr or .gzu, then deletes the staging folder.
 * Outcomes leave as BACKUP_COMPLETE or BACKUP_ERROR intents through a BroadcastSender, and
 * duplicateRecipe reuses recipeToJson to clone a recipe without touching files.
 */
package quasalor.com.quasalor.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.opencsv.CSVWriter;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import quasalor.com.quasalor.helpers.ZipUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ItemLog;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.RecipePage;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.StorageLocation;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupService extends IntentService {

    private static final String TAG = BackupService.class.getName();

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public BackupService() {
        super("Backup Service");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String mode = intent.getStringExtra("mode");
            // A null mode reaches runBackup, which treats it as "full"; a "recipe" extra there
            // overrides any of these three modes.
            if(mode == null || mode.equals("definitions_only") || mode.equals("full")) {
                runBackup(getApplicationContext(), intent, new ArchiveBackupBroadcaster(this));
            } else if (mode.equals("csv_format")) {
                exportCsv(getApplication(), intent, new CsvExportBroadcaster(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Intent errorIntent = new Intent("quasalor.com.quasalor.BACKUP_ERROR");
            errorIntent.putExtra("message", e.getMessage());
            sendBroadcast(errorIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            Intent errorIntent = new Intent("quasalor.com.quasalor.BACKUP_ERROR");
            errorIntent.putExtra("message", e.getMessage());
            sendBroadcast(errorIntent);
        }
    }

    /**
     * Writes one CSV row per inventory item to <filename>.csv in the target folder, or in the
     * app's external "backups" folder when no target extra is given, and broadcasts the file path
     * on success.
     */
    private void exportCsv(Context applicationContext, Intent intent, BroadcastSender broadcaster) {
        Log.d(TAG, "starting backup ...");
        String target = intent.getStringExtra("target");
        String filename  = intent.getStringExtra("filename");

        File outDir;
        if(target != null) {
            outDir = new File(target);
        } else {
            outDir = applicationContext.getExternalFilesDir("backups");
        }

        try {
            String outputFileName = outDir.getCanonicalPath() + File.separator + filename + ".csv";
            File outputFile = new File(outputFileName);
            CSVWriter csvWriter = new CSVWriter(new FileWriter(outputFile));

            // The column order here must match the row array built in the loop below.
            csvWriter.writeNext(new String[]{
                "id", "item_id", "Item Name", "Item Type", "location", "Date Created", "Expiraton Date", "qty"
            });

            Iterator<Inventory> items = Inventory.findAll(Inventory.class);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            while(items.hasNext()) {
                // id, item_id, Item Name, Item Type, location, Date Created, Expiraton Date, qty.
                Inventory inventory = items.next();
                String locationName = "";
                // An item whose location id matches no stored location gets an empty location
                // cell.
                StorageLocation storageLocation = StorageLocation.findById(StorageLocation.class, inventory.getLocationId());
                if(storageLocation != null) {
                    locationName = storageLocation.getName();
                }

                // An expiration of 0 marks an item with no expiration date; it is blanked after
                // formatting so the cell is empty instead of showing the epoch date.
                String expirationDate = dateFormat.format(inventory.getExpirationDate());
                if(inventory.getExpirationDate() == 0) {
                    expirationDate = "";
                }

                String[] row = {
                        String.valueOf(inventory.getId()),
                        inventory.getGenericItem().getUniversalId(),
                        inventory.getName(),
                        inventory.getGenericItem().getName(),
                        locationName,
                        dateFormat.format(inventory.getDateAdded()),
                        expirationDate,
                        String.valueOf(inventory.getQty())
                };
                csvWriter.writeNext(row);
            }
            // Closing flushes the buffered rows, so the completion broadcast goes out only after
            // the file is fully written.
            csvWriter.close();
            Intent completedIntent = new Intent("quasalor.com.quasalor.BACKUP_COMPLETE");
            completedIntent.putExtra("filename", outputFileName);
            broadcaster.broadcastComplete(completedIntent);
        } catch (IOException e) {
            // Any IOException, from opening the file onward, ends the export with a fixed error
            // message instead of a completion broadcast.
            e.printStackTrace();
            Intent errorIntent = new Intent("quasalor.com.quasalor.BACKUP_ERROR");
            errorIntent.putExtra("message", "Unable to save CSV file to target location.");
            broadcaster.broadcastError(errorIntent);
        }

    }

    /**
     * Public and static so callers other than this service can run a backup with their own
     * BroadcastSender. Returns the archive path, or null when the target folder is not writable or
     * zipping fails. IOException from path resolution and any JSONException propagate to the
     * caller.
     */
    public static String runBackup(Context context, Intent intent, BroadcastSender broadcaster) throws IOException, JSONException {
        String outputFileName = null;
        String filename = intent.getStringExtra("filename");
        String type = intent.getStringExtra("mode");
        String target = intent.getStringExtra("target");
        String recipeUid = intent.getStringExtra("recipe");
        String notes = intent.getStringExtra("notes");

        // Exporting one recipe takes precedence over whatever mode was passed.
        if(recipeUid != null) {
            type = "recipe";
        }

        if(type == null) {
            type = "full";
        }

        Log.d(TAG, "starting backup ...");
        File outDir;

        if(target != null) {
            outDir = new File(target);
        } else {
            outDir = context.getExternalFilesDir("backups");
        }

        // Files are staged under the cache directory; only the finished archive is written to
        // outDir.
        File tempDir = context.getCacheDir();

        // When the target cannot be written, nothing is staged, only an error is broadcast, and
        // null is returned.
        if(!outDir.canWrite()) {
            Intent errorIntent = new Intent("quasalor.com.quasalor.BACKUP_ERROR");
            errorIntent.putExtra("message", "Directory " + filename + " is not writable");
            broadcaster.broadcastError(errorIntent);
        } else {
            String targetDirName = tempDir.getCanonicalPath() + File.separator + filename;
            Log.d(TAG, "creating temp directory at " + targetDirName);

            File targetDir = new File(targetDirName);
            // Leftovers from an earlier run with the same filename are cleared so they do not end
            // up in this archive.
            if(targetDir.exists()) {
                new DirectoryCleaner(targetDir).deleteContents();
            }
            targetDir.mkdirs();

            // Copied images land here, and the JSON refers to them by paths starting with "images"
            // relative to the archive root.
            File imageDir = new File(targetDirName + File.separator + "images");
            imageDir.mkdirs();

            JSONObject metaJson = new JSONObject();
            // The version, build type and flavor are written as the same fixed values for every
            // archive, alongside the creation time in epoch milliseconds and the resolved type.
            metaJson.put("timestamp", System.currentTimeMillis());
            metaJson.put("backup_version", 26);
            metaJson.put("build_type", "release");
            metaJson.put("flavor", "prod");
            metaJson.put("type", type);

            if(!TextUtils.isEmpty(notes)) {
                metaJson.put("notes", notes);
            }

            Recipe mainRecipe = null;
            if(recipeUid != null) {
                // A recipe export also records which recipe is the main one and copies its title,
                // author, description and image URL into the metadata.
                metaJson.put("main_recipe", recipeUid);

                mainRecipe = Recipe.findFirst(Recipe.class, "universal_id = ?", String.valueOf(recipeUid));

                metaJson.put("title", mainRecipe.getName());
                metaJson.put("author", mainRecipe.getAuthor());
                metaJson.put("description", mainRecipe.getDescription());
                metaJson.put("image_url", mainRecipe.getImageUrl());
            }

            // meta.json is written for every type, before any data file.
            writeJsonObject(targetDirName + File.separator + "meta.json", metaJson);

            // A recipe export bundles the main recipe, the generic items of its ingredients, and
            // every stored recipe whose generic_item_id is one of those ingredients; the sets drop
            // duplicates by universal id while the lists keep first-seen order. Only the main
            // recipe's ingredients are walked, so ingredients of the recipes pulled in are not
            // added. For example, ingredients A and B plus a stored recipe R that produces A give
            // items A and B and recipes main and R.
            if(type.equals("recipe")) {
                HashSet<String> ingredientUIDSet = new HashSet<>();
                HashSet<String> recipeUIDSet = new HashSet<>();

                ArrayList<GenericItem> ingredientList = new ArrayList<>();
                ArrayList<Recipe> recipeList = new ArrayList<>();

                recipeUIDSet.add(mainRecipe.getUniversalId());
                recipeList.add(mainRecipe);

                // Add the ingredients first
                for(RecipeIngredient ingredient : mainRecipe.getIngredients()) {
                    GenericItem ingItem = ingredient.getGenericItem();
                    if(!ingredientUIDSet.contains(ingItem.getUniversalId())) {
                        ingredientUIDSet.add(ingItem.getUniversalId());
                        ingredientList.add(ingredient.getGenericItem());
                    }

                    // Now check to see if other recipes depend on this ingredient.
                    Iterator<Recipe> recipes = Recipe.find(Recipe.class, "generic_item_id = ?", ingItem.getUniversalId()).iterator();
                    while(recipes.hasNext()) {
                        Recipe recipe = recipes.next();
                        if(!recipeUIDSet.contains(recipe.getUniversalId())) {
                            recipeUIDSet.add(recipe.getUniversalId());
                            recipeList.add(recipe);
                        }
                    }
                }
                // The item the main recipe itself produces is added too, unless it is already
                // among the ingredients or its id is empty.
                if(!ingredientUIDSet.contains(mainRecipe.getGenericItemId()) && !TextUtils.isEmpty(mainRecipe.getGenericItemId())) {
                    ingredientList.add(GenericItem.findFirst(GenericItem.class, "universal_id = ?", mainRecipe.getGenericItemId()));
                }
                // Writes items.json and recipes.json; images for both go into imageDir.
                writeGenericItems(context, targetDirName, imageDir, ingredientList.iterator());
                writeRecipes(context, targetDirName, imageDir, recipeList.iterator());
            } else {
                // Only "full" adds shopping lists, inventory and the item log; "definitions_only"
                // goes straight to generic items, barcodes and recipes.
                if(type.equals("full")) {
                    // save the shopping lists
                    JSONArray shoppingListArray = new JSONArray();
                    Iterator<ShoppingList> shoppingLists = ShoppingList.findAll(ShoppingList.class);

                    while(shoppingLists.hasNext()) {
                        ShoppingList shoppingList = shoppingLists.next();
                        shoppingList.queryShoppingListItems();
                        JSONObject shoppingListJson = shoppingList.toJSON();
                        shoppingListArray.put(shoppingListJson);
                    }
                    writeJsonArray(targetDirName + File.separator + "shopping_lists.json", shoppingListArray);

                    // save the inventory
                    JSONArray inventoryArray = new JSONArray();
                    Iterator<Inventory> inventoryItems = Inventory.findAll(Inventory.class);
                    while(inventoryItems.hasNext()) {
                        Inventory inventory = inventoryItems.next();
                        JSONObject inventoryJson = new JSONObject();
                        // These keys, including "dated_added" exactly as written, form the archive
                        // format, so any reader must use the same names.
                        inventoryJson.put("universal_id", inventory.getUniversalId());
                        inventoryJson.put("name", inventory.getInstanceName());
                        inventoryJson.put("qty", inventory.getQty());
                        // Unlike the CSV export, an expiration of 0 is stored as 0 here.
                        inventoryJson.put("expiration", inventory.getExpirationDate());
                        inventoryJson.put("generic_item_id", inventory.getGenericItem().getUniversalId());
                        inventoryJson.put("dated_added", inventory.getDateAdded());
                        inventoryArray.put(inventoryJson);
                    }
                    writeJsonArray(targetDirName + File.separator + "inventory.json", inventoryArray);

                    // save transaction log
                    JSONArray logArray = new JSONArray();
                    Iterator<ItemLog> logs = ItemLog.findAll(ItemLog.class);
                    while(logs.hasNext()) {
                        ItemLog log = logs.next();
                        JSONObject logJson = new JSONObject();
                        logJson.put("inventory_uid", log.getInventoryUid());
                        logJson.put("type", log.getType());
                        logJson.put("qty", log.getQty());
                        logJson.put("timestamp", log.getTimestamp());
                        logJson.put("total_qty", log.getTotalQty());
                        logArray.put(logJson);
                    }
                    writeJsonArray(targetDirName + File.separator + "item_log.json", logArray);
                }
                // Save the generic items
                Iterator<GenericItem> genericItems = GenericItem.findAll(GenericItem.class, "name");

                writeGenericItems(context, targetDirName, imageDir, genericItems);
                // Save the Barcodes mapping

                JSONArray barcodeArray = new JSONArray();
                // Barcode mappings come only from the Parse local datastore, so no network call is
                // made for them.
                ParseQuery<ParseObject> barcodeQuery = new ParseQuery<>("Item").fromLocalDatastore();
                try {
                    Iterator<ParseObject> parseItems = barcodeQuery.find().iterator();

                    while(parseItems.hasNext()) {
                        ParseObject item = parseItems.next();
                        JSONObject barcodeJson = new JSONObject();
                        // Android's JSONObject.put removes the key when the value is null, so
                        // fields absent from a Parse object are simply missing from its entry.
                        barcodeJson.put("uuid", item.get("uuid"));
                        barcodeJson.put("name", item.get("name"));
                        barcodeJson.put("code", item.get("code"));
                        barcodeJson.put("country", item.get("country"));
                        barcodeJson.put("genericItem", item.get("genericItem"));
                        barcodeArray.put(barcodeJson);
                    }
                    writeJsonArray(targetDirName + File.separator + "barcodes.json", barcodeArray);
                } catch (ParseException e) {
                    // A Parse failure is only printed: barcodes.json is then left out and the
                    // backup goes on.
                    e.printStackTrace();
                }

                // Save the recipe list
                Iterator<Recipe> recipes = Recipe.findAll(Recipe.class, "name");

                writeRecipes(context, targetDirName, imageDir, recipes);
            }

            ZipUtils zipUtils = new ZipUtils();

            // Full backups get .gzr; definitions-only and single-recipe exports get .gzu.
            String extension = ".gzr";

            if(type.equals("definitions_only") || type.equals("recipe")) {
                extension = ".gzu";
            }

            outputFileName = outDir.getCanonicalPath() + File.separator + filename + extension;
            // On a failed zip, the return value is reset to null so the caller can tell the
            // archive was not made.
            if(zipUtils.zipPath(targetDirName, outputFileName)) {
                Intent completedIntent = new Intent("quasalor.com.quasalor.BACKUP_COMPLETE");
                completedIntent.putExtra("filename", outputFileName);
                broadcaster.broadcastComplete(completedIntent);
            } else {
                Intent errorIntent = new Intent("quasalor.com.quasalor.BACKUP_ERROR");
                errorIntent.putExtra("message", "Unable to archive files to target location.");
                broadcaster.broadcastError(errorIntent);
                outputFileName = null;
            }

            // remove the temp directory; File.delete fails on a non-empty folder, so its contents
            // go first
            new DirectoryCleaner(targetDir).deleteContents();
            targetDir.delete();
        }

        return outputFileName;
    }

    /**
     * Serializes every recipe the iterator yields, copying their images into imageDir, and writes
     * them as one array to recipes.json.
     */
    private static void writeRecipes(Context context, String targetDirName, File imageDir, Iterator<Recipe> recipes) throws JSONException {
        // Export the recipes with their pages
        JSONArray recipeArray = new JSONArray();
        while(recipes.hasNext()) {
            recipeArray.put(recipeToJson(context, imageDir, recipes.next()));
        }
        writeJsonArray(targetDirName + File.separator + "recipes.json", recipeArray);
    }

    /**
     * Builds a JSON object keyed by universal id, so an item repeated in the iterator keeps only
     * its last entry, then writes it to items.json and returns the same object.
     */
    private static JSONObject writeGenericItems(Context context, String targetDirName, File imageDir, Iterator<GenericItem> genericItems) throws JSONException {
        JSONObject itemMap = new JSONObject();

        while(genericItems.hasNext()) {
            GenericItem genericItem = genericItems.next();
            JSONObject genericItemJson = new JSONObject();
            genericItemJson.put("universal_id", genericItem.getUniversalId());
            genericItemJson.put("name", genericItem.getName());
            genericItemJson.put("is_long_shelf_life", genericItem.isLongShelfLife());
            genericItemJson.put("default_shelf_life", genericItem.getDefaultShelfLife());
            genericItemJson.put("background_color", genericItem.getBackgroundColor());
            genericItemJson.put("foreground_color", genericItem.getForeGroundColor());
            genericItemJson.put("image_attribution", genericItem.getImageAttribution());
            genericItemJson.put("light_icons", genericItem.isUseLightIcons());

            JSONArray otherNamesArray = new JSONArray();

            for(String otherName : genericItem.otherNames()) {
                otherNamesArray.put(otherName);
            }
            genericItemJson.put("other_names", otherNamesArray);

            if(genericItem.getImageUrl() != null) {
                if(genericItem.getImageUrl().startsWith("assets://")) {
                    genericItemJson.put("image_url", genericItem.getImageUrl());
                } else {
                    String baseImageFileName = genericItem.getUniversalId();

                    String imageFileName = saveImage(context, imageDir + File.separator + baseImageFileName, genericItem.getImageUrl());

                    if(imageFileName != null) {
                        genericItemJson.put("image_url", "images" + File.separator + ZipUtils.getFileName(imageFileName));
                    } else {
                        genericItemJson.put("image_url", JSONObject.NULL);
                    }
                }
            }
            itemMap.put(genericItem.getUniversalId(), genericItemJson);
        }
        writeJsonObject(targetDirName + File.separator + "items.json", itemMap);
        return itemMap;
    }

    /**
     * Convert a recipe and its pages to JSON, copying the images into imageDir when it is given
     * @param recipe the recipe
     * @return a JSON object representing the recipe
     * */
    private static JSONObject recipeToJson(Context context, File imageDir, Recipe recipe) throws JSONException {

        // Starts from the recipe's own JSON and adds a "pages" array plus cover_url. A null
        // imageDir means no files are touched and every image URL is kept verbatim; otherwise page
        // and cover images follow the same three cases as generic items, named by page and recipe
        // universal id.
        JSONObject recipeJson = recipe.toJson();
        JSONArray steps = new JSONArray();

        for (RecipePage page : recipe.getPages()) {
            JSONObject pageJson = page.toJson();
            if(page.getImageUrl() != null) {
                if(imageDir != null) {
                    if(page.getImageUrl().startsWith("assets://")) {
                        pageJson.put("image_url", page.getImageUrl());
                    } else {
                        String baseImageFileName = page.getUniversalId();

                        String imageFileName = saveImage(context, imageDir + File.separator + baseImageFileName, page.getImageUrl());

                        if(imageFileName != null) {
                            pageJson.put("image_url", "images" + File.separator + ZipUtils.getFileName(imageFileName));
                        } else {
                            pageJson.put("image_url", JSONObject.NULL);
                        }
                    }
                } else {
                    pageJson.put("image_url", page.getImageUrl());
                }
            }

            steps.put(pageJson);
        }

        if(recipe.getCoverUrl() != null) {
            if(imageDir != null) {
                if(recipe.getCoverUrl().startsWith("assets://")) {
                    recipeJson.put("cover_url", recipe.getCoverUrl());
                } else {
                    String baseImageFileName = recipe.getUniversalId();

                    String imageFileName = saveImage(context, imageDir + File.separator + baseImageFileName, recipe.getCoverUrl());

                    if(imageFileName != null) {
                        recipeJson.put("cover_url", "images" + File.separator + ZipUtils.getFileName(imageFileName));
                    } else {
                        recipeJson.put("cover_url", JSONObject.NULL);
                    }
                }
            } else {
                recipeJson.put("cover_url", recipe.getCoverUrl());
            }
        }

        recipeJson.put("pages", steps);
        return recipeJson;
    }

    /**
     * Writes the object indented by two spaces. IO and JSON errors are only printed, so a file
     * that fails to write is simply absent from the archive and the backup carries on.
     */
    private static void writeJsonObject(String outFileName, JSONObject dataJson) {
        try {
            File outFile = new File(outFileName);
            outFile.createNewFile();
            FileWriter writer = new FileWriter(outFile);
            writer.write(dataJson.toString(2));
            writer.flush();
            writer.close();
            Log.d(TAG, outFile.getCanonicalPath() + " written.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as writeJsonObject but for arrays, with the same printed-only errors.
     */
    private static void writeJsonArray(String outFileName, JSONArray dataArray) {
        try {
            File outFile = new File(outFileName);
            FileWriter writer = new FileWriter(outFile);
            writer.write(dataArray.toString(2));
            writer.flush();
            writer.close();
            Log.d(TAG, outFile.getCanonicalPath() + " written.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an image from a URL or the bundled assets to the given target
     * @param filePath the target of the image file
     * @param urlString the url of the image
     * @return the file name of the image
     */
    private static String saveImage(Context context, String filePath, String urlString) {
        String fileName = null;
        if(urlString != null) {
            if (urlString.toLowerCase().endsWith(".png")) {
                fileName = filePath + ".png";
            } else if (urlString.toLowerCase().endsWith(".jpg")) {
                fileName = filePath + ".jpg";
            } else {
                fileName = filePath;
            }

            if (urlString.startsWith("http://") || urlString.startsWith("https://") || urlString.startsWith("file://")) {
                downloadFile(urlString, fileName);
            } else {
                try {
                    AssetManager assetManager = context.getAssets();
                    // read the bytes
                    InputStream in = assetManager.open("images" + File.separator + urlString);
                    // The whole image is read into memory before it is written out.
                    byte[] bytes = org.apache.commons.io.IOUtils.toByteArray(in);
                    File outfile = new File(fileName);
                    FileOutputStream out = new FileOutputStream(outfile);

                    out.write(bytes);
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    /**
     * Reads the whole URL body into memory, then writes it to fileName, replacing any existing
     * file; errors are only printed.
     */
    static void downloadFile(String urlString, String fileName) {
        try {
            URL url = new URL(urlString);
            byte[] bytes = org.apache.commons.io.IOUtils.toByteArray(new DataInputStream(url.openStream()));

            File outfile = new File(fileName);
            FileOutputStream out = new FileOutputStream(outfile);

            out.write(bytes);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clones a recipe by round-tripping it through recipeToJson with no image folder, so image
     * URLs are copied verbatim and no files are written. The copy then gets a fresh random
     * universal id and the given name; null is returned if the JSON step fails.
     */
    public static Recipe duplicateRecipe(Context context, Recipe recipe, String name) {
        Recipe copy = null;
        try {
            JSONObject copyObject = recipeToJson(context, null,  recipe);
            copy= Recipe.fromJson(null, copyObject, null);
            copy.setUniversalId(UUID.randomUUID().toString());
            copy.setName(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
