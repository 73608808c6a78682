/*
 * Drives the InboxyWidget plugin under Robolectric. Update and clear calls go through
 * MainActivity's plugin bridge, and the result is kept in the inboxy_widget preferences under the
 * key data. Both home screen widgets are then rendered again from that entry. setUp registers one
 * count widget and one list widget, so each test can read the view each widget last rendered by
 * its id. WidgetData.parse and the WidgetViews helpers are also called directly.
 */
package com.renlevo.inboxy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getcapacitor.PluginCall;
import com.renlevo.inboxy.MainActivity;
import com.renlevo.inboxy.R;

import java.security.Security;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import widget.WidgetData;
import widget.WidgetViews;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Three messages with unread 3. At the default widget height only the first two fit, so the
     * tests expect two rows and never see Cy.
     */
    private static final String DATA = "{\"unread\":3,\"messages\":[{\"from\":\"Ann\",\"subject\":\"Hi\"},"
            + "{\"from\":\"Bob\",\"subject\":\"Lunch\"},{\"from\":\"Cy\",\"subject\":\"Notes\"}]}";
    private Context context;
    private ShadowAppWidgetManager widgets;
    private SharedPreferences prefs;
    private MainActivity activity;
    private int countId;
    private int listId;

    @Before
    public void setUp() {
        // Must run before the activity is built so the plugin can seal entries.
        // storageFailureRemovesTheEntryAndRejects removes this provider to make sealing fail.
        AndroidKeyStoreProvider.install();
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The unread and rows helpers use these ids to fetch the view last rendered for each
        // widget, so they see what the plugin pushed.
        countId = widgets.createWidget(InboxyCountWidget.class, R.layout.widget_count);
        listId = widgets.createWidget(InboxyListWidget.class, R.layout.widget_list);
        prefs = context.getSharedPreferences("inboxy_widget", Context.MODE_PRIVATE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private PluginCall call(String method, JSONObject data) throws Exception {
        return activity.callPlugin("InboxyWidget", method, data);
    }

    private String unread(int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_unread)).getText().toString();
    }

    private ViewGroup rows() {
        return widgets.getViewFor(listId).findViewById(R.id.widget_rows);
    }

    private String from(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.widget_row_from)).getText().toString();
    }

    @Test
    public void updateStoresEncryptedAndRendersBothWidgets() throws Exception {
        PluginCall update = call("update", new JSONObject().put("data", DATA));
        assertTrue(update.isResolved());
        String stored = prefs.getString("data", null);
        // The sender name must appear neither in the stored string nor in its Base64-decoded
        // bytes, so the entry is encrypted and not merely encoded.
        assertFalse(stored.contains("Ann") || new String(Base64.decode(stored, Base64.NO_WRAP)).contains("Ann"));
        assertEquals("3", unread(countId));
        assertEquals("3", unread(listId));
        // The list widget shows the count as well, but renders only Ann and Bob out of the three
        // messages.
        assertEquals(2, rows().getChildCount());
        assertEquals("Ann", from(0));
        assertEquals("Bob", from(1));
    }

    @Test
    public void listWidgetResizeRendersTheRowsThatFit() throws Exception {
        call("update", new JSONObject().put("data", DATA));
        Bundle options = new Bundle();
        // A 40 dp minimum height leaves room for one row only.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setComponent(new ComponentName(context, InboxyListWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, listId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        // The broadcast is delivered only when the main looper runs, so the looper is idled before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows().getChildCount());
        assertEquals("Ann", from(0));
    }

    @Test
    public void invalidDataIsRejectedAndChangesNothing() throws Exception {
        call("update", new JSONObject().put("data", DATA));
        String stored = prefs.getString("data", null);
        // Malformed JSON, unread given as a string and a call with no data key all fail with the
        // same message.
        for (JSONObject data : new JSONObject[] {new JSONObject().put("data", "{not json"),
                new JSONObject().put("data", "{\"unread\":\"3\",\"messages\":[]}"), new JSONObject()}) {
            PluginCall update = call("update", data);
            assertFalse(update.isResolved());
            assertEquals("invalid widget data", update.getErrorMessage());
        }
        // Rejected updates leave the entry from the first update and its rendered count in place.
        assertEquals(stored, prefs.getString("data", null));
        assertEquals("3", unread(countId));
    }

    @Test
    public void storageFailureRemovesTheEntryAndRejects() throws Exception {
        call("update", new JSONObject().put("data", DATA));
        // With the provider gone the second update cannot seal. The old entry is removed and the
        // count widget falls back to the empty text rather than stale data.
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
        PluginCall update = call("update", new JSONObject().put("data", DATA));
        assertEquals("widget storage unavailable", update.getErrorMessage());
        assertNull(prefs.getString("data", null));
        assertEquals(context.getString(R.string.widget_empty), unread(countId));
    }

    @Test
    public void clearRemovesTheEntryAndShowsTheEmptyState() throws Exception {
        call("update", new JSONObject().put("data", DATA));
        PluginCall clear = call("clear", new JSONObject());
        assertTrue(clear.isResolved());
        assertNull(prefs.getString("data", null));
        assertEquals(context.getString(R.string.widget_empty), unread(countId));
        assertEquals(context.getString(R.string.widget_empty), unread(listId));
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void tamperedEntryReadsBackAsNoData() throws Exception {
        call("update", new JSONObject().put("data", DATA));
        byte[] sealed = Base64.decode(prefs.getString("data", null), Base64.NO_WRAP);
        // Flipping one bit of the last sealed byte must fail the integrity check, so loading gives
        // null instead of altered data.
        sealed[sealed.length - 1] ^= 1;
        prefs.edit().putString("data", Base64.encodeToString(sealed, Base64.NO_WRAP)).commit();
        assertNull(WidgetViews.loadWidgetData(context));
        // Text that is not valid Base64 also reads back as null rather than throwing.
        prefs.edit().putString("data", "%%%").commit();
        assertNull(WidgetViews.loadWidgetData(context));
    }

    @Test
    public void parseRejectsMalformedData() {
        assertEquals(3, WidgetData.parse(DATA).messages.size());
        // Each of these is rejected: a top-level array, a negative unread, no messages, messages
        // as an object, a non-object message and a non-string subject.
        for (String json : new String[] {"[]", "{\"unread\":-1,\"messages\":[]}", "{\"unread\":1}",
                "{\"unread\":1,\"messages\":{}}", "{\"unread\":1,\"messages\":[1]}",
                "{\"unread\":1,\"messages\":[{\"from\":\"Ann\",\"subject\":2}]}"}) {
            assertNull(json, WidgetData.parse(json));
        }
    }

    @Test
    public void rowsFollowTheMinimumHeight() {
        Bundle options = new Bundle();
        // A null bundle, or one with no minimum height, gives the default two rows. A height of
        // 250 gives six, and 10 still gives one.
        assertEquals(2, WidgetViews.maxRowsForHeight(null));
        assertEquals(2, WidgetViews.maxRowsForHeight(options));
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 250);
        assertEquals(6, WidgetViews.maxRowsForHeight(options));
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 10);
        assertEquals(1, WidgetViews.maxRowsForHeight(options));
    }
}
