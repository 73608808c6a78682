/*
 * Exposes update and clear calls that write or remove the widget data in the inboxy_widget
 * preferences and then refresh the widgets. update encrypts the JSON with AES-GCM under
 * WidgetViews.getWidgetKey and stores the IV followed by the ciphertext as Base64. commit writes
 * synchronously and reports whether the write succeeded.
 */
package com.renlevo.inboxy.widget;

import android.content.Context;
import android.util.Base64;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import widget.WidgetData;
import widget.WidgetViews;

@CapacitorPlugin(name = "InboxyWidget")
public class InboxyWidgetPlugin extends Plugin {
    @PluginMethod
    public void update(PluginCall call) {
        String dataJson = call.getString("data");
        // Data that WidgetData.parse cannot read is rejected before anything is stored.
        if (dataJson == null || WidgetData.parse(dataJson) == null) {
            call.reject("invalid widget data");
            return;
        }
        Context context = this.getContext();
        boolean stored = false;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, WidgetViews.getWidgetKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(dataJson.getBytes(StandardCharsets.UTF_8));
            // The IV chosen by init is placed before the ciphertext, so the sealed bytes carry
            // what decryption needs.
            byte[] sealed = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, sealed, 0, iv.length);
            System.arraycopy(encrypted, 0, sealed, iv.length, encrypted.length);
            stored = context.getApplicationContext().getSharedPreferences("inboxy_widget", Context.MODE_PRIVATE)
                .edit()
                .putString("data", Base64.encodeToString(sealed, Base64.NO_WRAP))
                .commit();
        } catch (Exception error) {
            // On any failure the previous entry is removed and stored stays false.
            context.getApplicationContext().getSharedPreferences("inboxy_widget", Context.MODE_PRIVATE)
                .edit()
                .remove("data")
                .commit();
        }
        // Widgets are refreshed even when storing failed, so they reflect the removed entry.
        if (!stored) {
            WidgetViews.updateWidgets(this.getContext());
            call.reject("widget storage unavailable");
            return;
        }
        WidgetViews.updateWidgets(this.getContext());
        call.resolve();
    }

    @PluginMethod
    public void clear(PluginCall call) {
        // Removes the stored entry whatever its state; the call then resolves without checking the
        // commit result.
        this.getContext().getApplicationContext()
            .getSharedPreferences("inboxy_widget", Context.MODE_PRIVATE)
            .edit()
            .remove("data")
            .commit();
        WidgetViews.updateWidgets(this.getContext());
        call.resolve();
    }
}
