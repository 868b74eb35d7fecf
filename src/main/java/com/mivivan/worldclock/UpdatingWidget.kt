package com.mivivan.worldclock

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.mivivan.worldclock.services.MyWidgetRemoteViewsService

/**
 * The home-screen widget: a grid of the saved clocks, one cell each from MyWidgetRemoteViewsService.
 */
class UpdatingWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            val intent = Intent(context, MyWidgetRemoteViewsService::class.java)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            // The data makes each widget's intent distinct, so each gets a factory of its own.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName, R.layout.updating_widget)
            views.setRemoteAdapter(R.id.gridview, intent)
            appWidgetManager.updateAppWidget(id, views)
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview)
    }
}
