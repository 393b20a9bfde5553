/*
 * Single-method callback that hands back a boxed Long id, which may be null.
 */
package quasalor.com.quasalor.callbacks;

public interface LongCallback {
    void deliverId(Long id);
}
