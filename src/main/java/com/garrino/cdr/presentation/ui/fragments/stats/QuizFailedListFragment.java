/*
 * Shows the user's failed quizzes in a list and decides what happens when one is tapped. The
 * presenter is created in onCreate and started by loadQuizzes; it fills the list through
 * renderQuizList and receives item taps from the adapter listener. A tapped quiz arrives in
 * renderQuiz or downloadQuiz and is kept in quizItemModel, which every later check and dialog
 * callback reads. renderQuiz runs a chain: connected-account check, then premium check, then
 * online or downloaded check, then the quiz status, which picks a dialog or launches TestActivity.
 * Dialog answers return through the listener methods, and Rx subscriptions are held in
 * compositeDisposable until onDestroy.
 */
package com.garrino.cdr.presentation.ui.fragments.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.asset.manager.AssetManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.data.mapper.RoleMapper;
import com.garrino.cdr.data.utils.NetworkUtilsKt;
import com.garrino.cdr.domain.quiz.QuizDownloadInfo;
import com.garrino.cdr.domain.quiz.interactor.GetDownloadInfo;
import com.garrino.cdr.domain.quiz.interactor.StartMediaDownload;
import com.garrino.cdr.domain.user.AuthenticationType;
import com.garrino.cdr.domain.user.interactor.GetNbQuizzesStartedAndEnd;
import com.garrino.cdr.domain.user.interactor.GetQuizFailedList;
import com.garrino.cdr.domain.user.interactor.IsConnected;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.AuthenticableFragment;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizItemModelMapper;
import com.garrino.cdr.presentation.presenter.QuizFailedListPresenter;
import com.garrino.cdr.presentation.ui.activities.TestActivity;
import com.garrino.cdr.presentation.ui.adapters.QuizFailAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.NoInternetDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;
import com.garrino.cdr.presentation.ui.view.DividerItemDecoration;
import com.garrino.cdr.presentation.view.QuizListView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;

/**
 * Implements the dialog listener interfaces so that child dialogs shown with
 * getChildFragmentManager can report the user's choice back to this fragment.
 */
public class QuizFailedListFragment extends AuthenticableFragment implements QuizListView,
		ConnectedAccessDialogFragment.ConnectedAccessListener, AlertDialogFragment.AlertListener,
		PremiumAccessDialogFragment.PremiumAccessListener {

	private static final String TAG = "QuizFailedListFragment";

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
	private static final String STATE_QUIZ_CLICK = "QUIZ_CLICK";

	/**
	 * Target ids passed to the dialogs and returned in their callbacks, so onClickAlert and the
	 * premium callbacks can tell which dialog answered.
	 */
	private static final int DIALOG_START = 1;
	private static final int DIALOG_PREMIUM_ACCESS_QUIZ = 2;
	private static final int DIALOG_PREMIUM_DOWNLOAD = 3;
	private static final int DIALOG_FINISHED_TWO_OPTIONS = 5;
	private static final int DIALOG_FINISHED_ONE_OPTION = 6;

	private RecyclerView quizRecycler;
	private ProgressBar loadingView;
	private View emptyView;

	private QuizFailAdapter quizAdapter;

	/**
	 * -1 means no scroll position is waiting to be restored; any other value is applied once by
	 * renderQuizList.
	 */
	private int scrollPosition = -1;

	/**
	 * Set by renderQuizList and onUserAuthenticated; it gates media downloads and access to
	 * premium quizzes.
	 */
	private boolean isUserPremium = false;

	/**
	 * Collects every subscription made in this fragment so that onDestroy can dispose them
	 * together.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	/**
	 * The quiz the user acted on last; it stays null until a tap or a state restore, and
	 * checkConnectedAccess does nothing while it is null.
	 */
	private QuizItemModel quizItemModel;

	private QuizFailedListPresenter quizFailedListPresenter;

	private OnPremiumClickListener onPremiumClickListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host activity is checked at attach time, so a host without OnPremiumClickListener
		// fails at once rather than when a premium dialog is answered.
		if (!(getActivity()instanceof OnPremiumClickListener)) {
			throw new IllegalStateException("Activity containing this fragment must implements " +
					"OnPremiumClickListener");
		}

		onPremiumClickListener = (OnPremiumClickListener) getActivity();
	}

	@Override
	public void onDetach() {
		// Cleared so that a detached fragment keeps no reference to the activity;
		// onClickPremiumAccess checks it for null.
		onPremiumClickListener = null;
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CdrApplication cdrApplication = (CdrApplication) getActivity().getApplication();

		// Both use cases read from the application's shared user repository.
		GetQuizFailedList getQuizFailedList = new GetQuizFailedList(cdrApplication.getUserRepository());
		IsPremium isPremium = new IsPremium(cdrApplication.getUserRepository());
		QuizItemModelMapper quizItemModelMapper = new QuizItemModelMapper();

		this.quizFailedListPresenter = new QuizFailedListPresenter(getQuizFailedList, isPremium, quizItemModelMapper);

		// After recreation, restores the saved scroll position and the quiz that was being
		// handled, so dialog answers still have a quiz to act on.
		if (savedInstanceState != null) {
			this.scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
			this.quizItemModel = savedInstanceState.getParcelable(STATE_QUIZ_CLICK);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_quizzes_failed, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindView(view);
		fillView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loads only when the fragment is shown and marked visible to the user, so a hidden pager
		// page does not load its list.
		if (isVisible() && getUserVisibleHint()) {
			loadQuizzes();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (this.quizAdapter != null) {
			this.quizAdapter.onPause();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Covers a page becoming visible after its view exists; before onViewCreated there is no
		// view to fill, and onStart does the load later.
		if (isVisibleToUser && getView() != null) {
			loadQuizzes();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Saves the first fully visible row. If no row is fully visible this is
		// RecyclerView.NO_POSITION (-1), which renderQuizList treats as nothing to restore.
		outState.putInt(STATE_CURRENT_POSITION, ((LinearLayoutManager) this.quizRecycler.getLayoutManager())
				.findFirstCompletelyVisibleItemPosition());
		outState.putParcelable(STATE_QUIZ_CLICK, this.quizItemModel);
		super.onSaveInstanceState(outState);
	}

	private void bindView(@NonNull View view) {
		// These views come from the R classes of other modules, so the layout has to contain views
		// with those ids.
		this.quizRecycler = view.findViewById(com.garrino.data.R.id.recycler);
		this.loadingView = view.findViewById(com.garrino.questionbank.R.id.progressBarLoading);
		this.emptyView = view.findViewById(R.id.view_empty);
	}

	private void fillView() {
		this.quizAdapter = new QuizFailAdapter((CdrApplication) getActivity().getApplication());
		this.quizAdapter.setOnItemClickListener(this.onItemClickListener);

		this.quizRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		this.quizRecycler.setNestedScrollingEnabled(false);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
		this.quizRecycler.addItemDecoration(itemDecoration);
		this.quizRecycler.setAdapter(this.quizAdapter);

		// Tints the indeterminate spinner with the accent color; this is skipped when no context
		// is available.
		if (getContext() != null) {
			this.loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
					PorterDuff.Mode.SRC_IN);
		}
	}

	private void loadQuizzes() {
		// Passes this fragment as the view and the current user id; the presenter's results come
		// back through the QuizListView methods.
		this.quizFailedListPresenter.initialize(this,
				((CdrApplication) getActivity().getApplication()).getUserCdrId());
	}

	@Override
	public void renderQuizList(Collection<QuizItemModel> quizItemModelList, boolean isPremium) {
		// The premium flag is stored and passed to the adapter before the rows are set, so the new
		// rows are bound with the current premium state.
		this.isUserPremium = isPremium;
		this.quizAdapter.setPremium(isPremium);

		// A null list leaves every view as it was, while an empty list shows the empty view in
		// place of the recycler.
		if (quizItemModelList != null) {
			if (quizItemModelList.isEmpty()) {
				this.emptyView.setVisibility(View.VISIBLE);
				this.quizRecycler.setVisibility(View.GONE);
			} else {
				this.emptyView.setVisibility(View.GONE);
				this.quizRecycler.setVisibility(View.VISIBLE);

				this.quizAdapter.setDataList(quizItemModelList);

				// scrollPosition is reset once applied, so later renders keep the current scroll.
				if (this.scrollPosition != -1) {
					this.quizRecycler.getLayoutManager().scrollToPosition(this.scrollPosition);
					this.scrollPosition = -1;
				}
			}
		}
	}

	@Override
	public void renderQuiz(QuizItemModel quizItemModel) {
		// Stores the quiz first, because every step of the access chain reads it from the field.
		this.quizItemModel = quizItemModel;
		this.checkConnectedAccess();
	}

	@Override
	public void downloadQuiz(@NonNull final QuizItemModel quizItemModel) {
		this.quizItemModel = quizItemModel;

		// Downloads are only for premium users; anyone else sees the premium download dialog
		// instead.
		if (this.isUserPremium) {
			// The three maximum widths are passed in this order: cover, logo, article.
			int coverWidthMax = this.requireContext().getResources().getDimensionPixelSize(R.dimen.image_width_max);
			int logoWidthMax = this.requireContext().getResources().getDimensionPixelSize(R.dimen.image_item_width_max);
			int articleWidthMax = this.requireContext().getResources().getDimensionPixelSize(R.dimen.image_zoom_width_max);

			final StartMediaDownload startMediaDownload = new StartMediaDownload(((CdrApplication) this
					.getActivity().getApplication()).getQuizRepository());

			String notificationChannelId = this.requireContext().getResources().getString(R.string.notification_channel_id);

			// The download is started on the io scheduler and its result is delivered on the main
			// thread; the subscription is added to the composite so onDestroy disposes it.
			startMediaDownload.buildUseCaseSingle(quizItemModel.getId(), notificationChannelId,
					quizItemModel.getName(), new int[]{coverWidthMax, logoWidthMax, articleWidthMax})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleObserver<Boolean>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
							compositeDisposable.add(d);
						}

						@Override
						public void onSuccess(@NonNull Boolean status) {
							// A false status releases the download bound to this quiz id in
							// AssetManager.
							if (!status) {
								AssetManager.unbindDownload(quizItemModel.getId());
							}
						}

						@Override
						public void onError(@NonNull Throwable e) {
							// Failures are only logged and the user sees no message.
							LogUtilsKt.log(TAG, e);
						}
					});
		} else {
			this.createDialogPremiumDownload();
		}
	}

	private void checkConnectedAccess() {
		// onUserAuthenticated also calls this method, so after a login without any pending tap
		// nothing happens here.
		if (this.quizFailedListPresenter != null && this.quizItemModel != null) {

			IsConnected isConnected = new IsConnected(((CdrApplication) this.getActivity()
					.getApplication()).getUserRepository());

			// A connected user goes straight to the premium check; a user who is not connected is
			// first limited by the number of finished quizzes.
			if (isConnected.buildUseCase()) {
				this.checkPremiumAccess();
			} else {
				this.checkNbQuizzesEnd();
			}
		}
	}

	private void checkPremiumAccess() {
		// Only the pair of a premium quiz and a non-premium user is stopped here; every other case
		// goes on to the online check.
		if (this.quizItemModel.isPremium() && !this.isUserPremium) {
			this.createDialogPremiumAccessQuiz();
		} else {
			this.checkOnline();
		}
	}

	private void checkNbQuizzesEnd() {
		GetNbQuizzesStartedAndEnd getNbQuizzesStartedAndEnd = new GetNbQuizzesStartedAndEnd(((CdrApplication) this
				.getActivity().getApplication()).getUserRepository());

		getNbQuizzesStartedAndEnd.buildUseCaseSingle()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Integer>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(@NonNull Integer nbQuizzesEnd) {
						// Without a connected account, only the first two quizzes are accessible
						if (nbQuizzesEnd < 2) {
							checkPremiumAccess();
						} else {
							createDialogConnected();
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtilsKt.log(TAG, e);
					}
				});
	}

	private void checkProgress() {
		// PROGRESS asks whether to continue or restart, END asks what to do with a finished quiz,
		// and any other status starts the quiz directly.
		switch (this.quizItemModel.getStatus()) {
			case PROGRESS:
				this.createDialogQuizStarted();
				break;
			case END:
				this.createDialogQuizFinished();
				break;
			default:
				this.startQuiz();
				break;
		}
	}

	private void checkOnline() {
		// When online the quiz opens; when offline it opens only if its download info status is
		// SUCCESS, and otherwise the offline dialog is shown.
		if (NetworkUtilsKt.isOnline(getContext())) {
			this.checkProgress();
		} else {
			GetDownloadInfo getDownloadInfo = new GetDownloadInfo(((CdrApplication) this.getActivity().getApplication()).getQuizRepository());

			getDownloadInfo.buildUseCaseSingle(this.quizItemModel.getId())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleObserver<QuizDownloadInfo>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
							compositeDisposable.add(d);
						}

						@Override
						public void onSuccess(@NonNull QuizDownloadInfo downloadInfo) {
							if (downloadInfo.getStatus() == QuizDownloadInfo.Status.SUCCESS) {
								QuizFailedListFragment.this.checkProgress();
							} else {
								QuizFailedListFragment.this.createDialogQuizOffLine();
							}
						}

						@Override
						public void onError(@NonNull Throwable e) {
							LogUtilsKt.log(TAG, e);
						}
					});
		}
	}

	private void createDialogQuizOffLine() {
		NoInternetDialogFragment.newInstance(R.string.quiz_started_offline_title, R.string.quiz_started_offline)
				.show(this.getChildFragmentManager(), NoInternetDialogFragment.TAG);
	}

	private void createDialogQuizStarted() {
		AlertDialogFragment.newInstance(DIALOG_START, this.getString(R.string.quiz_started),
				this.getString(R.string.continue_quiz), this.getString(R.string.restart_quiz))
				.show(this.getChildFragmentManager(), AlertDialogFragment.TAG);
	}

	private void createDialogQuizFinished() {
		DialogFragment dialogFinished;

		// A quiz with saved answers gets two options (see the results or restart); a quiz without
		// answers can only be restarted.
		if (this.quizItemModel.hasUserAnswers()) {
			dialogFinished = AlertDialogFragment.newInstance(DIALOG_FINISHED_TWO_OPTIONS, this.quizItemModel.getName(),
					this.getString(R.string.finished_quiz), this.getString(R.string.restart_quiz));
		} else {
			dialogFinished = AlertDialogFragment.newInstance(DIALOG_FINISHED_ONE_OPTION, this.quizItemModel.getName(),
					this.getString(R.string.restart_quiz));
		}

		dialogFinished.show(this.getChildFragmentManager(), AlertDialogFragment.TAG);
	}

	private void startQuiz() {
		if (this.getActivity() != null) {
			// Builds a fresh start for the quiz. The launch goes through the activity with request
			// code 11, so the result is delivered to the activity and not to this fragment.
			Bundle bundle = TestActivity.buildBundleStart(
					this.quizItemModel.getType(),
					this.quizItemModel.getId(),
					this.quizItemModel.getName(),
					this.getString(R.string.restart_emergencies_series),
					this.quizItemModel.getCategoryId());

			Intent intent = new Intent(getContext(), TestActivity.class);
			intent.putExtras(bundle);
			this.getActivity().startActivityForResult(intent, 11);
		}
	}

	private void continueQuiz() {
		if (this.getActivity() != null) {
			// Unlike startQuiz, this passes the current question id so the test resumes where the
			// user stopped.
			Bundle bundle = TestActivity.buildBundleContinue(
					this.quizItemModel.getType(),
					this.quizItemModel.getId(),
					this.quizItemModel.getCurrentQuestionId(),
					this.quizItemModel.getName(),
					this.getString(R.string.restart_emergencies_series),
					this.quizItemModel.getCategoryId());
			Intent intent = new Intent(this.getContext(), TestActivity.class);
			intent.putExtras(bundle);
			this.getActivity().startActivityForResult(intent, 11);
		}
	}

	private void resultQuiz() {
		if (this.getActivity() != null) {
			// Opens TestActivity on the results of the finished quiz.
			Bundle bundle = TestActivity.buildBundleResult(
					this.quizItemModel.getType(),
					this.quizItemModel.getId(),
					this.quizItemModel.getName(),
					this.getString(R.string.restart_emergencies_series),
					this.quizItemModel.getCategoryId());
			Intent intent = new Intent(getContext(), TestActivity.class);
			intent.putExtras(bundle);
			this.getActivity().startActivityForResult(intent, 11);
		}
	}

	private void createDialogPremiumAccessQuiz() {
		this.createDialogPremium(this.getString(R.string.dialog_premium_access_quiz), DIALOG_PREMIUM_ACCESS_QUIZ);
	}

	private void createDialogPremiumDownload() {
		this.createDialogPremium(this.getString(R.string.dialog_premium_download), DIALOG_PREMIUM_DOWNLOAD);
	}

	/**
	 * The target is stored in the dialog so that its callbacks can tell the quiz-access case from
	 * the download case.
	 */
	private void createDialogPremium(@NonNull String title, int target) {
		PremiumAccessDialogFragment.newInstance(target, title)
				.show(this.getChildFragmentManager(), PremiumAccessDialogFragment.TAG);
	}

	private void createDialogConnected() {
		ConnectedAccessDialogFragment.newInstance(this.getString(R.string.dialog_connected_access_nb_quiz))
				.show(this.getChildFragmentManager(), ConnectedAccessDialogFragment.TAG);
	}

	@Override
	public void onStop() {
		// The presenter is stopped before the fragment's own onStop runs.
		this.quizFailedListPresenter.onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		this.quizFailedListPresenter.onDestroy();
		// Disposes every pending download, count and download-info request so that no callback
		// reaches a destroyed fragment.
		this.compositeDisposable.clear();
		super.onDestroy();
	}

	@Override
	public void showError(String message) {
		// Errors are shown in a long Snackbar anchored to the activity's content view, so
		// requireActivity throws if the fragment is detached.
		Snackbar.make(this.requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void showErrorInternet() {
		Snackbar.make(this.requireActivity().findViewById(android.R.id.content), this.getString(R.string.no_network_connection),
				Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void showLoading() {
		// The spinner is shown only while the list has no rows, so a reload over existing data
		// keeps the rows visible without a spinner.
		if (this.quizAdapter.getItemCount() == 0) {
			this.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		this.loadingView.setVisibility(View.GONE);
	}

	/**
	 * Result 1 continues the quiz, 2 restarts it, and any other value only dismisses the dialog.
	 */
	private void resultDialogStartQuiz(int result) {
		switch (result) {
			case 1:
				this.continueQuiz();
				break;
			case 2:
				this.startQuiz();
				break;
			default:
				this.dismissDialog(AlertDialogFragment.TAG);
				break;
		}
	}

	/**
	 * Result 1 opens the results, 2 restarts the quiz, and any other value dismisses the dialog.
	 */
	private void resultDialogFinishQuizTwoOptions(int result) {
		switch (result) {
			case 1:
				this.resultQuiz();
				break;
			case 2:
				this.startQuiz();
				break;
			default:
				this.dismissDialog(AlertDialogFragment.TAG);
				break;
		}
	}

	/**
	 * Result 1 restarts the quiz; every other value dismisses the dialog.
	 */
	private void resultDialogFinishQuizOneOption(int result) {
		switch (result) {
			case 1:
				this.startQuiz();
				break;
			default:
				this.dismissDialog(AlertDialogFragment.TAG);
		}
	}

	private void dismissDialog(@NonNull String tag) {
		// Looks the dialog up by tag; if nothing is found or the fragment found is not a
		// DialogFragment, nothing is dismissed.
		Fragment fragment = this.getChildFragmentManager().findFragmentByTag(tag);

		if (fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismiss();
		}
	}

	@Override
	public void onUserAuthenticated(@NonNull KeycloakToken keycloakToken) {
		// The premium flag is derived from the token's roles, and the adapter is refreshed so that
		// every row is bound again with the new flag.
		this.isUserPremium = RoleMapper.INSTANCE.mapRole(keycloakToken).isPremium();
		this.quizAdapter.setPremium(this.isUserPremium);
		this.quizAdapter.notifyDataSetChanged();

		// Resumes the access chain for the quiz that was tapped before the login, if one is
		// stored.
		this.checkConnectedAccess();
	}

	@Override
	public void connectedAccessSignUp() {
		if (this.getContext() != null) {
			// The analytics event is logged only when a context is available; the dialog is
			// dismissed either way.
			AnalyticsEngine.Companion.getInstance(this.getContext()).logEvent("modale_quiz_sso_oui");
		}

		this.dismissDialog(ConnectedAccessDialogFragment.TAG);
		// Dismisses the connect dialog, then launches the base class's authentication request in
		// registration mode.
		this.getAuthRequest().launch(AuthenticationType.REGISTER);
	}

	@Override
	public void connectedAccessLater() {
		if (this.getContext() != null) {
			AnalyticsEngine.Companion.getInstance(this.getContext()).logEvent("modale_quiz_sso_non");
		}

		this.dismissDialog(ConnectedAccessDialogFragment.TAG);
	}

	@Override
	public void onClickAlert(int target, int result) {
		// Only the start and finished dialogs answer here; premium dialogs report through
		// onClickPremiumAccess and onClickLaterPremiumAccess.
		switch (target) {
			case DIALOG_START:
				this.resultDialogStartQuiz(result);
				break;
			case DIALOG_FINISHED_TWO_OPTIONS:
				this.resultDialogFinishQuizTwoOptions(result);
				break;
			case DIALOG_FINISHED_ONE_OPTION:
				this.resultDialogFinishQuizOneOption(result);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClickPremiumAccess(int target) {
		// Only the quiz-access dialog logs an analytics event; the download dialog dismisses and
		// forwards without logging.
		if (target == DIALOG_PREMIUM_ACCESS_QUIZ) {
			AnalyticsEngine.Companion.getInstance(this.requireContext()).logEvent("modale_quiz_premium_oui");
		}

		this.dismissDialog(PremiumAccessDialogFragment.TAG);

		// The premium click is handed to the host activity, which onAttach required to implement
		// OnPremiumClickListener.
		if (this.onPremiumClickListener != null) {
			this.onPremiumClickListener.onPremiumClicked();
		}
	}

	@Override
	public void onClickLaterPremiumAccess(int target) {
		// As with the accept path, only the quiz-access dialog logs its refusal.
		if (target == DIALOG_PREMIUM_ACCESS_QUIZ) {
			AnalyticsEngine.Companion.getInstance(this.requireContext()).logEvent("modale_quiz_premium_non");
		}

		this.dismissDialog(PremiumAccessDialogFragment.TAG);
	}

	/**
	 * Forwards both kinds of row taps to the presenter; the chosen quiz then comes back through
	 * renderQuiz or downloadQuiz.
	 */
	private final QuizFailAdapter.OnItemClickListener onItemClickListener = new QuizFailAdapter.OnItemClickListener() {
		@Override
		public void onQuizItemClicked(QuizItemModel categoryWithQuizItemModel) {
			quizFailedListPresenter.onQuizClicked(categoryWithQuizItemModel);
		}

		@Override
		public void onDownloadItemClicked(QuizItemModel categoryWithQuizItemModel) {
			quizFailedListPresenter.onDownloadClicked(categoryWithQuizItemModel);
		}
	};
}
