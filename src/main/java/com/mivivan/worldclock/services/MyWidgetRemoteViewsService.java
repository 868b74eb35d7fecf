/*
 * Creates a fresh row factory for each widget binding, handing it the application context and the
 * intent that carries the widget id.
 */
package com.mivivan.worldclock.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyWidgetRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyWidgetRemoteViewsFactory(
                this.getApplicationContext(), intent);
    }
}
