/*
 * Single-method callback that receives a loaded com.orm.RecordBase model.
 */
package quasalor.com.quasalor.callbacks;

public interface OrmModelCallback {
    void onModelLoaded(com.orm.RecordBase model);
}
