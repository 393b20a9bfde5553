/*
 * Fills a shopping-list row's status text with the list's getStatus result, computed off the main
 * thread. onPreExecute shows a placeholder on the main thread. doInBackground forwards to
 * fetchStatus on a worker thread, and onPostExecute hands the string to showStatus, which writes
 * it into the holder's statusText.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.ShoppingList;

class ChecklistStatusTask extends AsyncTask<Void, Void, String> {
    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;
    final ShoppingList list;

    ChecklistStatusTask(ShoppingListAdapter adapter, ShoppingListViewHolder holder, ShoppingList list)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.list = list;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchStatus(params);
    }

    @Override
    protected void onPostExecute(String status) {
        showStatus(status);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The placeholder stays until the background status arrives, and it also replaces any text
        // left from a recycled row.
        holder.statusText.setText("...");
    }

    protected String fetchStatus(Void... values)
    {
        return  list.getStatus();
    }

    protected void showStatus(String status)
    {
        super.onPostExecute(status);

        holder.statusText.setText(status);
    }
}
