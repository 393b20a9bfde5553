/*
 * Contract for objects that can reload what they display on demand.
 */
package quasalor.com.quasalor.adapters;

public interface Refreshable {

    void refresh();

}
