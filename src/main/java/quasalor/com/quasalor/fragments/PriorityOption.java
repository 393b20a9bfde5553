/*
 * Pairs a value from AddShoppingListItemFragment's priorities with its label; toString returns the
 * label so an adapter can display it.
 */
package quasalor.com.quasalor.fragments;

class PriorityOption {
    final AddShoppingListItemFragment owner;

    int priority;
    String label;

    public PriorityOption(AddShoppingListItemFragment owner, int priority, String label) {
        this.owner = owner;
        this.priority = priority;
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
