/*
 * Base for card fragments. onCreate loads the Cards record named by the card_id argument and
 * treats the host activity as the CardActionListener. onViewCreated then wires the dismiss button
 * before calling setupContent, so every subclass layout must contain dismissCardButton.
 */
package quasalor.com.quasalor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Cards;

public abstract class CardFragment extends Fragment {

    protected CardActionListener listener;
    protected long cardId;
    protected ImageButton dismissButton;
    protected Cards card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardId = getArguments().getLong("card_id");
        }
        // With no arguments, cardId stays 0 and that id is looked up anyway.
        card = Cards.findById(Cards.class, cardId);
        // An activity that does not implement CardActionListener makes this cast throw
        // ClassCastException.
        listener = (CardActionListener) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dismissButton = (ImageButton) view.findViewById(R.id.dismissCardButton);
        dismissButton.setOnClickListener(new DismissClickListener(this));
        setupContent();
    }

    public abstract void setupContent();
}
