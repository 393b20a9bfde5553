package quasalor.com.quasalor.listeners;

public interface CountCallback {
    /**
     * The count is a boxed Long, so it can be null.
     */
    void onCountLoaded(Long count);
}
