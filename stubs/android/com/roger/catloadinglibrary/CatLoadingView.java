// Stand-in for CatLoadingView (stubs/): the loading dialog, here a plain progress indicator.
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ProgressBar;

public class CatLoadingView extends DialogFragment {
    private boolean canceledOnTouchOutside = true;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * May come before the dialog exists: the value is kept and applied when it is made.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(cancel);
    }
}
