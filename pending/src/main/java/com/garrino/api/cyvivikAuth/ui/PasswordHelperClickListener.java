/*
 * Handles clicks on the password helper label and acts on the fragment's passwordHelperState.
 */
package com.garrino.api.cyvivikAuth.ui;

import android.view.View;

class PasswordHelperClickListener implements View.OnClickListener {

    final BottomNativeAuthFragment fragment;

    PasswordHelperClickListener(BottomNativeAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // In FORGOT, a click asks for a password reset for the typed email, but only if verify
        // accepts it.
        if (fragment.passwordHelperState == BottomNativeAuthFragment.PasswordHelper.FORGOT) {

            String mail = fragment.email.getText().toString();
            if (fragment.verify(mail, "useless")) {
                fragment.isValidEmail(mail);
            }
        } else {
            // In any other state the click switches between SHOW and HIDE, then prefillAccountName
            // applies the new label and input type.
            switch (fragment.passwordHelperState) {
                case HIDE:
                    fragment.passwordHelperState = BottomNativeAuthFragment.PasswordHelper.SHOW;
                    break;
                case SHOW:
                    fragment.passwordHelperState = BottomNativeAuthFragment.PasswordHelper.HIDE;
                    break;
            }

            fragment.prefillAccountName();
        }
    }
}
