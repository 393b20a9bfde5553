/*
 * Click handler for the voice guide's "got it" button; it dismisses the guide only when it was
 * shown as a dialog.
 */
package quasalor.com.quasalor.badges;

class VoiceGuideGotItListener implements android.view.View.OnClickListener {

    final VoiceGuideDialog owner;

    VoiceGuideGotItListener(VoiceGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        if(owner.dialogCreated) {
            owner.dismiss();
        }
    }
}
