// Stand-in for Firebase's remote message: the delivered bundle, its notification part, its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import c5.u_2;

import q.e_2;

public class v_2 {
    public final Bundle g;
    public u_2 i;

    public v_2(Bundle bundle) {
        this.g = bundle;
    }

    /** The data payload: the bundle's strings less the transport's own keys. */
    public e_2<String, String> a() {
        e_2<String, String> data = new e_2<>();
        for (String key : g.keySet()) {
            Object value = g.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
