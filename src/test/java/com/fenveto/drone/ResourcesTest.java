/*
 * Inflates every layout id declared in R.layout with AppTheme applied, collecting failures instead
 * of stopping at the first. The single assertion lists each failed layout by name with its
 * innermost cause.
 */
package com.fenveto.drone;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout in R.layout inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Layouts that read theme attributes need a themed context; the bare application context
        // would not carry AppTheme.
        ContextThemeWrapper context = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // getFields yields each public static layout id, and getInt(null) reads a static field's
        // value.
        for (Field field : R.layout.class.getFields()) {
            try {
                // Each layout is attached to a fresh FrameLayout, so its root layout params are
                // resolved against a real parent.
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                // Inflation errors arrive wrapped, so this walks to the deepest cause; that cause
                // names the missing resource or class.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(field.getName() + ": " + cause);
            }
        }
        // The message is every failure joined by newlines; it is empty when all layouts inflate.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
