/*
 * Supplies the rows of a collection app widget from entries stored through DBHelper. The list is
 * loaded in onCreate and reloaded in onDataSetChanged, and getCount, getViewAt and getItemId all
 * read that same list by position. Each row shows the entry's name, shows one of five clock views
 * picked by its watch id, and sets every clock view's time zone from the entry's stored UTC
 * offset.
 */
package com.mivivan.worldclock.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mivivan.worldclock.R;
import com.mivivan.worldclock.db.DBHelper;
import com.mivivan.worldclock.model.Widget_model;

import java.util.ArrayList;

public class MyWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    /**
     * Taken from the launching intent; holds INVALID_APPWIDGET_ID when the extra is absent.
     */
    private int mAppWidgetId;
    ArrayList<Widget_model> arrayList;
    DBHelper mydb;

    public MyWidgetRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        mydb = new DBHelper(mContext);
        // Starts empty so that getCount returns 0, rather than failing, if it is called before
        // onCreate loads the list.
        arrayList=new ArrayList<>();
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    // Initialize the data set.
    public void onCreate() {
         // Replaces the list outright, so the rows always mirror the database at load time.
         arrayList= mydb.getAllCotacts();
    }

    public void onDestroy() {
    }

    public int getCount() {
        return arrayList.size();
    }

    /**
     * Position indexes straight into arrayList, so it must fall between 0 and getCount() - 1.
     */
    public RemoteViews getViewAt(int position) {
        // Construct a RemoteViews item based on the app widget item XML file, and set the
        // text based on the position.
        Log.d("DAATA",arrayList.get(position).getName());
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),R.layout.cell_widgets);
        rv.setTextViewText(R.id.txtmname,arrayList.get(position).getName());
        // The watch id is compared as text "1" through "5". Any other value leaves every clock
        // view at its layout default visibility.
        if(arrayList.get(position).getWatch_id().equals("1"))
        {
            rv.setViewVisibility(R.id.watch1, View.VISIBLE);
            rv.setViewVisibility(R.id.watch2, View.GONE);
            rv.setViewVisibility(R.id.watch3, View.GONE);
            rv.setViewVisibility(R.id.watch4, View.GONE);
            rv.setViewVisibility(R.id.watch5, View.GONE);
        }else
        if(arrayList.get(position).getWatch_id().equals("2"))
        {
            rv.setViewVisibility(R.id.watch1, View.GONE);
            rv.setViewVisibility(R.id.watch2, View.VISIBLE);
            rv.setViewVisibility(R.id.watch3, View.GONE);
            rv.setViewVisibility(R.id.watch4, View.GONE);
            rv.setViewVisibility(R.id.watch5, View.GONE);
        }else
        if(arrayList.get(position).getWatch_id().equals("3"))
        {
            rv.setViewVisibility(R.id.watch1, View.GONE);
            rv.setViewVisibility(R.id.watch2, View.GONE);
            rv.setViewVisibility(R.id.watch3, View.VISIBLE);
            rv.setViewVisibility(R.id.watch4, View.GONE);
            rv.setViewVisibility(R.id.watch5, View.GONE);
        }else
        if(arrayList.get(position).getWatch_id().equals("4"))
        {
            rv.setViewVisibility(R.id.watch1, View.GONE);
            rv.setViewVisibility(R.id.watch2, View.GONE);
            // The calls may come in any order, because each one targets a different view.
            rv.setViewVisibility(R.id.watch4, View.VISIBLE);
            rv.setViewVisibility(R.id.watch3, View.GONE);
            rv.setViewVisibility(R.id.watch5, View.GONE);
        }else
        if(arrayList.get(position).getWatch_id().equals("5"))
        {
            rv.setViewVisibility(R.id.watch1, View.GONE);
            rv.setViewVisibility(R.id.watch2, View.GONE);
            rv.setViewVisibility(R.id.watch4, View.GONE);
            rv.setViewVisibility(R.id.watch3, View.GONE);
            rv.setViewVisibility(R.id.watch5, View.VISIBLE);
        }

        // Apply the stored UTC offset to every clock view; "5.30" becomes "GMT5:30".
        if(arrayList.get(position).getUtc().contains(".")) {
            String str = arrayList.get(position).getUtc();
            // The dot is escaped because split takes a regex. For example, "5.30" gives ["5",
            // "30"] and "-3.30" gives ["-3", "30"].
            String[] words=str.split("\\.");//splits hours and minutes at the dot
            // setString calls each view's setTimeZone method. The hidden clock views get the same
            // zone, so any watch id displays correctly.
            rv.setString(R.id.watch1, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.tcw1, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.tcw2, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.w3, "setTimeZone","GMT"+  words[0] + ":" + words[1]);
            rv.setString(R.id.w41, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.w42, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.w51, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
            rv.setString(R.id.w52, "setTimeZone", "GMT"+words[0] + ":" + words[1]);
        }else{
            // With no dot, the offset is appended as-is. For example, "5" becomes "GMT5" and "-3"
            // becomes "GMT-3".
            rv.setString(R.id.watch1, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.tcw1, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.tcw2, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.w3, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.w41, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.w42, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.w51, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
            rv.setString(R.id.w52, "setTimeZone", "GMT" + arrayList.get(position).getUtc());
        }
        return rv;
    }

    public RemoteViews getLoadingView() {
        // Returning null uses the default loading view.
        return null;
    }

    public int getViewTypeCount() {
        // Every row inflates the same cell_widgets layout, so there is only one view type.
        return 1;
    }

    public long getItemId(int position) {
        // The entry's own id serves as the row id, which is what makes the hasStableIds promise
        // hold across reloads.
        return arrayList.get(position).getId();
    }

    public boolean hasStableIds() {
        // Tells the host that an id keeps naming the same entry after a refresh.
        return true;
    }

    /**
     * After this returns, getCount and getViewAt read the newly loaded list.
     */
    public void onDataSetChanged() {
        // Reload the stored entries when the widget data is refreshed.
        arrayList= mydb.getAllCotacts();
    }
}
