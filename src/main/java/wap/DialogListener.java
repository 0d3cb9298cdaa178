/*
 * Dismisses the dialog on any button press, whatever which index the platform passes.
 */
package wap;

import android.content.DialogInterface;

/** A pay dialog's button: it closes the dialog. */
public class DialogListener implements DialogInterface.OnClickListener {
    private final Object task;
    private final int kind;

    public DialogListener(Object task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
