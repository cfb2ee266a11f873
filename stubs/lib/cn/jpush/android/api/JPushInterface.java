/*
 * Stand-in for the push SDK's cn.jpush.android.api.JPushInterface (a vendor SDK with an app key and
 * native parts, not to be had here). It does not reach any push server: setAlias only records the
 * alias the app hands over (readable through getRecordedAlias) and logs it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static volatile String recordedAlias;

    public static void setAlias(Context context, int sequence, String alias) {
        recordedAlias = alias;
        Log.i("JPushInterface", "setAlias #" + sequence + ": " + alias);
    }

    public static String getRecordedAlias() {
        return recordedAlias;
    }
}
