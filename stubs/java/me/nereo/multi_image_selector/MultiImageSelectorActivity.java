// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): the gallery
// picker screen. There is no device gallery here; it returns the image paths it is given.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Image picker screen, started for a result. Its gallery is the list of paths set with
 * {@link #setGalleryImages(List)}. It closes at once with RESULT_OK and, under
 * {@link #EXTRA_RESULT}, the already selected paths passed in "default_list" followed by the
 * gallery's paths, without repeats, at most {@link #EXTRA_SELECT_COUNT} of them (one in
 * {@link #MODE_SINGLE}). With nothing to return it closes with RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {

    /** Boolean extra: whether a camera entry is offered (there is no camera here). */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** Int extra: the most images that may be chosen; 9 when absent. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** Int extra: {@link #MODE_SINGLE} or {@link #MODE_MULTI}; multi when absent. */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** String ArrayList result extra: the chosen image paths. */
    public static final String EXTRA_RESULT = "select_result";
    /** One image. */
    public static final int MODE_SINGLE = 0;
    /** Several images. */
    public static final int MODE_MULTI = 1;

    /** String ArrayList extra: the paths already chosen, which stay chosen. */
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final int DEFAULT_SELECT_COUNT = 9;

    private static final List<String> galleryImages = new ArrayList<>();

    /**
     * Sets the image paths the gallery holds, in order (null or empty for an empty gallery).
     */
    public static synchronized void setGalleryImages(List<String> paths) {
        galleryImages.clear();
        if (paths != null) {
            galleryImages.addAll(paths);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        int maxCount = mode == MODE_SINGLE ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_SELECT_COUNT);

        Set<String> chosen = new LinkedHashSet<>();
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            chosen.addAll(defaults);
        }
        synchronized (MultiImageSelectorActivity.class) {
            // Every gallery path is taken with no choice made, whereas the library shows the
            // device's images and returns only those the user ticks.
            chosen.addAll(galleryImages);
        }
        chosen.remove(null);

        ArrayList<String> result = new ArrayList<>();
        for (String path : chosen) {
            if (result.size() >= maxCount) {
                break;
            }
            result.add(path);
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, data);
        }
        // Finishes before any screen is shown; the library's picker stays open until the user
        // confirms or backs out.
        finish();
    }
}
