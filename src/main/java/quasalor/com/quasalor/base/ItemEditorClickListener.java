package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.ItemEditorActivity;

class ItemEditorClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    ItemEditorClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logged with the action "Click" rather than "Drawer", and launched without the extra flags
        // most drawer rows add.
        activity.logDrawerEvent("Click", "Item Editor", "");
        Intent intent = new Intent(activity, ItemEditorActivity.class);
        activity.startActivity(intent);
    }
}
