/*
 * Fills the screen from three intent extras: the name becomes the title, the barcode is shown as
 * text, and the universal id selects the stored GenericItem handed to a GenericItemFragment.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import quasalor.com.quasalor.fragments.GenericItemFragment;
import quasalor.com.quasalor.models.GenericItem;

/**
 * Shows a scanned item that is stored locally: its name, image and barcode.
 */
public class ShowItemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_item);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("itemName"));
        ((TextView) findViewById(R.id.textViewBarcode)).setText(intent.getStringExtra("code"));

        GenericItemFragment itemFragment = new GenericItemFragment();
        // This database lookup runs on the main thread during onCreate.
        itemFragment.setItem(GenericItem.findFirst(GenericItem.class, "universal_id = ?", intent.getStringExtra("itemUID")));
        // Uses replace rather than add, so after recreation the container holds one fragment
        // instead of a stacked second one.
        getFragmentManager().beginTransaction().replace(R.id.itemContainer, itemFragment).commit();

        findViewById(R.id.buttonDone).setOnClickListener(new FinishClickListener(this));
    }
}
