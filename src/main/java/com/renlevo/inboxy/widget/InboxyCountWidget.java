/*
 * Redraws count widgets: it loads widget data once per update and applies the count views built
 * from that data to each requested widget id.
 */
package com.renlevo.inboxy.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import widget.WidgetData;
import widget.WidgetViews;

public class InboxyCountWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        WidgetData data = WidgetViews.loadWidgetData(context);
        for (int id : ids) {
            manager.updateAppWidget(id, WidgetViews.countWidgetViews(context, id, data));
        }
    }
}
