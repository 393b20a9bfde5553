/*
 * Opens NewGenericItemActivity for a result, passing the adapter's name as the "itemName" extra.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.NewGenericItemActivity;

class NewGenericItemClickListener implements View.OnClickListener {
	final GenericItemAdapter adapter;

	NewGenericItemClickListener(GenericItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, NewGenericItemActivity.class);
		intent.putExtra("itemName", adapter.name);

		// The hosting activity's onActivityResult receives the outcome under request code 11114.
		adapter.activity.startActivityForResult(intent, 11114);
	}
}
