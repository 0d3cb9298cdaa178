package dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps a dialog open on the back key. */
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
