/*
 * Shows a booked exam session with its date, its centre name and address, and its registration id.
 * It offers to cancel the booking while the deadline has not passed and to download and open the
 * convocation PDF. Booking and Session come from the arguments built by buildBundle, or from
 * refreshFromBundle. fillView looks up the centre from CacheSites behind a shared wait dialog.
 * Cancelling asks for confirmation, deletes the registration with a token from
 * DigiAuth.getToken(true), and then asks a parent EtgRefreshContainerListener to refresh. onStop
 * disposes the site and cancel requests and flags them, so onStart runs fillView again; the
 * convocation download is disposed only in onDestroy.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.api.models.Booking;
import com.garrino.cdr.etg.api.models.DeleteBooking;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.api.services.DigiExamClient;
import com.garrino.cdr.etg.ui.listener.EtgRefreshContainerListener;
import com.garrino.cdr.etg.utils.CacheSites;
import com.garrino.cdr.etg.utils.DialogUtils;
import com.garrino.cdr.etg.utils.DialogUtilsETG;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.CalendarUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;
import retrofit2.Response;

public class EtgSummaryBookingFragment extends Fragment {
	public static final String TAG = EtgSummaryBookingFragment.class.getSimpleName();
	private static final String EXTRA_REGISTRATION = "EXTRA_REGISTRATION";
	private static final String EXTRA_SESSION_INFO = "EXTRA_SESSION_INFO";

	/**
	 * Both objects are read from the arguments in onCreate; fillView dereferences them without
	 * null checks, so the arguments must be set.
	 */
	private Booking booking;
	private Session session;

	private Button cancelBookingBtn;
	private TextView dateExpand;
	private TextView centerExam;
	private TextView adressExam;
	private TextView bookingId;

	private Disposable disposableSite;
	private Disposable disposableCancelBooking;
	private Disposable disposableConvocation;
	/**
	 * Set by onStop only when a site or cancel request was still pending, and cleared by onStart
	 * before it refills the view.
	 */
	private boolean requestStopped;

	public EtgSummaryBookingFragment() {
		// Required empty public constructor
	}

	public static Bundle buildBundle(Booking booking, Session session) {
		Bundle b = new Bundle();

		b.putParcelable(EXTRA_REGISTRATION, booking);
		b.putParcelable(EXTRA_SESSION_INFO, session);

		return b;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Examen_Attente_Examen");
		CDRApplication.getAnalyticsEngine().logEvent("Examen_Reservation_Success");
		Bundle data = getArguments();
		if (data != null) {
			session = data.getParcelable(EXTRA_SESSION_INFO);
			booking = data.getParcelable(EXTRA_REGISTRATION);
		}
	}

	/**
	 * Only replaces the booking and session fields; the views show the new values once fillView
	 * runs again, for example in onViewCreated or in onStart after a stopped request.
	 */
	public void refreshFromBundle(Bundle data) {
		session = data.getParcelable(EXTRA_SESSION_INFO);
		booking = data.getParcelable(EXTRA_REGISTRATION);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.etg_fragment_summary_booking, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindView(view);

		fillView();
	}

	private void bindView(View view) {
		cancelBookingBtn = view.findViewById(R.id.cancel_booking_button);
		dateExpand = view.findViewById(R.id.date_exam_expand);
		centerExam = view.findViewById(R.id.center_exam);
		adressExam = view.findViewById(R.id.adress_exam);
		bookingId = view.findViewById(R.id.id_booking);

		Button convocation = view.findViewById(R.id.get_convocation);
		convocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The PDF lives in the app's external files dir under a name built from the
				// registration id, so an existing file for this booking is opened without a
				// download.
				File convocationFile = new File(getContext().getExternalFilesDir(null) + File.separator + "convocation_" + booking.getIdRegistration() + ".pdf");
				if (convocationFile.exists()) {
					openFile(convocationFile);
				} else {
					// Make a request to download the PDF of convocation
					DigiAuth.getToken().flatMap(new Function<KeyCloakAccessToken, SingleSource<ResponseBody>>() {
						@Override
						public SingleSource<ResponseBody> apply(KeyCloakAccessToken token) {
							// The token comes from the outer getToken Single, so the download
							// starts only after a token is available.
							return DigiExamClient.getConvocation(token.getAccessTokenString(), booking.getIdRegistration());
						}
					}).subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new SingleObserver<ResponseBody>() {
								@Override
								public void onSubscribe(Disposable d) {
									disposableConvocation = d;
									showDialog(getString(R.string.download));
								}

								@Override
								public void onSuccess(ResponseBody responseBody) {
									dismissDialog();
									// The file is opened only when the whole body was written; a
									// failed write has already deleted the partial file, and
									// nothing is shown to the user in that case.
									if (writeResponseBodyToDisk(responseBody)) {
										File convocationFile = new File(getContext().getExternalFilesDir(null) + File.separator + "convocation_" + booking.getIdRegistration() + ".pdf");
										openFile(convocationFile);
									}
								}

								@Override
								public void onError(Throwable e) {
									// Any failure, network or token, only closes the wait dialog.
									dismissDialog();
								}
							});
				}
			}
		});
	}

	private void openFile(File pdfFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(pdfFile);
		intent.setDataAndType(uri, "application/pdf");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		Intent intentChooser = Intent.createChooser(intent, "Open File");
		try {
			startActivity(intentChooser);
		} catch (ActivityNotFoundException e) {
			// No application available to open the PDF file
		}
	}

	private void showDialog(String message) {
		// Adds a dialog only if none with the same tag exists, so overlapping requests share one
		// dialog and the first dismissDialog closes it for all of them. commitAllowingStateLoss
		// lets this run from async callbacks after the state has been saved.
		if (getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG) == null) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(WaitDialogFragment.newInstance(message), WaitDialogFragment.TAG);
			ft.commitAllowingStateLoss();
		}
	}

	private void dismissDialog() {
		Fragment f = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
		if (f != null && f instanceof DialogFragment) {
			((DialogFragment) f).dismissAllowingStateLoss();
		}
	}

	private void fillView() {
		showDialog(getString(R.string.loading_pop_in));

		// subscribeOn runs the cache lookup on the io scheduler whatever its position in the
		// chain; observeOn delivers onSuccess and onError on the main thread so they can touch the
		// views.
		CacheSites.getSites().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new SingleObserver<SparseArray<Site>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						disposableSite = d;
					}

					@Override
					public void onSuccess(SparseArray<Site> stringSiteHashMap) {
						// The cache is keyed by site id; an unknown id leaves the centre name and
						// address as they were.
						Site site = stringSiteHashMap.get(session.getIdSite());
						if (site != null) {
							centerExam.setText(site.getName());
							adressExam.setText(site.getAddress());
						}

						// Clearing the field marks the request as finished, so a later onStop will
						// not set requestStopped for it.
						disposableSite = null;
						dismissDialog();
					}

					@Override
					public void onError(Throwable e) {
						disposableSite = null;
						dismissDialog();
					}
				});

		try {
			// A start date that does not parse is only logged, and the date view keeps its
			// previous text.
			Date date = EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(session.getStartDate());
			// The date is shown as day/month/year, then the hour and minutes separated by a
			// literal h, in French.
			dateExpand.setText(CalendarUtils.format(date, "dd/MM/yyyy - HH'h'mm", Locale.FRENCH));
		} catch (ParseException e) {
			LogUtils.log(TAG, e);
		}

		final int registrationId = booking.getIdRegistration();

		bookingId.setText(String.format(getResources().getString(R.string.id_booking_summary), String.valueOf(registrationId)));
		// The button is hidden whenever the deadline is missing, unparsable or already past; see
		// canCancelRegistration.
		cancelBookingBtn.setVisibility(canCancelRegistration(session) ? View.VISIBLE : View.GONE);
		cancelBookingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteBookingWithUuid(registrationId);
			}
		});
	}

	@Override
	public void onStop() {
		// Disposing stops the callbacks, so the wait dialog they would have closed stays open;
		// requestStopped makes onStart rebuild the view, and the new site lookup closes it.
		if (disposableSite != null) {
			disposableSite.dispose();
			requestStopped = true;
		}
		disposableSite = null;

		if (disposableCancelBooking != null) {
			disposableCancelBooking.dispose();
			requestStopped = true;
		}
		disposableCancelBooking = null;

		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A request cut off by onStop left its wait dialog open; rebuild the view so the site
		// lookup closes it again.
		if (requestStopped) {
			requestStopped = false;
			fillView();
		}
	}

	@Override
	public void onDestroy() {
		// Unlike the other requests, the convocation download keeps running through stop and start
		// and is cut only when the fragment is destroyed.
		if (disposableConvocation != null) {
			disposableConvocation.dispose();
		}
		super.onDestroy();
	}

	private void deleteBookingWithUuid(final int registrationId) {
		// The deletion only runs from the confirmation dialog's click listener, never straight
		// from the cancel button.
		DialogUtilsETG.cancelBooking(getContext(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doCancelBooking(registrationId);
			}
		});

	}

	private void doCancelBooking(final int registrationId) {
		showDialog(getString(R.string.loading_cancel));

		// getToken(true) is used here, while the convocation download calls getToken() without an
		// argument.
		DigiAuth.getToken(true).flatMap(new Function<KeyCloakAccessToken, Single<Response<Void>>>() {
			@Override
			public Single<Response<Void>> apply(@NonNull KeyCloakAccessToken accessToken) {
				CDRApplication.getAnalyticsEngine().logEvent("Examen_Clic_Annulation");

				// The registration id is sent as its decimal string, so 1234 becomes "1234".
				return DigiExamClient.deleteRegistration(accessToken.getAccessTokenString(),
						new DeleteBooking(registrationId + "")).subscribeOn(Schedulers.io());
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<Void>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						disposableCancelBooking = d;
					}

					@Override
					public void onSuccess(Response<Void> voidResponse) {
						disposableCancelBooking = null;
						if (getView() != null) {
							Snackbar.make(getView(), getString(R.string.cancel_success), Snackbar.LENGTH_LONG).show();
						}

						Fragment parent = getParentFragment();

						// The parent reloads its content only if it implements
						// EtgRefreshContainerListener; otherwise only the snackbar shows the
						// result.
						if (parent instanceof EtgRefreshContainerListener) {
							((EtgRefreshContainerListener) parent).refresh();
						}

						dismissDialog();
					}

					@Override
					public void onError(Throwable e) {
						disposableCancelBooking = null;
						// Only HTTP errors are reported to the user; any other failure just closes
						// the dialog.
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;

							String errorCode;
							String errorMessage;

							try {
								ResponseBody errorBody = exception.response().errorBody();

								if (errorBody != null) {
									// The error body may be a single JSON object or an array, in
									// which case only its first element is read; both need string
									// "code" and "message" keys. A missing key or an unreadable
									// body shows the generic error alert instead.
									JSONTokener token = new JSONTokener(errorBody.string());
									Object o = token.nextValue();
									if (o instanceof JSONObject) {
										errorCode = ((JSONObject) o).getString("code");
										errorMessage = ((JSONObject) o).getString("message");
										displayError(errorCode, errorMessage);
									} else if (o instanceof JSONArray) {
										JSONObject json = (JSONObject) ((JSONArray) o).get(0);
										errorCode = json.getString("code");
										errorMessage = json.getString("message");
										displayError(errorCode, errorMessage);
									}

								}
							} catch (JSONException | IOException e1) {
								LogUtils.log(TAG, e1);
								DialogUtils.alert(getContext(), getString(R.string.content_bottom_sheet_error));
							}

						}

						dismissDialog();
					}
				});
	}

	private void displayError(String code, String message) {
		LogUtils.log(TAG, new Exception(code + " " + message));
		DialogUtilsETG.errorWSAlert(getContext(), message);
	}

	private boolean canCancelRegistration(Session session) {
		Date deadLineDate = null;

		try {
			String deadLineDateString = session.getRegistrationLimitDate();
			if (deadLineDateString != null) {
				deadLineDate = EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(deadLineDateString);
			}
		} catch (ParseException e) {
			LogUtils.log(TAG, e);
		}

		Date today = Calendar.getInstance().getTime();

		// The deadline day itself still counts: a check exactly at the deadline instant gives
		// true, one second later gives false, and a missing or unparsable deadline gives false.
		return deadLineDate != null && !today.after(deadLineDate);
	}

	/**
	 * Writes to the same convocation_<id>.pdf path that the click handler checks, which is what
	 * lets a later click reuse the file without downloading it again.
	 */
	private boolean writeResponseBodyToDisk(ResponseBody body) {
		try {
			File convocationFile = new File(getContext().getExternalFilesDir(null) + File.separator + "convocation_" + booking.getIdRegistration() + ".pdf");

			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				byte[] fileReader = new byte[4096];

				// Used only in the debug log; when the length is unknown, OkHttp returns -1 here.
				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;

				inputStream = body.byteStream();
				outputStream = new FileOutputStream(convocationFile);

				while (true) {
					// Copies in 4096-byte chunks until read returns -1; a 10000-byte body takes
					// three writes of 4096, 4096 and 1808 bytes.
					int read = inputStream.read(fileReader);

					if (read == -1) {
						break;
					}

					outputStream.write(fileReader, 0, read);

					fileSizeDownloaded += read;

					Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
				}

				outputStream.flush();

				return true;
			} catch (IOException e) {
				// Deletes the partial file so that the exists() check on the next click does not
				// open a truncated PDF.
				convocationFile.delete();
				return false;
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}
}
