// Stand-in for AID's jp.co.fullspeed.aid.AdController: shows its ad as a plain AlertDialog, on demand or
// on exit; the exit dialog's quit button calls dialogQuitButtonWasClicked, and either can be closed.
package jp.co.fullspeed.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

public class AdController {

    public enum CreativeStyle { POPUP_IMAGE, PLAIN_TEXT }

    public enum DialogType { ON_DEMAND, ON_EXIT }

    private static final String TAG = "AID";
    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle creativeStyle = CreativeStyle.POPUP_IMAGE;
    private boolean preloading = false;
    private AlertDialog dialog = null;

    public AdController(String mediaCode, Activity activity) {
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    protected void dialogQuitButtonWasClicked(Dialog dialog, View view) {
    }

    public void setCreativeStyle(CreativeStyle style) {
        creativeStyle = style;
    }

    public void startPreloading() {
        preloading = true;
        Log.i(TAG, "startPreloading: " + mediaCode);
    }

    public void stopPreloading() {
        preloading = false;
        Log.i(TAG, "stopPreloading: " + mediaCode);
    }

    public boolean isDialogShown() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(DialogType type) {
        Log.i(TAG, "showDialog: " + type + " " + creativeStyle + " " + mediaCode + " preloading=" + preloading);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("AID " + creativeStyle + " (" + mediaCode + ")")
                .setNegativeButton("Close", null);
        if (type == DialogType.ON_EXIT) {
            builder.setPositiveButton("Quit", null);
        }
        final AlertDialog d = builder.create();
        dialog = d;
        d.show();
        if (type == DialogType.ON_EXIT) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                    dialogQuitButtonWasClicked(d, view);
                }
            });
        }
    }
}
