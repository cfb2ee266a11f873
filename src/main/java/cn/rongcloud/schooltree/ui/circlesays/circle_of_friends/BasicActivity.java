package cn.rongcloud.schooltree.ui.circlesays.circle_of_friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Base of the circle screens: the two alert dialogs they show (a list of items, and a yes/no question).
 */
public class BasicActivity extends Activity {

    public void showAlertDialog(boolean cancelable, String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    public void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
