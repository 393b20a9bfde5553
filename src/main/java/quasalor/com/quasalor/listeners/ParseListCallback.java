package quasalor.com.quasalor.listeners;

import com.parse.ParseObject;

import java.util.List;

/**
 * Reports either a plain message or the loaded objects with a message.
 */
public interface ParseListCallback {
    void onMessage(String message);
    void onObjectsLoaded(List<ParseObject> objects, String message);
}
