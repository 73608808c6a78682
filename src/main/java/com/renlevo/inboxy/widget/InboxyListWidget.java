/*
 * Redraws list widgets, limiting rows by each widget's height options. Data is reloaded on every
 * options change but loaded only once per batch update, with each widget's row limit taken from
 * its own options bundle.
 */
package com.renlevo.inboxy.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import widget.WidgetData;
import widget.WidgetViews;

public class InboxyListWidget extends AppWidgetProvider {
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        manager.updateAppWidget(
            id,
            WidgetViews.listWidgetViews(context, id, WidgetViews.loadWidgetData(context), WidgetViews.maxRowsForHeight(options))
        );
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        WidgetData data = WidgetViews.loadWidgetData(context);
        for (int id : ids) {
            Bundle options = manager.getAppWidgetOptions(id);
            manager.updateAppWidget(id, WidgetViews.listWidgetViews(context, id, data, WidgetViews.maxRowsForHeight(options)));
        }
    }
}
