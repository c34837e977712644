/*
 * Plays a live YouTube video passed in the launch Intent and shows its live chat below, where a
 * signed-in user can post and retry messages. Once the player initializes, the chat presenter
 * starts loading messages. A stored or newly signed-in email leads to an OAuth token fetch; its
 * success enables typing and loads the user's channel. renderChannel then shows either the chat
 * input or a create-channel button. Post and retry calls run on an IO thread, report on the main
 * thread and replace the adapter's whole list, and all subscriptions share one CompositeDisposable
 * that is cleared in onDestroy.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.entity.repository.ChannelDataRepository;
import com.garrino.cdr.data.entity.repository.MessageChatDataRepository;
import com.garrino.cdr.domain.channel.interactors.GetChannel;
import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.interactors.GetMessagesChat;
import com.garrino.cdr.domain.message.interactors.PostComment;
import com.garrino.cdr.domain.message.interactors.RetryComment;
import com.garrino.cdr.presentation.model.core.ChannelModel;
import com.garrino.cdr.presentation.model.core.MessagesChatItemModel;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;
import com.garrino.cdr.presentation.model.core.mapper.ChannelModelDataMapper;
import com.garrino.cdr.presentation.model.core.mapper.MessagesChatItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.ChannelPresenter;
import com.garrino.cdr.presentation.presenter.MessageChatListPresenter;
import com.garrino.cdr.presentation.ui.adapters.MessageChatAdapter;
import com.garrino.cdr.presentation.ui.fragments.dialog.CreateChannelDialogFragment;
import com.garrino.cdr.presentation.view.ChannelView;
import com.garrino.cdr.presentation.view.MessageChatView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.cdr.utils.SharedPrefUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class LiveActivity extends AppCompatActivity implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener, MessageChatView, ChannelView {

    // region Variable
    private static final String TAG = LiveActivity.class.getSimpleName();
    /**
     * Request code for the player's recoverable-error dialog; onActivityResult has no branch for
     * it.
     */
    private static final int RECOVERY_REQUEST = 1000;
    /**
     * Request code given to the create-channel dialog; a RESULT_OK for it triggers a new token
     * fetch so the channel is reloaded.
     */
    private static final int RC_CREATE_CHANNEL = 3;
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the consent screen launched when the token call throws
     * UserRecoverableAuthException.
     */
    private static final int REQUEST_USER_AUTHORIZATION = 2;
    private static final String KEY_VIDEO_MODEL = "KEY_VIDEO_MODEL";
    private static final String YOUTUBE_TAG = "YOUTUBE";
    private static final String ACCOUNT_TYPE = "com.google";
    /**
     * A single string starting with "oauth2:" followed by space-separated scope URLs, the form
     * GoogleAuthUtil.getToken takes for requesting several scopes at once.
     */
    private static final String OAUTH_SCOPES =
            "oauth2:https://www.googleapis.com/auth/youtube.force-ssl" + " "
                    + "https://www.googleapis.com/auth/youtubepartner-channel-audit";
    //**********************************************
    private MessageChatListPresenter messagesChatPresenter;
    private ChannelPresenter channelPresenter;
    private RecyclerView messagesRecycler;
    private MessageChatAdapter messagesChatAdapter;
    private EditText textMessage;
    private Button createChannelButton;
    private ProgressBar loadingView;
    private MessagesChatItemModelDataMapper messagesChatItemModelDataMapper;
    //**********************************************
    private StreamingVideoItemModel streamingVideoItemModel;
    /**
     * Mirrors the player's playback events and starts true, so the first initialization autoplays
     * and a re-initialization resumes only if the video was playing.
     */
    private boolean isPlay = true;
    //**********************************************
    private PostComment postComment;
    private RetryComment retryComment;
    //**********************************************
    private String tokenGoogle;
    private String email;
    private String username;
    /**
     * Holds every subscription made by this activity so one clear() in onDestroy stops late
     * callbacks from touching views.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    //**********************************************
    private LinearLayoutManager layoutManager;
    /**
     * Item count seen at the previous adapter change; the observer uses it to tell whether the
     * user was at the bottom before new messages arrived.
     */
    private int lastMessageCount = 0;
    // endregion

    // region Static Methods
    public static Bundle buildBundle(StreamingVideoItemModel videoChat) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(LiveActivity.KEY_VIDEO_MODEL, videoChat);
        return bundle;
    }
    // endregion

    // region Lifecycle Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        final Intent intent = this.getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                streamingVideoItemModel = extras.getParcelable(KEY_VIDEO_MODEL);
                if (streamingVideoItemModel != null) {
                    // The screen and event labels embed the video id, so video id "abc" gives
                    // "Live-En-Cours-abc".
                    CdrApplication.getAnalyticsEngine().logDisplayScreen(this, TAG,
                            String.format("Live-En-Cours-%1$s", streamingVideoItemModel.getVideoId()));
                    CdrApplication.getAnalyticsEngine().logEvent(
                            "Live-En-Cours_Ouverture",
                            String.format("Live-En-Cours-%1$s", streamingVideoItemModel.getVideoId())
                    );
                }
            }
        }
        // One repository instance is shared by the get, post and retry use cases.
        final MessageChatDataRepository messageChatDataRepository = new MessageChatDataRepository();
        final GetMessagesChat getMessagesChat = new GetMessagesChat(messageChatDataRepository);
        messagesChatItemModelDataMapper = new MessagesChatItemModelDataMapper();

        final ChannelDataRepository channelDataRepository = new ChannelDataRepository();
        final ChannelModelDataMapper channelModelDataMapper = new ChannelModelDataMapper();
        postComment = new PostComment(messageChatDataRepository);
        retryComment = new RetryComment(messageChatDataRepository);
        final GetChannel getChannel = new GetChannel(channelDataRepository);

        channelPresenter = new ChannelPresenter(getChannel, channelModelDataMapper);

        messagesChatPresenter = new MessageChatListPresenter(getMessagesChat, messagesChatItemModelDataMapper);
        // Order matters here. initToolbar reads the model loaded above, and bindView must find the
        // widgets before fillView wires listeners onto them.
        initToolbar();
        bindView();
        fillView();
    }

    private void bindView() {
        messagesRecycler = (RecyclerView) findViewById(R.id.chat_recycler_view);
        textMessage = (EditText) findViewById(R.id.messageEditText);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        createChannelButton = (Button) findViewById(R.id.create_channel_button);
    }

    private void fillView() {
        messagesChatPresenter.setView(this);
        final FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager may already hold the player under
        // YOUTUBE_TAG; reusing it avoids stacking a second player into the container.
        YouTubePlayerSupportFragment playerFragment =
                (YouTubePlayerSupportFragment) fm.findFragmentByTag(YOUTUBE_TAG);
        if (playerFragment == null) {
            playerFragment = YouTubePlayerSupportFragment.newInstance();
            fm.beginTransaction().replace(R.id.container, playerFragment, YOUTUBE_TAG).commit();
        }
        messagesChatAdapter = new MessageChatAdapter();
        messagesChatAdapter.setOnItemClickListener(onItemClickListener);
        layoutManager = new LinearLayoutManager(this);
        // Lets the scroll logic in adapterObserver run whenever the adapter reports a data change.
        messagesChatAdapter.registerAdapterDataObserver(adapterObserver);
        messagesRecycler.setLayoutManager(layoutManager);
        messagesRecycler.setAdapter(messagesChatAdapter);

        email = SharedPrefUtils.getEmailYoutube(this);
        // With no stored email, TYPE_NULL keeps the keyboard from opening, and both a click and
        // gaining or losing focus start sign-in instead.
        if (TextUtils.isEmpty(email)) {
            textMessage.setInputType(InputType.TYPE_NULL);
            textMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                }
            });
            textMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    signIn();
                }
            });
        } else {
            // A stored email means a prior sign-in: the saved username fills the hint and a token
            // is fetched for that account.
            username = SharedPrefUtils.getUsernameYoutube(this);
            textMessage.setHint(String.format(getString(R.string.chat_hint_username), username));
            getStringToken(new Account(email, ACCOUNT_TYPE));
        }
        textMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action posts, and only with non-empty text; returning false
                // otherwise leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String message = textMessage.getText().toString();
                    if (!TextUtils.isEmpty(message)) {
                        postComment(message);
                        // The text is cleared right away while the post runs asynchronously, so a
                        // failed post loses the typed message apart from the log entry.
                        textMessage.getText().clear();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null && imm != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        createChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateChannelDialogFragment.newInstance(RC_CREATE_CHANNEL)
                        .show(getSupportFragmentManager(), CreateChannelDialogFragment.TAG);
            }
        });
        // The outcome arrives in onInitializationSuccess or onInitializationFailure.
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    /**
     * Posts the text to the video's live chat with the current token and username. On success the
     * returned list, mapped to item models, replaces the adapter contents; errors are only logged.
     */
    private void postComment(String message) {
        postComment.buildUseCaseSingle(message, streamingVideoItemModel.getLiveChatId(), tokenGoogle, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<MessageChat>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull List<MessageChat> messageChats) {
                        messagesChatAdapter.setMessageList(messagesChatItemModelDataMapper.transform(messageChats));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log(TAG, e);
                    }
                });
    }

    /**
     * The handled results all lead back to getStringToken for the current email: after consent,
     * after sign-in (which first stores the new email) and after a channel is created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getStringToken(new Account(email, ACCOUNT_TYPE));
                }
                break;
            case RC_SIGN_IN:
                if (resultCode == RESULT_OK) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    // A successful result can still lack an account, so both are checked before
                    // the email is read and saved.
                    if (result.isSuccess() && result.getSignInAccount() != null) {
                        email = result.getSignInAccount().getEmail();
                        SharedPrefUtils.setEmailYoutube(this, email);
                        getStringToken(new Account(email, ACCOUNT_TYPE));
                    }
                }
                break;
            case RC_CREATE_CHANNEL:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, getString(R.string.channel_created), Toast.LENGTH_LONG).show();
                    getStringToken(new Account(email, ACCOUNT_TYPE));
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, getString(R.string.channel_cancel), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Runs only while no email is known; once sign-in returns one, later clicks and focus changes
     * on the input do nothing here.
     */
    private void signIn() {
        if (TextUtils.isEmpty(email)) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestId()
                    .build();
            // The client is built only to obtain the sign-in Intent, whose result comes back under
            // RC_SIGN_IN.
            GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Fetches the token off the main thread because the Google auth call blocks. On success it
     * stores the token, turns the input into a text field with a Send action and loads the user's
     * channel with that token. Failure is only logged.
     */
    private void getStringToken(Account account) {
        getToken(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        tokenGoogle = s;
                        textMessage.setInputType(InputType.TYPE_CLASS_TEXT);
                        textMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
                        channelPresenter.initialize(LiveActivity.this, tokenGoogle);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log(TAG, e);
                    }
                });
    }

    /**
     * Wraps the blocking token call in a Single. The consent-needed case emits nothing here: it
     * starts the consent screen, and a RESULT_OK under REQUEST_USER_AUTHORIZATION triggers a fresh
     * fetch.
     */
    private Single<String> getToken(final Account account) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> e) {
                try {
                    final String token = GoogleAuthUtil.getToken(
                            LiveActivity.this,
                            account,
                            OAUTH_SCOPES
                    );
                    e.onSuccess(token);
                } catch (UserRecoverableAuthException userAuthEx) {
                    LogUtils.log(TAG, userAuthEx);
                    Intent startAuth = userAuthEx.getIntent();
                    startActivityForResult(startAuth, REQUEST_USER_AUTHORIZATION);
                } catch (IOException ioEx) {
                    LogUtils.log(TAG, ioEx);
                    // tryOnError does not rethrow into the global RxJava handler if the subscriber
                    // is already disposed.
                    e.tryOnError(ioEx);
                } catch (GoogleAuthException fatalAuthEx) {
                    LogUtils.log(TAG, fatalAuthEx);
                    e.tryOnError(fatalAuthEx);
                }
            }
        });
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Assumes the video model was found in the extras; a launch without the bundle from
        // buildBundle fails here.
        toolbar.setTitle(streamingVideoItemModel.getTitle());
        toolbar.setTitleTextColor(
                ContextCompat.getColor(
                        this,
                        android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        player.setPlaybackEventListener(this);
        // The player handles orientation itself on fullscreen and always goes fullscreen when
        // turned to landscape.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        // A restored player keeps its own loaded video, so the video is loaded only on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(streamingVideoItemModel.getVideoId());
        }
        if (isPlay) {
            player.play();
        }
        // Chat loading starts only after the player is ready, using the same video model's live
        // chat id.
        messagesChatPresenter.initialize(this, streamingVideoItemModel.getLiveChatId());
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Errors the user can fix get the library's dialog; any other error shows a toast built
        // from the formatted resource string and the result's name.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(
                    getResources().getString(R.string.error_youtube_global),
                    errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void renderMessageChatList(List<MessagesChatItemModel> messagesChatItemModelList) {
        // A null list is ignored and the current messages stay shown.
        if (messagesChatItemModelList != null) {
            messagesChatAdapter.setMessageList(messagesChatItemModelList);
        }
    }

    @Override
    public void postMessage(MessagesChatItemModel item) {
        if (item != null) {
            retryComment.buildUseCaseSingle(
                    streamingVideoItemModel.getLiveChatId(),
                    tokenGoogle,
                    item.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<MessageChat>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull List<MessageChat> messageChats) {
                            messagesChatAdapter.setMessageList(messagesChatItemModelDataMapper.transform(messageChats));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtils.log(TAG, e);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending post, retry and token callbacks from reaching views that
        // are being torn down.
        compositeDisposable.clear();
        messagesChatPresenter.onDestroy();
        channelPresenter.onDestroy();
        if(messagesChatAdapter != null){
            messagesChatAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if(messagesRecycler != null){
            // Detaching the adapter releases the recycler's reference to it before the activity is
            // destroyed.
            messagesRecycler.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void renderChannel(ChannelModel channelModel) {
        // A linked channel shows the input, remembers the username in the adapter and in
        // preferences, and shows it in the hint; the stored username is what fillView reads on the
        // next launch. Without a linked channel, only the create-channel button is shown.
        if (channelModel.isLinked()) {
            textMessage.setVisibility(View.VISIBLE);
            createChannelButton.setVisibility(View.GONE);
            username = channelModel.getUserName();
            messagesChatAdapter.setLoggedInUser(username);
            SharedPrefUtils.setUsernameYoutube(this, username);
            textMessage.setHint(String.format(getString(R.string.chat_hint_username), username));
        } else {
            textMessage.setVisibility(View.GONE);
            createChannelButton.setVisibility(View.VISIBLE);
        }
    }
    // endregion

    // region Overrides methods

    @Override
    public void onPlaying() {
        // Playback callbacks only update isPlay; buffering and seeking leave it unchanged.
        isPlay = true;
    }

    @Override
    public void onPaused() {
        isPlay = false;
    }

    @Override
    public void onStopped() {
        isPlay = false;
    }

    @Override
    public void onBuffering(boolean b) {
    }

    @Override
    public void onSeekTo(int i) {
    }
    // endregion

    private final MessageChatAdapter.OnItemClickListener onItemClickListener = new MessageChatAdapter.OnItemClickListener() {
        @Override
        public void onMessageChatItemClicked(MessagesChatItemModel messagesChatItemModel) {
            // Clicks are passed on only when the presenter exists and the item is non-null.
            if (messagesChatPresenter != null && messagesChatItemModel != null) {
                messagesChatPresenter.onMessageChatClicked(messagesChatItemModel);
            }
        }
    };

    /**
     * Follows new messages only if the user was at the bottom before the change, and otherwise
     * keeps their place.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            int messageCount = messagesChatAdapter.getItemCount();
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, as on the first fill. With 10 previous items and
            // item 9 fully visible, a change to 12 items scrolls to 11. If the user had scrolled
            // up so item 4 was last visible, it scrolls to 4. An empty list with -1 scrolls
            // nowhere.
            if ((lastPosition == -1 || lastPosition == lastMessageCount - 1) && messageCount > 0) {
                messagesRecycler.smoothScrollToPosition(messageCount - 1);
            } else if (lastPosition >= 0) {
                messagesRecycler.smoothScrollToPosition(lastPosition);
            }
            lastMessageCount = messageCount;
        }
    };
}
