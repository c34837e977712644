/*
 * Dialog listing the accounts that AccountLister returns for the ApiConfig built from the
 * arguments, with buttons to connect another account or add a new one. Picking a row records the
 * chosen Account and dismisses the dialog. onDismiss then either returns that account, without a
 * token, through AuthenticationActivity.finish, or finishes the activity with no result when
 * nothing was chosen. Either button sets switchRequested, which keeps onDismiss from finishing,
 * because the button has already asked the activity to start the authentication fragment.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.ArrayAdapter;

import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.androidAccount.utils.AccountUtils;
import com.garrino.oss.authentication.auth.utils.AccountLister;
import com.garrino.oss.authentication.auth.model.ApiConfig;

public class ChooseAccountDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "ChooseAccountDialogFragment";

    /**
     * Wraps an account name so that ArrayAdapter, which displays toString, shows just the name.
     */
    private static class AccountItem {

        private String label;

        public AccountItem(String label) {
            this.label = label;
        }

        /**
         * Null input yields null, which onCreateDialog treats as no list; an empty array yields an
         * empty list.
         */
        public static AccountItem[] toItems(Account[] accounts) {
            if (accounts != null) {
                AccountItem[] items = new AccountItem[accounts.length];

                for (int i = 0; i < accounts.length; i++) {
                    items[i] = new AccountItem(accounts[i].name);
                }

                return items;
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private Account selectedAccount;
    private ArrayAdapter<AccountItem> accountAdapter;
    private ApiConfig apiConfig;
    private DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The adapter exists only when the account lister returned a non-null array.
            if (ChooseAccountDialogFragment.this.accountAdapter != null) {
                // which is the clicked row's position, matching the adapter index.
                String name = ((AccountItem) ChooseAccountDialogFragment.this.accountAdapter.getItem(which)).label;
                // The Account is rebuilt from the displayed name and the config rather than kept
                // from the lister.
                ChooseAccountDialogFragment.this.selectedAccount = AccountUtils.accountFromName(name, ChooseAccountDialogFragment.this.apiConfig);
                ChooseAccountDialogFragment.this.dismiss();
            }
        }
    };
    /**
     * Set by both buttons before switching, so onDismiss leaves the activity running.
     */
    private boolean switchRequested = false;

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        builder.setTitle(getActivity().getString(R.string.chooseAccountTitle));

        apiConfig = new ApiConfig(getArguments());

        AccountItem[] items = AccountItem.toItems(AccountLister.getAccounts(getContext(), apiConfig));
        if (items != null) {
            accountAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items);
            // -1 starts with no row checked.
            builder.setSingleChoiceItems(accountAdapter, -1, itemClickListener);
        }
        builder.setNegativeButton(getActivity().getString(R.string.otherAccount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag must be set here because AlertDialog buttons also dismiss the dialog,
                // which triggers onDismiss.
                ChooseAccountDialogFragment.this.switchRequested = true;
                ((AuthenticationActivity) ChooseAccountDialogFragment.this.getActivity()).switchToConnect();
            }
        });
        builder.setPositiveButton(getActivity().getString(R.string.addAccount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChooseAccountDialogFragment.this.switchRequested = true;
                ((AuthenticationActivity) ChooseAccountDialogFragment.this.getActivity()).switchToAddAccount();
            }
        });
        return builder.create();
    }

    /**
     * Every way out of the dialog arrives here: a row click, either button, back, or cancel.
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!switchRequested) {
            if (selectedAccount != null) {
                ((AuthenticationActivity) getActivity()).finish(selectedAccount, null);
            } else {
                // With no selection and no switch the dialog was cancelled, so the activity
                // finishes without a result.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        }
    }
}
