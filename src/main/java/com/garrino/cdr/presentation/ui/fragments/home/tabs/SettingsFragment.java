/*
 * Builds the settings tab: account status and buttons, the size of downloaded media, the exam
 * type, and links to sharing, about, FAQ, contact and store pages. onCreate reads the pending
 * Navigation from the arguments and creates the IsConnected use case. onCreateView binds the views
 * and then calls fillView, whose setText runs determineUserStatus, sizeMedias and setTextExamType.
 * Background work runs as RxJava Singles on the io scheduler and is observed on the main thread;
 * each subscription goes into compositeDisposable, which onDestroy clears. Confirmation dialogs
 * call back through onClickAlert, and their request codes pick logout or account deletion.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.asset.manager.AssetManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.user.AuthenticationType;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactor.IsConnected;
import com.garrino.cdr.domain.user.interactor.Logout;
import com.garrino.cdr.domain.user.interactor.UserDetails;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.domain.userprofile.interactor.RemoveUserProfile;
import com.garrino.cdr.presentation.AuthenticableFragment;
import com.garrino.cdr.presentation.contact.ContactFormActivity;
import com.garrino.cdr.presentation.faq.FaqFragment;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.settings.AboutFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.settings.NephDetailFragment;
import com.garrino.cdr.presentation.utils.FragmentExtKt;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.utils.LogUtilsKt;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.UnknownHostException;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Receives answers from its own child AlertDialogFragments through onClickAlert and navigation
 * requests through newNavigation. getAuthRequest and the onUserAuthenticated callback come from
 * AuthenticableFragment.
 */
public class SettingsFragment extends AuthenticableFragment implements AlertDialogFragment.AlertListener, NavigationProvider {

    /**
     * Request codes passed to each AlertDialogFragment and compared in onClickAlert; distinct
     * values let one listener tell the dialogs apart.
     */
    private static final int REQUEST_DIALOG_DISCONNECTED = 4;
    private static final int REQUEST_DIALOG_DELETE_ACCOUNT = 6;
    /**
     * onClickAlert has no branch for this code, so the dialog's OK button only dismisses it.
     */
    private static final int REQUEST_DIALOG_REMOVE_IMPOSSIBLE = 8;

    private static final String TAG = SettingsFragment.class.getSimpleName();

    private static final String MIME_TYPE_SHARE = "text/plain";

    private static final String KEY_NAVIGATION = "KEY_NAVIGATION";

    /**
     * Pending navigation request taken from the arguments; newNavigation sets it to null, so the
     * request is applied once.
     */
    private Navigation navigation;

    private View itemCleanDatabase;

    private View itemExamType;
    private View itemUser;
    private View itemNeph;
    private View itemShare;
    private View itemClean;
    private View itemAbout;
    private View itemFaq;
    private View itemContact;
    private View itemEvaluateApp;

    private TextView descClean;
    private TextView examTypeTitle;

    private TextView userMailView;
    private Button connectButton;
    private Button disconnectButton;
    private Button deleteAccountButton;

    private IsConnected isConnected;

    /**
     * Holds every Rx subscription made here; clearing it in onDestroy disposes them so no callback
     * touches views or the context afterwards.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Stores the navigation in the arguments bundle, so it is restored along with the fragment
     * when the system recreates it.
     */
    public static SettingsFragment newInstance(Navigation navigation) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_NAVIGATION, navigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity's application object as the source of the shared UserRepository; the
        // activity must already be attached here.
        UserRepository userRepository = ((CdrApplication) getActivity().getApplication()).getUserRepository();
        isConnected = new IsConnected(userRepository);

        if (getArguments() != null) {
            // Only action and tab ids are copied into the replacement argument; the category id is
            // not copied, so a recreated fragment does not see the category that newNavigation
            // checks.
            navigation = getArguments().getParcelable(KEY_NAVIGATION);
            //Keep only action and tab ids in the arguments so the navigation is handled once
            getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                    .setActionId(navigation.getActionId())
                    .setTabId(navigation.getTabId()).build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // bindView must run before fillView, because fillView and setText dereference the bound
        // view fields.
        bindView(view);
        fillView();

        return view;
    }

    private void sizeMedias() {
        // Computes the total media size on the io thread, then writes it into descClean through
        // the desc_clean format string. The getContext check skips the update when the fragment is
        // detached, because getString needs a context. On error the size is only logged and the
        // previous text stays.
        AssetManager.sizeMedias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        if (getContext() != null) {
                            String descriptionText = String.format(getString(R.string.desc_clean), AssetManager.humanReadableByteCount(aLong));
                            descClean.setText(descriptionText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }

    @Override public void onDestroy() {
        // Disposes pending subscriptions before the superclass tears the fragment down.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by the tab host as visibility changes. isVisible is false until the view exists,
        // so setText never runs against unbound fields; each time the tab is shown it reloads
        // status, media size and exam type.
        super.setUserVisibleHint(isVisibleToUser);

        // Refresh only when the view is shown
        if (isVisibleToUser && isVisible()) {
            setText();
        }
    }

    private void bindView(View view) {
        userMailView = view.findViewById(R.id.user_mail);
        connectButton = view.findViewById(R.id.btn_connect);
        disconnectButton = view.findViewById(R.id.btn_disconnect);
        deleteAccountButton = view.findViewById(R.id.delete_profile_button);

        itemExamType = view.findViewById(R.id.item_exam_type);
        itemNeph = view.findViewById(R.id.item_neph);
        itemShare = view.findViewById(R.id.item_share);
        itemClean = view.findViewById(R.id.item_clean);
        itemCleanDatabase = view.findViewById(R.id.item_clean_database);
        itemAbout = view.findViewById(R.id.item_about);
        itemFaq = view.findViewById(R.id.item_faq);
        itemContact = view.findViewById(R.id.item_contact);
        itemUser = view.findViewById(R.id.item_user);

        descClean = view.findViewById(R.id.desc_clean);
        examTypeTitle = view.findViewById(R.id.exam_type_title);
        itemEvaluateApp = view.findViewById(R.id.item_evaluate_app);

    }

    private void fillView() {
        setText();

        // Starts authentication with the CONNECT type; a successful result arrives in
        // onUserAuthenticated, which switches the buttons.
        connectButton.setOnClickListener(view -> getAuthRequest().launch(AuthenticationType.CONNECT));

        disconnectButton.setOnClickListener(view -> disconnect());
        deleteAccountButton.setOnClickListener(view -> onDeleteAccountClick());
        itemNeph.setOnClickListener(view -> displayNephDetailsFragment());
        itemShare.setOnClickListener(view -> shareApp());
        itemClean.setOnClickListener(view -> clean());
        // Deletes the database file whose name is stored in shared preferences. It then relaunches
        // LoadingActivity with CLEAR_TOP and SINGLE_TOP and finishes the host activity, so the
        // data is loaded again from a fresh start. Both the context and the activity must be
        // present.
        itemCleanDatabase.setOnClickListener(view -> {
            if(getContext() != null && getActivity() != null) {
                String dbName = SharedPrefUtilsKt.getDataBase(getContext());
                File file = getContext().getDatabasePath(dbName);
                file.delete();
                Intent intent = new Intent(getContext(), LoadingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        itemAbout.setOnClickListener(view -> displayAboutFragment());
        itemUser.setOnClickListener(view -> displayUserEditFragment());
        itemExamType.setOnClickListener(view -> changeExamType());
        itemFaq.setOnClickListener(view -> openFaq());
        itemContact.setOnClickListener(view -> openContactForm());
        itemEvaluateApp.setOnClickListener(view -> openAppStore());
    }

    private void changeExamType() {
        if(getContext() != null) {
            // NEW_TASK with CLEAR_TASK removes the whole current task, so every screen is rebuilt
            // for the newly chosen exam type.
            startActivity(LoadingActivity.buildIntent(getContext(), true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * The first two calls are asynchronous, so their view updates can land in any order relative
     * to the synchronous exam type title.
     */
    private void setText() {
        determineUserStatus();
        sizeMedias();
        setTextExamType();
    }

    private void setTextExamType() {
        // Only CAR and MOTORBIKE set a title; any other exam type leaves the layout's text.
        // requireContext throws if the fragment is detached.
        switch(SharedPrefUtilsKt.getExamType(requireContext())) {
            case CAR: examTypeTitle.setText(getString(R.string.exam_type_title_car));break;
            case MOTORBIKE: examTypeTitle.setText(getString(R.string.exam_type_title_moto));break;
        }
    }

    private void displayNephDetailsFragment() {
        if (getActivity() != null) {
            String tag = NephDetailFragment.TAG;
            // Reuses an instance already registered under the tag in the activity's fragment
            // manager instead of creating a second one.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = NephDetailFragment.newInstance();
            }
            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    private void dismissDialog(String tag) {
        // Dialogs are shown with the child fragment manager, so the lookup searches there. The
        // instanceof test also covers a null result when no dialog with that tag is showing.
        Fragment alertDialog = getChildFragmentManager().findFragmentByTag(tag);
        if (alertDialog instanceof DialogFragment) {
            ((DialogFragment) alertDialog).dismiss();
        }
    }

    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
        sharingIntent.setType(MIME_TYPE_SHARE);
        startActivity(sharingIntent);
    }

    private void clean() {
        // The wait dialog is shown before deletion starts; both outcomes dismiss it. After success
        // sizeMedias runs again, so the description shows the new size. The Boolean result is not
        // checked.
        createWaitDialog(getString(R.string.delete_files));
        AssetManager.deleteMedias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        sizeMedias();
                        dismissDialog(WaitDialogFragment.TAG);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsKt.log(TAG, e);
                        dismissDialog(WaitDialogFragment.TAG);
                    }
                });
    }

    private void displayUserEditFragment() {
        if(getContext() != null) {
            // Opens the profile editor activity, passing false to its intent builder.
            startActivity(ProfileCompletionActivity.buildIntent(getContext(), false));
        }
    }

    private void displayAboutFragment() {
        if (getActivity() != null) {
            String tag = AboutFragment.TAG;
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = AboutFragment.newInstance();
            }
            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    private void openFaq() {
        if(getActivity() != null) {
            // Always creates a new FaqFragment, unlike the about and NEPH screens, which reuse an
            // instance found by tag.
            FragmentUtils.displayFragment(getActivity(), FaqFragment.TAG, FaqFragment.newInstance());
        }
    }

    private void openContactForm() {
        if(getContext() != null) {
            // Logs the tap_contact_form analytics event before opening the form, so the event is
            // recorded even if the user leaves the form at once.
            AnalyticsEngine.Companion.getInstance(getContext()).logEvent("tap_contact_form");
            startActivity(ContactFormActivity.Companion.buildIntent(getContext()));
        }
    }

    private void openAppStore() {
            // Fills the store URL template with the application's fixed package id and opens it
            // with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.apk_play_store_url, "com.cyvivik.garrino.codedelaroute"))));
    }

    private void disconnect() {
        // Only asks for confirmation; logout happens in onClickAlert when the answer comes back
        // with REQUEST_DIALOG_DISCONNECTED.
        AlertDialogFragment.newInstance(REQUEST_DIALOG_DISCONNECTED, getString(R.string.confirm_sign_out),
                getString(R.string.yes_text), getString(R.string.no_text))
                .show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void onDeleteAccountClick() {
        // The yes answer comes back with REQUEST_DIALOG_DELETE_ACCOUNT, and onClickAlert then
        // calls deleteAccount.
        AlertDialogFragment.newInstanceWithTitle(REQUEST_DIALOG_DELETE_ACCOUNT,getString(R.string.confirm_remove_user_title),
                getString(R.string.confirm_remove_user), getString(R.string.yes_text),
                getString(R.string.no_text))
                .show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void determineUserStatus() {
        // IsConnected answers synchronously. When connected, the user details load in the
        // background. The pending navigation is applied only after userStatusOnNext has made
        // itemUser visible, because newNavigation requires that visibility. When not connected,
        // only the connect button is shown.
        if (isConnected.buildUseCase()) {
            new UserDetails(((CdrApplication) getActivity().getApplication()).getUserRepository())
                    .buildUseCaseSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<User>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override public void onSuccess(User user) {
                            userStatusOnNext(user.getEmail());
                            if(navigation != null) {
                                newNavigation(navigation);
                            }
                        }

                        @Override public void onError(Throwable e) {
                            LogUtilsKt.log(TAG, e);
                            userStatusOnError(e);
                        }
                    });
        } else {
            itemUser.setVisibility(View.GONE);
            disconnectButton.setVisibility(View.GONE);
            deleteAccountButton.setVisibility(View.GONE);
            connectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a successful login the email from the token is shown directly, without loading the
     * user details again.
     */
    @Override public void onUserAuthenticated(@NonNull KeycloakToken token) {
        userStatusOnNext(token.getEmail());
    }

    private void userStatusOnNext(String mail) {
        itemUser.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.VISIBLE);
        deleteAccountButton.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.GONE);
        userMailView.setVisibility(View.VISIBLE);
        // Inserts the email into the user_mail_settings_text format string.
        userMailView.setText(String.format(getString(R.string.user_mail_settings_text), mail));
    }

    private void userStatusOnError(Throwable e) {
        itemUser.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        deleteAccountButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);

        // The snackbar appears only for errors carrying a cause other than
        // OperationCanceledException, and only while an activity is attached. An error with no
        // cause switches the buttons silently.
        if ((e.getCause() != null) && !(e.getCause() instanceof OperationCanceledException)
                && getActivity() != null) {
            Snackbar
                    .make(getActivity().findViewById(android.R.id.content),
                            getString(R.string.unavailable_connection), Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private void deleteAccount() {

        // Shows a wait dialog, removes the profile through the user profile repository in the
        // background, then either logs out and shows the logged-out state or reports why removal
        // failed.
        createWaitDialog(getString(R.string.send_user));

        new RemoveUserProfile(FragmentExtKt.getApp(this).getUserProfileRepository())
                .buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override public void onSuccess(Boolean aBoolean) {
                                new Logout(FragmentExtKt.getApp(SettingsFragment.this).getUserRepository()).buildUseCaseSingle();
                                dismissDialog(WaitDialogFragment.TAG);

                                // requireActivity throws if the fragment was detached before the
                                // result arrived.
                                Snackbar.make(requireActivity().findViewById(android.R.id.content),
                                        getString(R.string.successful_operation), Snackbar.LENGTH_LONG).show();

                                displayLoggedOutProfile();
                            }

                            @Override public void onError(Throwable e) {
                                dismissDialog(WaitDialogFragment.TAG);
                                // Errors are sorted in this order: UnknownHostException gives the
                                // no-network message. An HttpException whose error body is JSON
                                // with a subscribedClients key opens the removal-impossible
                                // dialog; for example, a body of {"subscribedClients": []} takes
                                // that path. Every other case, including a body without that key,
                                // a missing body or a body that fails to parse, shows the generic
                                // deletion error.
                                if (e instanceof UnknownHostException) {
                                    Snackbar.make(requireActivity().findViewById(android.R.id.content),
                                            getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
                                } else if (e instanceof HttpException) {
                                    HttpException ex = (HttpException) e;
                                    if (ex.response() != null && ex.response().errorBody() != null) {
                                        try {
                                            // Reading the body as a string and parsing it can
                                            // throw; the catch below sends any such failure to the
                                            // generic error message.
                                            JSONObject jsonObject = new JSONObject(ex.response().errorBody().string());
                                            if (jsonObject.has("subscribedClients")) {
                                                displayRemoveImpossibleUser();
                                            } else {
                                                displayErrorDeletingUser();
                                            }
                                        } catch (Exception e2) {
                                            displayErrorDeletingUser();
                                        }
                                    } else {
                                        displayErrorDeletingUser();
                                    }
                                } else {
                                    displayErrorDeletingUser();
                                }
                            }
                        });
    }

    private void displayLoggedOutProfile() {
        // Unlike userStatusOnError, this also hides the email text, so no stale address stays on
        // screen after logout or deletion.
        userMailView.setVisibility(View.GONE);
        itemUser.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        deleteAccountButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
    }

    private void displayRemoveImpossibleUser() {
        // Shows a single OK button; the dialog goes through the child fragment manager with the
        // shared AlertDialogFragment tag, so onClickAlert can dismiss it.
        AlertDialogFragment
                .newInstance(REQUEST_DIALOG_REMOVE_IMPOSSIBLE, getString(R.string.confirm_remove_user_impossible),
                        getString(android.R.string.ok))
                .show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void displayErrorDeletingUser() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.error_account_deletion), Snackbar.LENGTH_LONG).show();
    }

    private void createWaitDialog(String message) {
        // Uses WaitDialogFragment.TAG in the child fragment manager, which is where dismissDialog
        // looks for it.
        WaitDialogFragment
                .Companion
                .newInstance(message)
                .show(getChildFragmentManager(), WaitDialogFragment.TAG);
    }

    @Override
    public void onClickAlert(int requestCode, int buttonId) {
        // The dialog is dismissed first, whatever the answer. Only buttonId 1 on the logout or
        // delete request starts an action; any other combination only closes the dialog.
        dismissDialog(AlertDialogFragment.TAG);
        if(requestCode == REQUEST_DIALOG_DISCONNECTED && buttonId == 1) {
            // The logged-out layout is applied right after the Logout use case is built, without
            // waiting for any result.
            new Logout(FragmentExtKt.getApp(this).getUserRepository()).buildUseCaseSingle();

            displayLoggedOutProfile();
        } else if (requestCode == REQUEST_DIALOG_DELETE_ACCOUNT && buttonId == 1) {
            deleteAccount();
        }
    }

    @Override
    public void newNavigation(@NonNull Navigation navigation) {
        // Opens the profile editor only when the category is select_profile_infos and the user row
        // is visible, which happens only for a connected user. Any other request is dropped. In
        // every case the stored navigation is cleared, so a later status refresh does not apply it
        // again.
        if(navigation.getCategoryId() == R.id.select_profile_infos && itemUser.getVisibility() == View.VISIBLE) {
            displayUserEditFragment();
        }
        this.navigation = null;
    }
}
