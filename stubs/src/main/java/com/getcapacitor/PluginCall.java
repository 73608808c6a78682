// Stand-in for Capacitor's PluginCall: the web layer's JSON arguments and the call's outcome.
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {
    private final JSONObject data;
    private boolean resolved;
    private String errorMessage;

    public PluginCall(JSONObject data) {
        this.data = data;
    }

    public String getString(String name) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Only sets a flag; Capacitor's also returns the result to JavaScript.
     */
    public void resolve() {
        resolved = true;
    }

    public void reject(String message) {
        errorMessage = message;
    }

    public boolean isResolved() {
        return resolved;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
