/*
 * Returns a picked recipe from the cookbook: the clicked row's id and the activity's targetId go
 * into a result intent marked RESULT_OK, and the cookbook then finishes.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CookbookRecipePickClickListener implements AdapterView.OnItemClickListener {

    final RecipeQueryTask task;

    CookbookRecipePickClickListener(RecipeQueryTask task){
        this.task=task;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("target", this.task.activity.targetId);
        // An embedded activity has a parent, and in that case the result is set on the parent
        // instead of on the cookbook itself.
        if (this.task.activity.getParent() == null) {
            this.task.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            this.task.activity.getParent().setResult(Activity.RESULT_OK,intent);
        }
        this.task.activity.finish();
    }
}
