package quasalor.com.quasalor.fragments;

import java.util.List;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface PageSelectorListener {
    List<String> getPages();

    /**
     * page is an index into the list returned by getPages().
     */
    void selectPage(int page);

    void close();
}
