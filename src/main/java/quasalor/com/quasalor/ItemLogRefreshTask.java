/*
 * Timer callback that starts a new ItemLogLoadTask on every run, so each tick reloads the
 * fragment's item log.
 */
package quasalor.com.quasalor;

import java.util.TimerTask;

class ItemLogRefreshTask extends TimerTask {

    final ViewInventoryDetailsFragment fragment;

    ItemLogRefreshTask(ViewInventoryDetailsFragment fragment){
        super();
        this.fragment=fragment;

    }

    @Override
    public void run() {
        new ItemLogLoadTask(this).execute();
    }
}
