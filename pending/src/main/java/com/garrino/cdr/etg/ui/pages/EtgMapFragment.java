/*
 * Shows a map of exam sites that have sessions between two dates near a searched position, and
 * lets the user open one session for booking. The search position comes from a typed address that
 * is geocoded, from the my-location button, or from location updates. Each search runs
 * askForSession, which combines the remote session list with the site list and hands the result to
 * updateMap to cluster markers and fill the bottom sheet. The search fields researchLatLng,
 * researchMinDate and researchMaxDate are shared state that every search reads. The first-time
 * intro overlay and sheet block result sheets and location-driven searches until the user
 * collapses the intro.
 */
package com.garrino.cdr.etg.ui.pages;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.etg.api.models.MapSites;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.api.services.LaPosteApiClient;
import com.garrino.cdr.etg.ui.OnAnimatedExpandListener;
import com.garrino.cdr.etg.ui.activities.BookingFlowActivity;
import com.garrino.cdr.etg.ui.adapters.SessionMapAdapter;
import com.garrino.cdr.etg.ui.listener.SessionClickListener;
import com.garrino.cdr.etg.utils.CacheSites;
import com.garrino.cdr.etg.utils.DistanceCalculator;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.LocationDelegate;
import com.garrino.cdr.etg.utils.MapsUtils;
import com.garrino.cdr.etg.utils.NetworkUtils;
import com.garrino.cdr.etg.utils.PermissionUtils;
import com.garrino.cdr.etg.utils.PoiHelper;
import com.garrino.cdr.etg.utils.SPEtgUtils;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.CalendarUtils;
import com.garrino.cdr.utils.DateUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.cyvivik.garrino.codedelaroute.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;

/**
 * Receives location updates from the location delegate and session clicks from the session list
 * adapter, and forwards MapView lifecycle calls itself, since a bare MapView does not follow its
 * host.
 */
public class EtgMapFragment extends Fragment implements LocationListener,
        SessionClickListener {

	public static final String TAG = "EtgMapFragment";

	/**
	 * Key of a nested Bundle that holds only the MapView's saved state, kept apart from the
	 * fragment's own entries.
	 */
	private static final String MAP_VIEW_SAVE_STATE = "mapViewSaveState";
	private static final String ADDRESS_SAVE_STATE = "addressSaveState";
	private static final String START_DATE_SAVE_STATE = "startDateSaveState";
	private static final String END_DATE_VIEW_SAVE_STATE = "endDateSaveState";
	/**
	 * Default zoom of France overview
	 */
	private static final int DEFAULT_FRANCE_ZOOM = 5;
	/**
	 * Default zoom when showing search results
	 */
	private static final int DEFAULT_RESULT_ZOOM = 12;
	/**
	 * Camera target used by setMapUi for the first view before any search.
	 */
	private static final LatLng FRANCE_CENTER = new LatLng(46.6174936, 2.388476800000035);

	private MapView mapView;
	private View etgMapView;
	private View errorNetworkView;
	private Button reloadButton;
	private LocationDelegate locationDelegate;
	private FrameLayout mapContainer;
	private GoogleMap map;
	private View bottomSheet;
	private View overlayFirstStep;
	private BottomSheetBehavior bottomSheetBehavior;
	private TextView siteTitle;
	private TextView siteInformation;
	private TextView siteAddress;
	private TextView siteDistance;
	private RecyclerView sessionFromSite;
	private LinearLayout searchDateContainer;
	private ImageView imageAccess;
	private EditText searchAddress;
	private TextView searchStartDate;
	private TextView searchEndDate;
	private View overlayError;
	private TextView errorMessage;
	private View overlayResult;
	private View overlayNoResult;

	/**
	 * Delegate that works on Map Marker
	 */
	private ClusterManager<Site> clusterManager;
	private SiteRenderer rendererSite;
	private SessionMapAdapter adapter;

	/**
	 * Replaced by the saved copy on restore; otherwise moved three days ahead in fillView. Its
	 * time of day is reset to midnight only when a date is picked.
	 */
	private Calendar startDate = Calendar.getInstance();
	/**
	 * Fixed when the fragment is created; both date pickers measure their allowed range from this
	 * instant, not from the current time.
	 */
	private final Calendar now = Calendar.getInstance();
	private Calendar endDate = Calendar.getInstance();
	private Snackbar permissionSnackbar;
	/**
	 * Center of the current search and reference point for all distances; askForSession sends
	 * nothing while it is null.
	 */
	private LatLng researchLatLng;
	/**
	 * Server-format date strings rebuilt from startDate and endDate by updateSearchDate at the
	 * start of each search.
	 */
	private String researchMinDate;
	private String researchMaxDate;

	/**
	 * Holds the pending session and login requests; cleared in onDestroyView so their callbacks
	 * cannot touch views that are gone.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records the screen display once per fragment creation, not on each view recreation.
		CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Examen_Recherche_Carte");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
								   @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.etg_fragment_etg_map, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// bindView must run first, since every later step reads the views it stores.
		bindView(view);

		// The sheet is hidden first, then manageBottomSheet may expand it again as the intro sheet
		// on a first visit.
		hideBottomSheet();
		manageBottomSheet();
		// The map loads asynchronously, so loadMap runs after fillView has restored the address
		// text it reads.
		initMap(savedInstanceState);
		fillView(savedInstanceState);
		// Last, because it builds the location delegate only when a network connection exists.
		initView();
	}

	@Override
	public void onDestroyView() {
		// Pending requests are disposed here, while their views still exist. clear() keeps the
		// container usable for the next view.
		compositeDisposable.clear();

		// Listeners and adapters are detached so the map and views no longer reference this
		// fragment. The MapView itself is destroyed with its view.
		if (locationDelegate != null) {
			locationDelegate.onDestroy();
		}

		if (rendererSite != null) {
			rendererSite.onRemove();
			rendererSite = null;
		}

		if (clusterManager != null) {
			clusterManager.clearItems();
			clusterManager.setOnClusterItemClickListener(null);
			clusterManager = null;
		}

		if (map != null) {
			map.clear();
			map.setOnMapClickListener(null);
			map.setOnMyLocationButtonClickListener(null);
			map.setOnMarkerClickListener(null);
			map.setOnCameraIdleListener(null);
			map = null;
		}

		if (adapter != null) {
			adapter.setListener(null);
			adapter = null;
		}

		if (sessionFromSite != null) {
			sessionFromSite.setAdapter(null);
		}

		if (imageAccess != null) {
			imageAccess.setOnClickListener(null);
		}

		if (searchAddress != null) {
			searchAddress.setOnClickListener(null);
			searchAddress.setOnFocusChangeListener(null);
			searchAddress.setOnEditorActionListener(null);
		}

		if (searchStartDate != null) {
			searchStartDate.setOnClickListener(null);
		}

		if (searchEndDate != null) {
			searchEndDate.setOnClickListener(null);
		}

		if (reloadButton != null) {
			reloadButton.setOnClickListener(null);
		}

		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onStop() {

		// Pending requests keep running while stopped, so their results and the wait dialog
		// dismissal still apply on return. They are disposed in onDestroyView.

		if (mapView != null) {
			mapView.onStop();
		}

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Once onDestroyView has run, mapView is already null and this block does nothing.
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}

		super.onDestroy();
	}

	private void initView() {
		// Without a connection only the error view with its reload button is shown and no location
		// delegate is made; the reload button calls this again.
		if (NetworkUtils.isConnected(getContext())) {
			initLocationDelegate();
			errorNetworkView.setVisibility(View.GONE);
			etgMapView.setVisibility(View.VISIBLE);
		} else {
			errorNetworkView.setVisibility(View.VISIBLE);
			etgMapView.setVisibility(View.GONE);
		}

	}

	private void bindView(View view) {
		etgMapView = view.findViewById(R.id.map_view);
		errorNetworkView = view.findViewById(R.id.layout_no_internet);
		reloadButton = (Button) view.findViewById(R.id.reload);
		mapView = (MapView) view.findViewById(R.id.mapView);
		bottomSheet = view.findViewById(R.id.bottom_sheet);
		siteTitle = (TextView) view.findViewById(R.id.siteTitle);
		siteAddress = (TextView) view.findViewById(R.id.siteAdress);
		siteDistance = (TextView) view.findViewById(R.id.site_distance);
		siteInformation = (TextView) view.findViewById(R.id.siteInformation);
		sessionFromSite = (RecyclerView) view.findViewById(R.id.sessionFromSite);
		searchDateContainer = (LinearLayout) view.findViewById(R.id.searchDateContainer);
		imageAccess = (ImageView) view.findViewById(R.id.imageSearch);
		// Enabling CHANGING makes the search container animate its own size when the date row is
		// shown or hidden.
		final ViewGroup searchContainer = (ViewGroup) view.findViewById(R.id.searchContainer);
		final LayoutTransition layoutTransition = searchContainer.getLayoutTransition();
		layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
		searchAddress = (EditText) view.findViewById(R.id.searchAdress);
		searchStartDate = (TextView) view.findViewById(R.id.startDate);
		searchEndDate = (TextView) view.findViewById(R.id.endDate);
		mapContainer = (FrameLayout) view.findViewById(R.id.coordinatorLayout);
		// The intro overlay is bound only on a first visit, so overlayFirstStep stays null later
		// and every use checks for null.
		if (SPEtgUtils.isFirstTimeEtg(getActivity())) {
			overlayFirstStep = view.findViewById(R.id.view_overlay_first_time);
		}

		overlayNoResult = view.findViewById(R.id.view_overlay_no_result);
		overlayError = view.findViewById(R.id.view_overlay_error);
		// The error text lives inside the error overlay, so it is looked up there rather than in
		// the whole view.
		errorMessage = (TextView) overlayError.findViewById(R.id.content_bottom_sheet_error);
		overlayResult = view.findViewById(R.id.view_site_map);
	}

	private void fillView(Bundle savedInstanceState) {
		// Restore last saved date and address interval
		if (savedInstanceState != null) {
			// A saved state without an address falls back to the "my position" label, which later
			// code treats as a request to search around the device location.
			final String address = savedInstanceState.getString(ADDRESS_SAVE_STATE, getString(R.string.my_position));
			searchAddress.setText(address);

			startDate = (Calendar) savedInstanceState.getSerializable(START_DATE_SAVE_STATE);
			endDate = (Calendar) savedInstanceState.getSerializable(END_DATE_VIEW_SAVE_STATE);

			// Refreshes the date labels and the server date strings from the restored calendars.
			updateSearchDate();
		} else {
			// Start in 3 days, end 16 days after the start
			startDate.add(Calendar.DAY_OF_MONTH, 3);
			// With three days after today as the start, the end becomes nineteen days after today.
			endDate = CalendarUtils.add(startDate, Calendar.DAY_OF_MONTH, 16);
		}

		// Expanding the search icon shows the date row and hides any result sheet; collapsing only
		// hides the date row.
		imageAccess.setOnClickListener(new OnAnimatedExpandListener() {
			@Override
			public void onExpanded() {
				searchDateContainer.setVisibility(View.VISIBLE);
				hideBottomSheet();
			}

			@Override
			public void onCollapsed() {
				searchDateContainer.setVisibility(View.GONE);
			}
		});

		searchStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBottomSheet();
				displayStartDatePickerDialog();
			}
		});

		searchEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBottomSheet();
				displayEndDatePickerDialog();
			}
		});

		// Clicking or focusing the address field empties it, which also lets the next location
		// update treat the field as free and switch it back to "my position".
		searchAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAddress.getText().clear();
				hideBottomSheet();
			}
		});

		searchAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchAddress.getText().clear();
					hideBottomSheet();
				}
			}
		});

		// Handles the keyboard action of the address field; only the search action starts a query.
		searchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				hideBottomSheet();
				searchAddress.clearFocus();
				mapView.requestFocus();
				// A typed address is geocoded; the "my position" label reruns the search around
				// the last position and opens the nearest site; an empty field does nothing.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					hideBottomSheet();
					hideKeyboard();
					final String address = textView.getText().toString();
					if (!TextUtils.isEmpty(address) && !TextUtils.equals(address, getString(R.string.my_position))) {
						searchByAddress(address);
						return true;
					} else if (TextUtils.equals(address, getString(R.string.my_position))) {
						askForSession(true, true);
					}
				}

				// True is returned only when an address search was started, so in every other case
				// the keyboard's default handling still runs.
				return false;
			}
		});

		// On a first visit the map is dimmed with an overlay foreground until the intro sheet is
		// moved.
		if (SPEtgUtils.isFirstTimeEtg(getActivity())) {
			overlayFirstStep.setVisibility(View.VISIBLE);
			if (getContext() != null) {
				mapContainer.setForeground(ContextCompat.getDrawable(getContext(), R.color.color_overlay));
			}
		}

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initView();
			}
		});
	}

	/**
	 * Geocodes the text through MapsUtils; on success it becomes the new search center and the
	 * search neither opens the nearest site nor recenters on it, but drops a marker at the address
	 * instead.
	 */
	private void searchByAddress(String address) {
		final LatLng location = MapsUtils.getLocationFromAddress(getContext(), address);
		if (location != null) {
			researchLatLng = location;

			askForSession(false, true);
			// Keeps the intro overlay visible only while the first-visit flag is still set.
			if (overlayFirstStep != null) {
				overlayFirstStep.setVisibility(SPEtgUtils.isFirstTimeEtg(getActivity()) ? View.VISIBLE :
						View.GONE);
			}
		} else {
			// A null from geocoding means the address was not found, and the previous search
			// center is kept.
			Toast.makeText(getActivity(), getString(R.string.no_adress), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A peek height of zero with the collapsed state hides the sheet entirely instead of leaving a
	 * strip visible.
	 */
	private void hideBottomSheet() {
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
		bottomSheetBehavior.setPeekHeight(0);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	private void manageBottomSheet() {
		// The intro sheet and the result sheet share the same bottom sheet view; only the behavior
		// set up here differs.
		if (SPEtgUtils.isFirstTimeEtg(getActivity())) {
			// Create bottom sheet to intoduce the map
			initFirstTimeBottomSheet();
		} else {
			initResultBottomSheet();
		}
	}

	/**
	 * While the intro overlay is visible, state changes are ignored so search results never
	 * replace the intro sheet.
	 */
	private void setStateBottomSheet(@BottomSheetBehavior.State int state) {
		if (overlayFirstStep == null || overlayFirstStep.getVisibility() == View.GONE) {
			bottomSheetBehavior.setState(state);
		}
	}

	private void initFirstTimeBottomSheet() {
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		// Collapsing the intro ends the first visit: the sheet gets a zero peek height, the
		// overlay goes away, location is requested and the stored flag is cleared. Any state
		// change or slide removes the dim foreground.
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
					bottomSheetBehavior.setPeekHeight(0);
					if (overlayFirstStep != null) {
						overlayFirstStep.setVisibility(View.GONE);
						askForLocationIfNeeded();
					}

					if (getActivity() != null) {
						SPEtgUtils.setFirstTimeEtg(false, getActivity());
					}
				}

				mapContainer.setForeground(null);
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				mapContainer.setForeground(null);
			}
		});
	}

	private void initResultBottomSheet() {
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior.setPeekHeight(0);
	}

	/**
	 * A delegate kept from an earlier view is reused and pointed back at this fragment instead of
	 * being rebuilt.
	 */
	private void initLocationDelegate() {
		if (locationDelegate == null) {
			locationDelegate = new LocationDelegate(this);
		} else {
			locationDelegate.setFragment(this);
		}
	}

	/**
	 * Uses the nested map Bundle when present and otherwise the whole saved state, which is null
	 * on a fresh start.
	 */
	private void initMap(@Nullable final Bundle savedInstanceState) {
		final Bundle mapBundle;
		if (savedInstanceState != null) {
			mapBundle = savedInstanceState.getBundle(MAP_VIEW_SAVE_STATE);
		} else {
			mapBundle = null;
		}

		if (mapBundle != null) {
			mapView.onCreate(mapBundle);
		} else {
			mapView.onCreate(savedInstanceState);
		}

		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				// The callback can arrive after the fragment has been detached, in which case
				// nothing is set up.
				if (isAdded()) {
					loadMap(googleMap, savedInstanceState);
					dismissDialog();
				}
			}
		});
	}

	/**
	 * Sets up clustering and map UI, then may rerun a restored address search and ask for
	 * location. The null branch only reports the failure.
	 */
	private void loadMap(GoogleMap googleMap, @Nullable final Bundle savedInstanceState) {
		map = googleMap;

		if (map != null) {
			initMarkerDelegate();

			setMapUi();

			// Resumes the MapView once the map exists, in addition to the resume forwarded from
			// onResume.
			mapView.onResume();
			// After a restore, a typed address is searched again so markers reappear; "my
			// position" waits for the next location update instead.
			if (savedInstanceState != null) {
				if (!TextUtils.isEmpty(searchAddress.getText())
						&& !TextUtils.equals(searchAddress.getText(), getString(R.string.my_position))) {
					searchByAddress(searchAddress.getText().toString());
				}
			}

			askForLocationIfNeeded();
		} else {
			Toast.makeText(getActivity(), "Error - Map was null!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Without a context nothing is set up, so clusterManager and rendererSite stay null and
	 * askForSession refuses to search.
	 */
	private void initMarkerDelegate() {
		if (getContext() != null) {
			// The application context is given to the cluster manager so it does not hold on to
			// the activity.
			clusterManager = new ClusterManager<>(getContext().getApplicationContext(), map);

			rendererSite = new SiteRenderer(getContext(), map, clusterManager);
			clusterManager.setRenderer(rendererSite);

			// Let the cluster manager handle marker clicks and camera moves
			map.setOnMarkerClickListener(clusterManager);
			map.setOnCameraIdleListener(clusterManager);

			// Show the sessions of the clicked site
			clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Site>() {
				@Override
				public boolean onClusterItemClick(Site site) {
					// Selecting a site highlights it, recenters the camera at the current zoom,
					// hides the keyboard and the intro overlay, and shows its sessions.
					rendererSite.onClusterSelected(site);
					moveCamera(site.getPosition(), true);
					hideKeyboard();
					if (overlayFirstStep != null) {
						overlayFirstStep.setVisibility(View.GONE);
					}

					displaySiteSessions(site);

					// Returning true consumes the click, so the map does not apply its default
					// marker behavior.
					return true;
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// An empty result array means the request was interrupted and is ignored; only the first
		// permission's result is checked.
		if (requestCode == 20 && grantResults.length > 0) {
			// When the permission is granted, the location client is built, the my-location layer
			// is enabled and any refusal snackbar is removed.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (locationDelegate != null) {
					locationDelegate.buildGoogleApiClientIfNeeded();
				}

				showUiLocation();

				if (permissionSnackbar != null) {
					permissionSnackbar.dismiss();
				}
			} else {

				// The refusal snackbar stays until dismissed, and its action opens the app's
				// system settings where the permission can be granted by hand.
				permissionSnackbar = Snackbar.make(mapView, R.string.location_permission_refused,
						Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.permission_access, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								PermissionUtils.startInstalledAppDetailsActivity(getContext());
							}
						});

				permissionSnackbar.show();
			}
		}
	}

	private void askForLocationIfNeeded() {
		// Runs only when the delegate and the map both exist, no position is known yet and
		// location permission is granted; each of these calls sites can run before another is
		// ready.
		if (locationDelegate != null && map != null && locationDelegate.getLastKnownLocation() == null
				&& locationDelegate.isLocationPermissionGranted()) {
			locationDelegate.buildGoogleApiClientIfNeeded();
			showUiLocation();

			// The button uses the last known position: it sets "my position", moves to the result
			// zoom and searches without opening the nearest site. With no position it prompts the
			// user to enable location.
			map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
				@Override
				public boolean onMyLocationButtonClick() {

					Location location = locationDelegate.getLastKnownLocation();
					if (location != null) {
						searchAddress.setText(getString(R.string.my_position));
						hideBottomSheet();
						researchLatLng = new LatLng(location.getLatitude(), location.getLongitude());
						moveCamera(researchLatLng, DEFAULT_RESULT_ZOOM, true);
						askForSession(true, false);
					} else {
						showGPSDisabledAlertToUser();
					}

					return true;
				}
			});
		}
	}

	/**
	 * The dialog cannot be dismissed by tapping outside; the positive button opens the system
	 * location settings and the negative one only closes it.
	 */
	private void showGPSDisabledAlertToUser() {
		if (getContext() != null) {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
			alertDialogBuilder.setMessage(getString(R.string.activate_gps_title))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.activate_gps_action),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(@NonNull final DialogInterface dialog, final int id) {
									final Intent callGPSSettingIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(callGPSSettingIntent);
								}
							}
					);
			alertDialogBuilder.setNegativeButton(R.string.cancel_action,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(@NonNull final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
					}
			);

			final AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}

	/**
	 * Both the my-location layer and its button are turned on; the button click listener is
	 * installed separately in askForLocationIfNeeded.
	 */
	private void showUiLocation() {
		if (map != null) {
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Sets the start view and top padding, which keeps map controls and the camera center below
	 * the search bar.
	 */
	private void setMapUi() {

		// Display default France zoom
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(FRANCE_CENTER, DEFAULT_FRANCE_ZOOM));

		// Add a padding at the top of the map
		map.setPadding(0,
				(int) getResources().getDimension(R.dimen.etg_map_padding_top),
				0,
				0);

		// Tapping the map closes the sheet and keyboard, and puts the dim overlay back while the
		// first visit is still unfinished.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				hideBottomSheet();
				hideKeyboard();
				if (getContext() != null) {
					mapContainer.setForeground(SPEtgUtils.isFirstTimeEtg(getActivity()) ? ContextCompat
							.getDrawable(getContext(), R.color.color_overlay) : null);
				}
			}
		});
	}

	/**
	 * Recenters while keeping the current zoom, so the zoom check in the overload matches and the
	 * offset path is taken.
	 */
	private void moveCamera(LatLng latLng, boolean animate) {
		float zoom = map.getCameraPosition().zoom;
		moveCamera(latLng, zoom, animate);
	}

	/**
	 * Places the target slightly above the screen center, clear of the bottom sheet. If the
	 * requested zoom differs from the current one, the camera first jumps to that zoom and then
	 * recurses once, when the zoom matches.
	 */
	private void moveCamera(@NonNull LatLng latLng, float zoom, boolean animate) {
		if (map != null) {
			// Comparing through BigDecimal matches the two floats by exact value, so only a zoom
			// that already equals the requested one takes the offset path.
			if (BigDecimal.valueOf(zoom).equals(BigDecimal.valueOf(map.getCameraPosition().zoom))) {
				final Point point = map.getProjection().toScreenLocation(new LatLng(latLng.latitude, latLng.longitude));
				// On a 1080-pixel-wide map the new center is 108 pixels below the target's screen
				// point, so the target appears that far above center.
				point.set(point.x, point.y + mapView.getWidth() / 10); // Center the camera a bit below the target
				if (animate) {
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getProjection().fromScreenLocation(point),
							zoom));
				} else {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getProjection().fromScreenLocation(point),
							zoom));
				}
			} else {
				// The jump to the new zoom is never animated; only the second, offset move honors
				// the animate flag.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
				moveCamera(latLng, animate);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null) {
			mapView.onStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing focus here stops the focus listener from emptying the address field when the
		// fragment comes back.
		if (searchAddress != null) {
			searchAddress.clearFocus();
		}

		if (mapView != null) {
			mapView.onPause();
		}
	}

	/**
	 * DATE PICKER
	 */
	private void displayStartDatePickerDialog() {
		// A chosen start after the end pushes the end to seven days after the start, clamped to
		// 180 days after now. Choosing day 178 gives an end of day 185, clamped to day 180.
		final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				// Start dates are set to midnight so the whole first day is included.
				startDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

				// If start date after end date add 7 days
				if (startDate.after(endDate)) {
					endDate = CalendarUtils.add(startDate, Calendar.DATE, 7);

					// Clamp the end date to the max end date
					final Calendar maxDate = CalendarUtils.add(now, Calendar.DATE, 180);
					if (endDate.after(maxDate)) {
						endDate = maxDate;
					}
				}

				// Reruns the search with the new dates according to what the address field holds.
				askForSession();
			}
		};

		if (getActivity() != null) {
			final DatePickerDialog dpd = DatePickerDialog.newInstance(
					dateSetListener,
					startDate.get(Calendar.YEAR),
					startDate.get(Calendar.MONTH),
					startDate.get(Calendar.DAY_OF_MONTH)
			);

			// The start can be chosen from today up to 179 days ahead, which leaves at least one
			// day before the 180-day end limit.
			dpd.setMinDate(CalendarUtils.create(now));
			dpd.setMaxDate(CalendarUtils.add(now, Calendar.DATE, 179));
			dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
		}
	}

	/**
	 * The end picker cannot go before the current start or past 180 days after now; the chosen
	 * date is not compared to the start again.
	 */
	private void displayEndDatePickerDialog() {
		final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				// End dates are set to 23:59:59 so the whole last day is included.
				endDate.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
				askForSession();
			}
		};

		if (getActivity() != null) {
			final DatePickerDialog dpd = DatePickerDialog.newInstance(
					dateSetListener,
					endDate.get(Calendar.YEAR),
					endDate.get(Calendar.MONTH),
					endDate.get(Calendar.DAY_OF_MONTH)
			);
			dpd.setMinDate(CalendarUtils.create(startDate));
			dpd.setMaxDate(CalendarUtils.add(now, Calendar.DATE, 180));
			dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
		}
	}

	private void updateSearchDate() {

		// The labels use French day and month names whatever the device language, while the server
		// strings use EtgDateUtils' format.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH);
		final String start = dateFormat.format(startDate.getTime());
		final String end = dateFormat.format(endDate.getTime());

		searchStartDate.setText(start);
		searchEndDate.setText(end);

		researchMinDate = EtgDateUtils.DATE_SERVER_FORMAT.format(startDate.getTime());
		researchMaxDate = EtgDateUtils.DATE_SERVER_FORMAT.format(endDate.getTime());
	}

	/**
	 * API REQUEST
	 */
	private void askForSession() {
		// A typed address is geocoded again, and "my position" reuses the current center; an empty
		// field starts no search.
		final String address = searchAddress.getText().toString();
		if (!TextUtils.isEmpty(address) && !TextUtils.equals(address, getString(R.string.my_position))) {
			searchByAddress(address);
		} else if (TextUtils.equals(address, getString(R.string.my_position))) {
			askForSession(true, true);
		}
	}

	/**
	 * The first flag decides whether no marker is dropped at the search center; the second decides
	 * whether the camera moves to the nearest site with sessions rather than to the search center.
	 */
	private void askForSession(boolean openNearestSessionSite, boolean moveNearestSessionSite) {

		// Runs before the guard so the date labels change even when no search can be sent yet.
		updateSearchDate();

		// Nothing is sent until there is a search center and the map and renderer are ready; until
		// then only the labels update.
		if (researchMinDate != null && researchMaxDate != null && researchLatLng != null && rendererSite != null
				&& map
										!= null) {
			// Send request with date and location
			// Clean overlay
			rendererSite.clear();
			// Old markers, clusters and overlays are removed before the request so the old results
			// are gone while the request runs.
			clusterManager.clearItems();
			map.clear();
			overlayNoResult.setVisibility(View.GONE);
			overlayError.setVisibility(View.GONE);
			setStateBottomSheet(BottomSheetBehavior.STATE_COLLAPSED);
			getSessionsNearPosition(researchLatLng.latitude, researchLatLng.longitude, researchMinDate,
					researchMaxDate, openNearestSessionSite, moveNearestSessionSite);
		}
	}

	/**
	 * Runs the session request and the site lookup together; both must succeed before the result
	 * is shown.
	 */
	private void getSessionsNearPosition(double latitude, double longitude, String start, String end,
										 final boolean openNearestSessionSite, final boolean moveNearestSessionSite) {
		// The wait dialog is dismissed in both onSuccess and onError.
		showDialog();
		// zip waits for both sources and merges them in the BiFunction, and any error from either
		// one goes straight to onError.
		Single.zip(
				LaPosteApiClient.getSessionNearPositionList(latitude, longitude, start, end),
				CacheSites.getSites(), new BiFunction<List<Session>, SparseArray<Site>, MapSites>() {
					@Override
					public MapSites apply(@io.reactivex.annotations.NonNull List<Session> sessionList,
										  @io.reactivex.annotations.NonNull SparseArray<Site> sites) {
						// Empties each site's session list so that sessions from an earlier search
						// are not kept if the same Site objects are returned again.
						resetSessions(sites);
						if (sessionList != null && !sessionList.isEmpty()) {
							insertSessions(sessionList, sites);
						}

						// The flag is true when no session came back, and onSuccess checks it
						// through isEmpty to show the no-result sheet.
						return new MapSites(sites, sessionList == null || sessionList.isEmpty());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new SingleObserver<MapSites>() {

					@Override
					public void onError(Throwable exception) {
						// HTTP status 503 gets a fixed unavailable text; other HTTP errors show
						// the server's "message" from an error body that is an object or an array.
						if (exception instanceof HttpException) {
							final HttpException httpException = (HttpException) exception;
							if (httpException.code() == 503) {
								errorMessage.setText(getString(R.string.service_api_unavailable));
							} else {
								try {
									final ResponseBody error = httpException.response().errorBody();
									if (error != null) {
										final Object jsonObject = new JSONTokener(error.string()).nextValue();
										// A body that is neither an object nor an array leaves the
										// error text as it was.
										if (jsonObject instanceof JSONObject) {
											final String message = ((JSONObject) jsonObject).getString("message");
											errorMessage.setText(message);
										} else if (jsonObject instanceof JSONArray) {
											// Get first message
											final JSONArray array = (JSONArray) jsonObject;
											// For an array body only the first element's message
											// is shown.
											final String message = ((JSONObject) array.get(0)).getString("message");
											errorMessage.setText(message);
										}
									}

								} catch (JSONException | IOException e) {
									// Unreadable or malformed error bodies fall back to the
									// generic error text.
									LogUtils.log(TAG, e);
									errorMessage.setText(getString(R.string.content_bottom_sheet_error));
								}
							}
						} else {
							errorMessage.setText(getString(R.string.content_bottom_sheet_error));
						}

						// The error sheet replaces any result or no-result content and is expanded
						// unless the intro overlay is showing.
						overlayResult.setVisibility(View.GONE);
						overlayNoResult.setVisibility(View.GONE);
						overlayError.setVisibility(View.VISIBLE);
						setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED);
						dismissDialog();
					}

					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
						// Registered so that onDestroyView can cancel the request.
						compositeDisposable.add(disposable);
					}

					@Override
					public void onSuccess(MapSites mapSites) {
						// With no sessions the sites near the center are still clustered, but the
						// sheet shows the no-result message.
						if (mapSites.isEmpty()) {
							updateMap(mapSites.getSites(), openNearestSessionSite, moveNearestSessionSite);
							overlayResult.setVisibility(View.GONE);
							overlayNoResult.setVisibility(View.VISIBLE);
							overlayError.setVisibility(View.GONE);
							setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED);
						} else {
							updateMap(mapSites.getSites(), openNearestSessionSite, moveNearestSessionSite);
						}

						dismissDialog();
					}
				});
	}

	private void showDialog() {
		// The tag check keeps repeated calls from stacking several wait dialogs.
		if (getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG) == null) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(WaitDialogFragment.newInstance(getResources().getString(R.string.loading_pop_in)),
					WaitDialogFragment
							.TAG);
			// Allowing state loss lets the dialog be added even after the state has been saved,
			// for example when a search starts from a callback.
			ft.commitAllowingStateLoss();
		}
	}

	private void dismissDialog() {
		final Fragment prev = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
		// Does nothing when no dialog with the tag is present, so it is harmless to call more than
		// once.
		if (prev != null && prev instanceof DialogFragment) {
			((DialogFragment) prev).dismissAllowingStateLoss();
		}
	}

	private void resetSessions(SparseArray<Site> sites) {
		for (int i = 0; i < sites.size(); i++) {
			final Site site = sites.valueAt(i);
			site.resetSessionList();
		}
	}

	/**
	 * Attaches each session to its site by site id in the sparse array; sessions whose site id is
	 * unknown are dropped.
	 */
	private void insertSessions(List<Session> sessionList, SparseArray<Site> sites) {
		// Build the list of session by site
		for (int i = 0; i < sessionList.size(); i++) {
			final Session session = sessionList.get(i);
			final Site site = sites.get(session.getIdSite());
			if (site != null) {
				site.addSession(session);
			}
		}
	}

	/**
	 * Keeps sites within 50 km of the search center and finds the nearest one with sessions; on
	 * equal distance the later site wins because of the <= test. Without a search center no site
	 * is added.
	 */
	private void updateMap(SparseArray<Site> sites, boolean openNearestSessionSite, boolean moveNearestSessionSite) {
		final List<Site> siteList = new ArrayList<>(sites.size());
		// Store closest site that has sessions
		Site closestSite = null;
		// Starts at the largest double so the first site with sessions always becomes the
		// candidate.
		double currentDistance = Double.MAX_VALUE;
		for (int i = 0; i < sites.size(); i++) {
			final Site site = sites.valueAt(i);

			// Find the closest site to the searched position
			if (researchLatLng != null) {
				final double distance = DistanceCalculator.distanceInMeters(researchLatLng.latitude,
						researchLatLng.longitude,
						site.getLatitude(), site.getLongitude());

				// Only select sites with sessions
				if (site.getSessionList().size() > 0 && distance <= currentDistance) {
					currentDistance = distance;
					closestSite = site;
				}

				// Add site if less than 50km
				if (distance < 50000) {
					// Sites with no sessions are still shown when closer than 50 km, so the map
					// can show nearby places without slots.
					siteList.add(site);
				}
			}
		}

		// Add all cluster on map
		clusterManager.addItems(siteList);
		// Triggers clustering now instead of waiting for the next camera idle event.
		clusterManager.cluster();

		// Display the most closest site on bottom sheet
		if (closestSite != null && !SPEtgUtils.isFirstTimeEtg(getActivity())) {
			// No nearest site is opened while the first-visit flag is set, so the intro sheet
			// stays in place.
			if (moveNearestSessionSite) {
				moveCamera(closestSite.getPosition(), DEFAULT_RESULT_ZOOM, true);
			} else {
				if (researchLatLng != null) {
					moveCamera(researchLatLng, DEFAULT_RESULT_ZOOM, true);
				}
			}

			// Also expands the sheet through setStateBottomSheet, which the intro overlay can
			// still block.
			displaySiteSessions(closestSite);
			rendererSite.onClusterSelected(closestSite);
		}

		// When the nearest site is not to be opened, the search center gets its own marker; it is
		// an address search, or a my-location click that also skips the move to the nearest site.
		if (!openNearestSessionSite) {
			if (!moveNearestSessionSite && researchLatLng != null) {
				moveCamera(researchLatLng, DEFAULT_RESULT_ZOOM, true);
			}

			// Add a marker at the searched position
			final Marker marker = map.addMarker(
					new MarkerOptions().position(researchLatLng)
			);
			// A null tag marks this pin as the search position rather than a site item.
			marker.setTag(null);
		}
	}

	/**
	 * Fills and expands the result sheet for one site. It reads researchLatLng directly, which is
	 * safe because sites reach the map only after updateMap has checked that it is set.
	 */
	private void displaySiteSessions(Site site) {
		// Show site in bottom sheet
		siteTitle.setText(site.getName());
		siteAddress.setText(site.getAddress());

		final double distance = DistanceCalculator.distanceInMeters(researchLatLng.latitude, researchLatLng.longitude,
				site.getLatitude(), site.getLongitude());
		// The distance in meters is cut to an int before PoiHelper formats it for display.
		final String humanReadableDistance = PoiHelper.getDistanceHumanReadable(getContext(), (int) distance);
		siteDistance.setText(humanReadableDistance);
		// A new adapter is made for each site, with this fragment as the listener for session
		// clicks.
		adapter = new SessionMapAdapter(this, site);
		adapter.setSessionList(site.getSessionList());
		sessionFromSite.setAdapter(adapter);

		overlayNoResult.setVisibility(View.GONE);
		overlayError.setVisibility(View.GONE);
		overlayResult.setVisibility(View.VISIBLE);
		setStateBottomSheet(BottomSheetBehavior.STATE_EXPANDED);

		try {
			// The search dates are parsed back from the server strings to build the day/month
			// range text.
			final Date start = EtgDateUtils.DATE_SERVER_FORMAT.parse(researchMinDate);
			final Date end = EtgDateUtils.DATE_SERVER_FORMAT.parse(researchMaxDate);

			final String numberSessionText;

			// Zero sessions use a separate string instead of the plural resource.
			if (site.getSessionList().size() == 0) {
				numberSessionText = getString(R.string.etg_number_session_zero);
			} else {
				numberSessionText = getResources().getQuantityString(R.plurals.etg_number_session,
						site.getSessionList().size(),
						site.getSessionList().size());
			}

			siteInformation.setText(getString(R.string.etg_date,
					numberSessionText,
					DateUtils.format(start, "dd/MM"),
					DateUtils.format(end, "dd/MM")));
		} catch (ParseException e) {
			// If the dates cannot be parsed, the session count line keeps its previous text.
			LogUtils.log(TAG, e);
		}
	}

	/**
	 * STATE SAVE
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Bundle's copy constructor starts the map's Bundle with outState's current entries, then
		// the MapView adds its own before it is stored under its key.
		if (mapView != null) {
			Bundle mapSaveState = new Bundle(outState);
			mapView.onSaveInstanceState(mapSaveState);
			outState.putBundle(MAP_VIEW_SAVE_STATE, mapSaveState);
		}

		// Save address field
		if (searchAddress != null) {
			// The saved address lets a restore search the address again, or wait for location when
			// it is "my position".
			outState.putString(ADDRESS_SAVE_STATE, searchAddress.getText().toString());
		}

		// Save Start Date field
		if (startDate != null) {
			// Calendar is Serializable, so both search dates can be saved as they are and cast
			// back in fillView.
			outState.putSerializable(START_DATE_SAVE_STATE, startDate);
		}

		if (endDate != null) {
			outState.putSerializable(END_DATE_VIEW_SAVE_STATE, endDate);
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Uses the fragment's root view token; without a view or context nothing happens.
	 */
	private void hideKeyboard() {
		if (getView() != null && getContext() != null) {
			final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Location updates are ignored while the intro overlay is visible, so the intro is not
		// replaced by a search.
		if (getActivity() != null && (overlayFirstStep == null || overlayFirstStep.getVisibility()
				== View.GONE)) {
			locationDelegate.updateLastKnownLocation(location);

			// A new position is used only when the address field is empty or already "my
			// position", so a typed address is not overwritten; each accepted update starts a new
			// search.
			if (locationDelegate.getLastKnownLocation() != null && (TextUtils.isEmpty
					(searchAddress.getText().toString()) ||
					TextUtils.equals(searchAddress.getText().toString(), getString(R.string.my_position)))) {
				searchAddress.setText(getString(R.string.my_position));
				final Location lastLocation = locationDelegate.getLastKnownLocation();
				if (lastLocation != null) {
					researchLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
					// The camera jumps without animation to the result zoom; the search then may
					// move it again to the nearest site.
					moveCamera(researchLatLng, DEFAULT_RESULT_ZOOM, false);
					askForSession(true, true);
				}
			}
		}
	}

	/**
	 * Called by the session adapter when a session is picked; it runs the Connect login use case
	 * before booking.
	 */
	@Override
	public void onClickListener(final Session session) {
		showDialog();
		// Check if the user is login to the app
		new Connect(CDRApplication.getUserRepository()).buildUseCaseSingle(AuthenticationType.CONNECT)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
			// Registered so that onDestroyView can cancel the login flow.
			@Override
			public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
				compositeDisposable.add(disposable);
			}

			@Override
			public void onSuccess(@io.reactivex.annotations.NonNull User user) {
				// Is Connected, Display the Booking screen
				if (getParentFragment() != null) {
					// The booking screen is started from the parent fragment, so the result goes
					// to the parent. Without a parent fragment nothing opens and only the dialog
					// closes.
					final Intent intent = new Intent(getContext(), BookingFlowActivity.class);

					intent.putExtra("SESSION", session);

					getParentFragment().startActivityForResult(intent, 431);
				}

				dismissDialog();
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable exception) {
				// Not connected
				LogUtils.log(TAG, exception);
				// A failed or cancelled login is only logged and the wait dialog is closed.
				dismissDialog();
			}
		});
	}
}
