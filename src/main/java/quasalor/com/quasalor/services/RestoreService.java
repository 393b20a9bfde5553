/*
 * Restores app data from a zipped backup and holds helpers that MetaLoadTask shares. restoreBackup
 * unzips into a timestamped cache folder, reads meta.json, and then applies items.json,
 * shopping_lists.json, recipes.json, inventory.json and item_log.json in that order. Item images
 * are copied into the app's files/images folder. The mode decides whether tables are wiped first
 * and how items that already exist are treated. onHandleIntent runs this work on the IntentService
 * worker thread, while restoreAsync only reads meta.json through MetaLoadTask.
 */
package quasalor.com.quasalor.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import quasalor.com.quasalor.callbacks.ItemImageSource;
import quasalor.com.quasalor.callbacks.JsonCallback;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.ZipUtils;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ItemLog;
import quasalor.com.quasalor.models.OtherNames;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.RecipeTags;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreService extends IntentService {



	/**
	 * Package-visible so MetaLoadTask logs under the same tag.
	 */
	final static String logTag = RestoreService.class.getName();

	/**
	 * Reads the whole file as one string through QuasalorUtils.readStream; every JSON file of the
	 * backup is read this way.
	 */
	static String readFileToString(File file) throws IOException{
		FileInputStream fileInputStream = new FileInputStream(file);
		String result = QuasalorUtils.readStream(fileInputStream);
		fileInputStream.close();
		return result;
	}


	static void resolveImage(String basePath, File dest, String imageUrl, ItemImageSource imageSource) throws IOException {
		if( imageUrl.startsWith("assets://")){
			imageSource.setImageUrl(imageUrl);
		}
		else{
			String resolvedImageUrl = basePath + File.separator + imageUrl;
			String ext = ".jpg";
			if(imageUrl.endsWith(".png")) ext = ".png";
			String imageFileName = dest.getCanonicalPath() + File.separator + imageSource.getUniversalId() + ext;
			Log.d(logTag, resolvedImageUrl + " to " + imageFileName);
			File src = new File(resolvedImageUrl).getCanonicalFile();
			String baseDir = new File(basePath).getCanonicalPath() + File.separator;
			// All paths are canonical, so an entry or a universal_id such as "../x" resolves outside
			// baseDir or dest and is refused here. Missing files are refused too.
			boolean insideDest = new File(imageFileName).getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator);
			if (src.getPath().startsWith(baseDir) && insideDest && src.exists()) {
				File imageFile = new File(imageFileName);
				copyFile(src, imageFile);
				imageSource.setImageUrl("file://" + imageFileName);
			} else {
				// A refused or missing file leaves the item with no image rather than one that
				// points at a file that does not exist.
				imageSource.setImageUrl(null);
			}
		}
	}


	public RestoreService() {
		// The name is used for the IntentService's worker thread.
		super("Restore Service");
	}



	/**
	 * Copies src to dst in 1 KB chunks; FileOutputStream truncates any existing dst first.
	 */
	public static void copyFile(File src, File dst) throws IOException
	{
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of stream, and never 0 for a non-empty buffer, so the loop ends
		// only once all bytes are copied.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Only reads the backup's meta.json through MetaLoadTask and restores nothing. The intent must
	 * carry a "uri" parcelable extra; the callback runs on the UI thread.
	 */
	public static void restoreAsync(Context context, Intent intent, JsonCallback callback) {

		Uri uri = intent.getParcelableExtra("uri");
		String path = uri.toString();
		if( path.startsWith("file://") ) {
			path = path.replace("file://", "");
		}
		new MetaLoadTask(context, path, uri, callback).execute();
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService handles queued intents one at a time, so restores started this way never
		// overlap.
		restoreBackup(getApplicationContext(), intent);
	}

	/**
	 * Restores a zipped backup synchronously on the calling thread. The result is reported by
	 * broadcast: RESTORE_COMPLETE, or RESTORE_ERROR on any exception or a missing meta.json. The
	 * mode defaults to "mode_full". "recipe" only adds items whose universal_id is new.
	 * "item_definition_update" updates matching items in place.
	 */
	public static void restoreBackup(Context context, Intent intent){
		Uri uri = intent.getParcelableExtra("uri");
		String path = uri.toString();
		// An absent mode means a full restore: tables are wiped, and inventory and item log are
		// restored.
		String mode = intent.getStringExtra("mode");
		if (mode == null) {
			mode = "mode_full";
		}
		if( path.startsWith("file://") ) {
			path = path.replace("file://", "");
		}
		Log.e(logTag, "Restoring backup at " + path);

		File cacheDir = context.getCacheDir();
		StringBuilder errorBuilder = new StringBuilder();

		File dest = null;
		try {
			// A timestamped folder keeps this restore's files apart from those of MetaLoadTask and
			// earlier runs.
			String canonicalPath = cacheDir.getCanonicalPath() + File.separator + "temp" + "_" + System.currentTimeMillis();
			dest = new File(canonicalPath);
			if (dest.exists()) {
				dest.delete();
			}
			dest.mkdirs();

			if( path.startsWith("assets://")){
				AssetManager manager = context.getAssets();
				InputStream inputStream = manager.open(path.replace("assets://",""));
				// The whole archive is extracted because each later step reads its own file from
				// canonicalPath.
				ZipUtils.unzipStream(canonicalPath, inputStream, null);
			}
			else {
				ZipUtils.unzipFromUri(context, uri, canonicalPath, path, null);
			}

			File metaFile = new File(canonicalPath + File.separator + "meta.json");
			//test if meta file is exists
			if (!metaFile.exists()) {
				Log.e(logTag, "invalid grozer backup!");
				context.sendBroadcast(new Intent("quasalor.com.quasalor.RESTORE_ERROR"));
				return;
			}
			else {

				JSONObject meta = new JSONObject(readFileToString(metaFile));
				// A definitions_only backup forces the upsert mode, whatever mode the intent asked
				// for.
				if( meta.has("type") && meta.getString("type").equals("definitions_only") ){
					mode = "item_definition_update";
				}

				// getString throws JSONException when "timestamp" is missing, so such a meta.json
				// ends with RESTORE_ERROR before any table is touched.
				Log.e(logTag, "backup timestamp = " + meta.getString("timestamp"));


				// test if any items file exist
				File itemsFile = new File(canonicalPath + File.separator + "items.json");
				// Images go under getFilesDir rather than the cache folder, so they outlive the
				// cleanup in finally.
				File imageDir = new File(context.getFilesDir().getCanonicalPath() + File.separator + "images");
				imageDir.mkdirs();
				if (itemsFile.exists()) {
					// A full restore rebuilds all alternate names; other modes replace only those of
					// the items in the file.
					if( "mode_full".equals(mode)) {
						GenericItem.deleteAll(GenericItem.class);
						OtherNames.deleteAll(OtherNames.class);
					}
					JSONObject itemsJson = new JSONObject(readFileToString(itemsFile));
					// Only the values are used; each item's identity comes from its universal_id
					// field, not from its key.
					Iterator<String> keys = itemsJson.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						JSONObject itemJson = itemsJson.getJSONObject(key);
						GenericItem genericItem = null;

						String uid = itemJson.getString("universal_id");
						// "recipe" skips items whose universal_id already exists,
						// "item_definition_update" updates a matching row or creates one, and any
						// other mode, including mode_full, always inserts a new row.
						if(mode.equals("recipe")){
							GenericItem existing =  GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[] {uid});
							if(existing!=null){
								continue;
							}
							genericItem = new GenericItem();
						}
						else if( mode.equals("item_definition_update")){
							genericItem =  GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[] {uid});
							if(genericItem==null){
								genericItem = new GenericItem();
							}

						}
						else{
							genericItem = new GenericItem();
						}

						genericItem.setUniversalId(uid);
						// Names are stored in lower case whatever case the backup uses.
						genericItem.setName(itemJson.getString("name").toLowerCase());
						genericItem.setLongShelfLife(itemJson.getBoolean("is_long_shelf_life"));
						// Missing default_shelf_life and light_icons reset to 0 and false, even on
						// existing items, while a missing image_attribution keeps the current
						// value.
						if( itemJson.has("default_shelf_life")) {
							genericItem.setDefaultShelfLife(itemJson.getInt("default_shelf_life"));
						}
						else{
							genericItem.setDefaultShelfLife(0);
						}
						if( itemJson.has("light_icons"))genericItem.setUseLightIcons(itemJson.getBoolean("light_icons"));
						else{
							genericItem.setUseLightIcons(false);
						}

						if( itemJson.has("image_attribution")){
							genericItem.setImageAttribution(itemJson.getString("image_attribution"));
						}



						// A non-null image_url is resolved and copied. In update mode an absent
						// URL keeps the item's current image. Otherwise the image is cleared, and
						// colors are set when background_color exists, in which case
						// foreground_color must also exist or getString throws.
						if( itemJson.has("image_url") && !itemJson.isNull("image_url") ) {

							String imageUrl = itemJson.getString("image_url");
							resolveImage(canonicalPath, imageDir, imageUrl, genericItem);
						}
						else if( mode.equals("item_definition_update") && genericItem.getImageUrl()!=null){
							// do nothing on this and maintain the logic of not clearing an imageURL
						}
						else
						{
							genericItem.setImageUrl(null);

							if( itemJson.has("background_color")){
								genericItem.setForeGroundColor(itemJson.getString("foreground_color"));
								genericItem.setBackgroundColor(itemJson.getString("background_color"));
							}
						}
						// save returns the row id, and that id's old alternate names are removed
						// so that repeated updates do not stack duplicates.
						long id = genericItem.save();
						OtherNames.deleteAll(OtherNames.class, "generic_item_id = ?", String.valueOf(id));
						//insert alternate names
						JSONArray alternateNames = itemJson.getJSONArray("other_names");
						if (alternateNames != null) {
							for (int i = 0; i < alternateNames.length(); i++) {
								 OtherNames otherName = new OtherNames();
								 otherName.setName(alternateNames.getString(i));
								 otherName.setGenericItemId(id);
								 otherName.save();
							}
						}
					}
				}
				// In a full restore these tables are cleared even when the backup has no recipe or
				// shopping list files.
				if( "mode_full".equals(mode)) {
					Recipe.deleteAll(Recipe.class);
					RecipeIngredient.deleteAll(RecipeIngredient.class);
					RecipeTags.deleteAll(RecipeTags.class);
					ShoppingList.deleteAll(ShoppingList.class);
					ShoppingListItem.deleteAll(ShoppingListItem.class);
				}
				//process shopping list
				File shoppingListsFile = new File(canonicalPath + File.separator + "shopping_lists.json");
				// Lists are always inserted as new rows, so outside mode_full they are added next
				// to the existing lists.
				if(shoppingListsFile.exists()){
					Log.d(logTag, "Processing shopping list ... ");
					JSONArray jsonArray = new JSONArray(readFileToString(shoppingListsFile));
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ShoppingList shoppingList =  ShoppingList.fromJSON(jsonObject);
						long shoppingListId = shoppingList.save();
						// Each item is pointed at the id of its newly saved list before it is
						// saved itself.
						for( ShoppingListItem item : shoppingList.getShoppingListItems()){
							item.setShoppingListId(shoppingListId);
							item.save();
						}
					}
				}
				File recipesFile = new File(canonicalPath + File.separator + "recipes.json");
				if (recipesFile.exists()) {
					JSONArray jsonArray = new JSONArray(readFileToString(recipesFile));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String uid = jsonObject.getString("universal_id");
						Log.d(logTag, "Processing recipe id " + uid);
						Recipe existingRecipe = Recipe.findFirst(Recipe.class, "universal_id = ?", new String[]{uid});
						// existingRecipe is null when no recipe has this universal_id; images are
						// resolved relative to the unzip folder and copied into imageDir.
						Recipe.fromJson(existingRecipe, jsonObject, new RecipeImportHelper(canonicalPath, imageDir));
					}
				}

				// Inventory and item log are only restored in a full restore; the other modes
				// leave them as they are.
				if( "mode_full".equals(mode)) {

					Log.d(logTag, "Restoring Inventory Log");
					File inventoryFile = new File(canonicalPath + File.separator + "inventory.json");
					if (inventoryFile.exists()) {
						// CartItem and Inventory are cleared only when inventory.json exists, so a
						// backup without it keeps the current inventory.
						CartItem.deleteAll(CartItem.class);
						Inventory.deleteAll(Inventory.class);
						JSONArray jsonArray = new JSONArray(readFileToString(inventoryFile));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// generic_item_id holds the item's universal_id. It is matched against
							// the items restored above, which is why items.json is processed
							// first. An unmatched row is skipped and noted in errorBuilder.
							String uid = jsonObject.getString("generic_item_id");
							GenericItem genericItem = GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{uid});

							if (genericItem != null) {
								Inventory inventoryItem = new Inventory();
								inventoryItem.setExpirationDate(jsonObject.getLong("expiration"));
								inventoryItem.setInstanceName(jsonObject.getString("name"));
								inventoryItem.setUniversalId(jsonObject.getString("universal_id"));
								inventoryItem.setQty(jsonObject.getLong("qty"));
								// dated_added is optional; without it the date added is left
								// unset.
								if(jsonObject.has("dated_added")){
									inventoryItem.setDateAdded(jsonObject.getLong("dated_added"));
								}
								inventoryItem.setGenericItemId(genericItem.getId());
								inventoryItem.save();
							} else {
								errorBuilder.append("cannot locate item type " + jsonObject.getString("generic_item_id") + "\n");
							}
						}
					}
					Log.d(logTag, "Restoring Item Log");
					File itemLogFile = new File(canonicalPath + File.separator + "item_log.json");
					if (itemLogFile.exists()) {
						// The log is cleared only when item_log.json exists, and then replaced row
						// by row.
						ItemLog.deleteAll(ItemLog.class);
						JSONArray jsonArray = new JSONArray(readFileToString(itemLogFile));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ItemLog log = new ItemLog();
							log.setTimestamp(jsonObject.getLong("timestamp"));
							log.setInventoryUid(jsonObject.getString("inventory_uid"));
							log.setTotalQty(jsonObject.getLong("total_qty"));
							log.setQty(jsonObject.getLong("qty"));
							log.setType(jsonObject.getInt("type"));
							log.save();
						}
					}
				}
			}
			Log.d(logTag, "Restore done. Starting Cleanup.");
			// RESTORE_COMPLETE goes out before the finally block removes the temporary folder.
			context.sendBroadcast(new Intent("quasalor.com.quasalor.RESTORE_COMPLETE"));
		}catch (IOException e){
			e.printStackTrace();
			// Each kind of failure only prints its stack trace and sends the same RESTORE_ERROR
			// broadcast.
			context.sendBroadcast(new Intent("quasalor.com.quasalor.RESTORE_ERROR"));
		} catch (JSONException e) {
			e.printStackTrace();
			context.sendBroadcast(new Intent("quasalor.com.quasalor.RESTORE_ERROR"));
		}catch (Exception e){
			e.printStackTrace();
			context.sendBroadcast(new Intent("quasalor.com.quasalor.RESTORE_ERROR"));
		}
		finally {
			// Runs on every outcome. File.delete fails on a non-empty folder, so its contents go first.
			if(dest!=null){
				new DirectoryCleaner(dest).deleteContents();
				dest.delete();
			}
		}
	}
}
