/*
 * Thin wrapper that registers, unregisters and sends in-process broadcasts through
 * LocalBroadcastManager, matched by action string only.
 */
package cn.rongcloud.schooltree.server.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播（LocalBroadcastManager）
 */
public class BroadcastManager {

    private final LocalBroadcastManager mManager;

    private BroadcastManager(Context context) {
        // The application context is preferred, so a wrapper made from an Activity does not keep
        // it alive; LocalBroadcastManager.getInstance returns one shared manager, so each new
        // wrapper still reaches the same receivers.
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static BroadcastManager getInstance(Context context) {
        return new BroadcastManager(context);
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        mManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void removeAction(BroadcastReceiver receiver) {
        // Removes the receiver from every action it was registered under, so one call undoes
        // several addAction calls.
        mManager.unregisterReceiver(receiver);
    }

    public void sendBroadcast(String action) {
        mManager.sendBroadcast(new Intent(action));
    }
}
