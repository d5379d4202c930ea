/*
 * DialogFragment whose dialog is a SecureDialog built from the fragment's context and theme
 * resource.
 */
package com.renvozo.library.mtsubxml.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SecureDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requireContext throws if the fragment is not attached.
        return new SecureDialog(requireContext(), getTheme());

    }

}
