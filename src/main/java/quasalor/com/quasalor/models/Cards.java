/*
 * Stored card record holding a card type and an item id. getFragmentForCard turns the type into
 * the fragment that shows the card.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

import quasalor.com.quasalor.fragment.CardFragment;
import quasalor.com.quasalor.fragment.ItemExpirationCardFragment;
import quasalor.com.quasalor.fragment.MissingExpirationCardFragment;
import quasalor.com.quasalor.fragment.SponsoredContentFragment;

public class Cards extends RecordBase {


    /**
     * Read only for card type 1.
     */
    long itemId;
    int cardType;


    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }


    /**
     * Type 1 builds the item-expiration fragment from the card id and itemId, while types 2 and 3
     * pass only the card id. Any other type returns null, so callers must allow for a missing
     * fragment.
     */
    public CardFragment getFragmentForCard() {

        CardFragment fragment;
        if(cardType==1)
            fragment= ItemExpirationCardFragment.newInstance(getId(), itemId);
        else if(cardType==2)
            fragment= MissingExpirationCardFragment.newInstance(getId());
        else if(cardType==3)
            fragment= SponsoredContentFragment.newInstance(getId());
        else
            fragment=null;

        return fragment;
    }
}
