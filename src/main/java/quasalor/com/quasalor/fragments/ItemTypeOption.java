/*
 * Spinner entry for AddIngredientDialog's type choice: toString supplies the label shown, and
 * getTypeId supplies the value AddIngredientClickListener stores on the ingredient.
 */
package quasalor.com.quasalor.fragments;

class ItemTypeOption {
    final AddIngredientDialog owner;

    int typeId;
    String label;

    public ItemTypeOption(AddIngredientDialog owner, int typeId, String label) {
        this.owner = owner;
        this.typeId = typeId;
        this.label = label;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
