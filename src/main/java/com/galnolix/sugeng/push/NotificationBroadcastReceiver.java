/*
 * Broadcast receiver whose onReceive does nothing with the intents it is given.
 */
package com.galnolix.sugeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
