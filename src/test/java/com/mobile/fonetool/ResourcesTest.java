/*
 * Checks under Robolectric, with a plain Application, that sample resources resolve to their
 * expected values and that every layout inflates. Layouts are found by reflection over R.layout,
 * each is inflated into a throwaway FrameLayout without attaching, and failures are collected so a
 * single run lists all of them.
 */
package com.mobile.fonetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The aapt-built resources under Robolectric, read through the committed R ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void resourcesResolveAndLayoutsInflate() throws Exception {
        // A set-up AppCompat activity supplies the theme queried below and the inflater used for
        // every layout.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();

        assertEquals("FoneTool", app.getString(R.string.app_name));
        assertEquals(0xFFE53935, app.getColor(R.color.app_color_red));
        assertNotNull(app.getDrawable(R.drawable.shape_bt_start));
        assertEquals("activity_pdf", app.getResources().getResourceEntryName(R.layout.activity_pdf));
        TypedValue primary = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true));
        // The theme's colorPrimary, resolved through references, must equal the app's colorPrimary
        // colour.
        assertEquals(app.getColor(R.color.colorPrimary), primary.data);

        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field f : R.layout.class.getFields()) {
            // Only static int fields are layout ids; anything else is skipped.
            if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                activity.getLayoutInflater().inflate(f.getInt(null), new FrameLayout(activity), false);
                inflated++;
            } catch (RuntimeException e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertTrue("layouts that do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
        // Fails if reflection found no layouts, so the loop cannot pass by doing nothing.
        assertTrue(inflated > 0);
    }
}
