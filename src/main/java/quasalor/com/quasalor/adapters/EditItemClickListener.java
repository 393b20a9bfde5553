/*
 * Opens the item editor screen for a tapped row.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.NewGenericItemActivity;
import quasalor.com.quasalor.models.GenericItem;

class EditItemClickListener
    implements View.OnClickListener
{
    final ItemEditorAdapter adapter;
    final GenericItem item;

    EditItemClickListener(ItemEditorAdapter adapter, GenericItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view)
    {
        // The adapter's activity serves as both the intent's context and the launcher.
        Intent intent = new Intent(adapter.activity, NewGenericItemActivity.class);
        // The screen learns which item to load from the "id" extra.
        intent.putExtra("id", item.getId());
        adapter.activity.startActivity(intent);
    }
}
