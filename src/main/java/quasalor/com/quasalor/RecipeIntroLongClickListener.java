/*
 * On a long press, shows the voice guide dialog for the activity's recipe under the tag
 * recipeIntroDialog. It returns true so the press is consumed and no ordinary click follows.
 */
package quasalor.com.quasalor;

import android.view.View;

import quasalor.com.quasalor.badges.VoiceGuideDialog;

class RecipeIntroLongClickListener implements View.OnLongClickListener {

    final ViewRecipeActivity activity;

    RecipeIntroLongClickListener(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View v) {
        VoiceGuideDialog.newInstance(activity.recipeId)
                .show(activity.getSupportFragmentManager(), "recipeIntroDialog");
        return true;
    }

}
