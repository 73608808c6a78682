/*
 * Decrypts the widget data kept in shared preferences and builds the remote views for the count
 * and list widgets. loadWidgetData reads the Base64 entry and splits it into a 12-byte IV and the
 * GCM ciphertext. It decrypts with the key from getWidgetKey and hands the JSON to
 * WidgetData.parse, and any failure on that path gives null. The view builders take that result,
 * where null shows the empty text and no rows, and maxRowsForHeight sizes the list from the
 * widget's options. updateWidgets re-renders the placed widgets by calling each provider's
 * onUpdate.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.RemoteViews;

import com.renlevo.inboxy.R;
import com.renlevo.inboxy.widget.InboxyCountWidget;
import com.renlevo.inboxy.widget.InboxyListWidget;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Reads the widget data that InboxyWidgetPlugin stores encrypted, and renders both widgets.
 */
public final class WidgetViews {
    private static final String KEY_ALIAS = "inboxy_widget_key";
    /**
     * The stored entry starts with this many IV bytes, and the rest is the ciphertext followed by
     * the tag.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    // The list widget's header and row heights, and its default height, in dp
    private static final int HEADER_DP = 32;
    private static final int ROW_DP = 36;
    private static final int DEFAULT_HEIGHT_DP = 110;

    /**
     * The AES key under one alias in the Android key store, generated there on first use.
     */
    public static SecretKey getWidgetKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A key store must be loaded before aliases can be queried, and the Android key store
        // takes no stream or password.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // GCM with no padding has to match the transformation used in loadWidgetData, and the key
        // is made for both encrypting and decrypting.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * Decrypts and parses the stored entry; null when it is absent or unreadable.
     */
    public static WidgetData loadWidgetData(Context context) {
        String stored = context.getApplicationContext().getSharedPreferences("inboxy_widget", Context.MODE_PRIVATE)
                .getString("data", null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] sealed = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read in place from the first 12 bytes of the decoded entry.
            cipher.init(Cipher.DECRYPT_MODE, getWidgetKey(), new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
            byte[] json = cipher.doFinal(Arrays.copyOfRange(sealed, IV_LENGTH, sealed.length));
            return WidgetData.parse(new String(json, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IOException | RuntimeException error) {
            return null;
        }
    }

    public static RemoteViews countWidgetViews(Context context, int id, WidgetData data) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_count);
        views.setTextViewText(R.id.widget_unread, unreadText(context, data));
        return views;
    }

    public static RemoteViews listWidgetViews(Context context, int id, WidgetData data, int maxRows) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list);
        views.setTextViewText(R.id.widget_unread, unreadText(context, data));
        // Clears the row container first so only the rows added here show.
        views.removeAllViews(R.id.widget_rows);
        if (data != null) {
            // Shows at most maxRows messages in their given order, and maxRowsForHeight always
            // gives at least 1.
            for (WidgetData.Message message : data.messages.subList(0, Math.min(maxRows, data.messages.size()))) {
                RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row);
                row.setTextViewText(R.id.widget_row_from, message.from);
                row.setTextViewText(R.id.widget_row_subject, message.subject);
                views.addView(R.id.widget_rows, row);
            }
        }
        return views;
    }

    private static CharSequence unreadText(Context context, WidgetData data) {
        return data == null ? context.getString(R.string.widget_empty) : String.valueOf(data.unread);
    }

    /**
     * Rows that fit the widget's minimum height, at least 1; without a height, the default size's rows.
     */
    public static int maxRowsForHeight(Bundle options) {
        int height = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        // With no options or no height, the default 110 dp gives (110 − 32) / 36 = 2 rows in
        // integer division. A height of 200 gives 168 / 36 = 4 rows, and 40 gives 0, which is
        // raised to 1.
        return Math.max(1, ((height > 0 ? height : DEFAULT_HEIGHT_DP) - HEADER_DP) / ROW_DP);
    }

    /**
     * Re-renders every placed count and list widget through the providers' own onUpdate.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Creates fresh provider instances and calls onUpdate directly with the ids of every
        // placed widget of each kind.
        new InboxyCountWidget().onUpdate(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, InboxyCountWidget.class)));
        new InboxyListWidget().onUpdate(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, InboxyListWidget.class)));
    }
}
