// Stand-in for Capacitor's BridgeActivity: creates the registered plugins and routes web-layer calls
// to their @PluginMethod methods by plugin name.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BridgeActivity extends Activity {
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.context = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("cannot create plugin " + pluginClass.getName(), error);
            }
        }
    }

    public Map<String, Plugin> getPlugins() {
        return Collections.unmodifiableMap(plugins);
    }

    /** Calls a plugin method as the web layer does and returns the call with its outcome. */
    public PluginCall callPlugin(String pluginName, String methodName, JSONObject data) throws ReflectiveOperationException {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            throw new NoSuchMethodException("no plugin " + pluginName);
        }
        Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
        if (!method.isAnnotationPresent(PluginMethod.class)) {
            throw new NoSuchMethodException(methodName + " is not a plugin method");
        }
        PluginCall call = new PluginCall(data);
        // Runs the method at once on the calling thread; Capacitor queues plugin calls on its own
        // plugin thread.
        method.invoke(plugin, call);
        return call;
    }
}
