/*
 * Callback that receives a JSON object result and a separate completion signal.
 */
package quasalor.com.quasalor.callbacks;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonResult(JSONObject json);

    void onDone();
}
