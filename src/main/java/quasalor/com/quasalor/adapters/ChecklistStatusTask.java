package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.ShoppingList;

/**
 * Fetches ShoppingList.getStatus() on a pool thread and writes it into the holder's status text.
 * The holder is held strongly.
 */
class ChecklistStatusTask extends AsyncTask {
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
    protected Object doInBackground(Object[] params) {
        return fetchStatus((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showStatus((String)o);
    }

    /**
     * Shows a placeholder on the main thread before the background fetch starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        holder.statusText.setText("...");
    }

    protected String fetchStatus(Void... values)
    {
        return  list.getStatus();
    }

    /**
     * Runs on the main thread. A null status shows empty text.
     */
    @SuppressWarnings("unchecked")
    protected void showStatus(String status)
    {
        super.onPostExecute(status);

        holder.statusText.setText(status);
    }
}
