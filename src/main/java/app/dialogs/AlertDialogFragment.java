/*
 * Builds a plain alert dialog from the two public fields, which the caller sets after getInstance
 * and before the dialog is shown; its one OK button only dismisses it.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows one service alert: its title and body, with an OK button.
 */
public class AlertDialogFragment extends DialogFragment {

    public String title;
    public String body;

    public static AlertDialogFragment getInstance() {
        return new AlertDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null click listener on the positive button means tapping OK closes the dialog and does
        // nothing else.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
