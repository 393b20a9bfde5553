package quasalor.com.quasalor.listeners;

public interface IdCallback {
    /**
     * The id is a boxed Long, so it can be null.
     */
    void onIdSelected(Long id);
}
