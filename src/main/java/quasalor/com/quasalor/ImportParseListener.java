/*
 * Receives the parsed JSON header of an import file and sets up the import screen for it. A
 * "recipe" file shows its title, description and optional author, while a "definitions_only" file
 * shows the file URI. Any other type shows no details. Either way, the screen then moves from file
 * picking to the restore prompt, and the start button's clicks go back to the activity.
 */
package quasalor.com.quasalor;

import android.view.View;

import quasalor.com.quasalor.callbacks.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ImportParseListener implements JsonCallback {
    final ImportUpdateActivity activity;

    ImportParseListener(ImportUpdateActivity importUpdateActivity) {
        activity = importUpdateActivity;
    }

    @Override
    public void onJsonResult(JSONObject item) {
        try {
            String type = item.getString("type");
            if (type.equals("recipe")) {
                activity.recipeDetailsContainer.setVisibility(View.VISIBLE);
                activity.titleView.setText(item.getString("title"));
                activity.descriptionView.setText(item.getString("description"));
                if (item.has("author")) {
                    activity.authorView.setText(item.getString("author"));
                } else {
                    // Without an author, the view is hidden rather than left blank.
                    activity.authorView.setVisibility(View.GONE);
                }
            } else if (type.equals("definitions_only")) {
                activity.itemsDetailsContainer.setVisibility(View.VISIBLE);
                activity.fileNameView.setText(activity.fileUri.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.progressBar.setVisibility(View.GONE);
        activity.instructions.setVisibility(View.VISIBLE);
        activity.instructions.setText(R.string.file_selected_instructions);
        activity.startRestoreButton.setVisibility(View.VISIBLE);
        activity.startRestoreButton.setOnClickListener(activity);
        activity.selectFileContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDone() {

    }
}
