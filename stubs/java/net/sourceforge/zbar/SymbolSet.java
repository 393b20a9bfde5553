// Stand-in for the ZBar Android SDK's SymbolSet (not served by any registry): the codes found in
// the last scanned frame.
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol> {

    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}
