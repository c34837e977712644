/*
 * Shows a map of search areas and a swipeable list of search results, both filled by a presenter
 * that is queried with a latitude and longitude. onCreate wires the views and presenter and asks
 * for the map asynchronously. onMapReady builds the marker cluster manager, starts with a greyed,
 * gesture-locked map and installs a camera-idle listener that starts a new search once the map is
 * zoomed in and far enough from the last search. It then asks for coarse location, and a fix also
 * recenters the map and searches. The presenter answers through the render and show callbacks,
 * which toggle the error, empty and result panels in a bottom sheet. Both buy buttons lead through
 * a login check or dialog to connectAndBuy, which finishes the activity with RESULT_OK once the
 * user is connected.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.Manifest;
import android.accounts.OperationCanceledException;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.freedrive.interactors.GetMonitorDriveList;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.presentation.model.core.AreaItemModel;
import com.garrino.cdr.presentation.model.core.MonitorDriveItemModel;
import com.garrino.cdr.presentation.model.core.mapper.MonitorDriveItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.MonitorDriveListPresenter;
import com.garrino.cdr.presentation.ui.adapters.MonitorDriveAdapter;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.view.LockableBottomSheetBehavior;
import com.garrino.cdr.presentation.ui.view.MonitorRenderer;
import com.garrino.cdr.presentation.view.MonitorDriveListView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.cyvivik.garrino.codedelaroute.R;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

public class MapFreeDriveActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
		MonitorDriveListView, ViewPager.OnPageChangeListener, ConnectedAccessDialogFragment.ConnectedAccessListener{

	private static final String TAG = "MapFreeDriveActivity";

	/**
	 * Camera-idle searches start only when the zoom is strictly greater than this, so the initial
	 * zoom 5 view never searches by itself.
	 */
	private final static int ZOOM_SEARCH = 9;
	private final static int DEFAULT_RESULT_ZOOM = 11;
	private final static int DEFAULT_FRANCE_ZOOM = 5;
	private static final int PERMISSIONS_REQUEST_LOCATIONS = 20;

    private final static LatLng FRANCE_CENTER = new LatLng(46.6174936,2.388476800000035);

    private FusedLocationProviderClient fusedLocationClient;
	private GoogleMap googleMap;
	/**
	 * Centre of the last search started by the camera-idle listener. It is the reference point for
	 * the 30 km threshold and is reused by the refresh button and the empty-result analytics
	 * event.
	 */
	private LatLng lastPostionSearch;

	private MonitorDriveListPresenter monitorDriveListPresenter;

	private ClusterManager<AreaItemModel> clusterManager;
	private MonitorRenderer monitorRenderer;

	private View errorView;
	private View monitorView;
	private View emptyView;

	private ViewPager viewPager;
	private LockableBottomSheetBehavior bottomSheetBehavior;
	/**
	 * Replaced only when a new fix is more than 10 m away; the my-location button uses it instead
	 * of asking for a fresh fix.
	 */
	private Location lastMeLocation;
	/**
	 * Subscription of the pending connect call, kept so onDestroy can cancel it.
	 */
	private Disposable disposableConnect;
	private ProgressDialog waitDialog;

	/**
	 * Tells the presenter which area was tapped, then recentres on it at the current zoom;
	 * returning true marks the click as handled.
	 */
	private final ClusterManager.OnClusterItemClickListener<AreaItemModel> onItemClickListener =
			new ClusterManager.OnClusterItemClickListener<AreaItemModel>() {
		@Override
		public boolean onClusterItemClick(AreaItemModel areaItemModel) {
			if (monitorDriveListPresenter != null && areaItemModel != null) {
                monitorDriveListPresenter.onAreaClicked(areaItemModel);
            }

			// Passing the current zoom makes the zooms equal in moveCamera, so this pan is
			// animated.
			moveCamera(areaItemModel.getPosition(), googleMap.getCameraPosition().zoom, true);
			return true;
		}
	};

	private final View.OnClickListener onBuyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            CdrApplication.getAnalyticsEngine().logEvent("LPL_Moniteurs_Clic_Achat");
			// IsConnected answers synchronously: connected users go straight to the connect flow,
			// others get the dialog whose answers return through connectedAccessSignIn or
			// connectedAccessSignUp.
			if (new IsConnected(((CdrApplication) getApplication()).getUserRepository()).buildUseCaseSingle()) {
				connectAndBuy(AuthenticationType.CONNECT);
			} else {
				showLoginDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        CdrApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, "LPL_Liste_Moniteurs");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.mapfreedrive_actionbar_title);
		setContentView(R.layout.activity_mapfreedrive);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		errorView = findViewById(R.id.container_error);
		Button refresh = findViewById(R.id.button_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-runs the search at the last camera-triggered position after an error.
				monitorDriveListPresenter.initialize(MapFreeDriveActivity.this, lastPostionSearch.latitude,
						lastPostionSearch.longitude);
			}
		});

		emptyView = findViewById(R.id.container_empty);
		Button buy = findViewById(R.id.button_monitor_empty);
		buy.setOnClickListener(onBuyClickListener);

		monitorView = findViewById(R.id.container_monitor);
		Button buyMonitor = findViewById(R.id.button_buy_monitor);
		buyMonitor.setOnClickListener(onBuyClickListener);

		// The cast requires the layout to declare LockableBottomSheetBehavior; a peek height of 0
		// makes the collapsed state hide the sheet entirely.
		bottomSheetBehavior = (LockableBottomSheetBehavior) BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
		bottomSheetBehavior.setPeekHeight(0);

		viewPager = findViewById(R.id.viewpager_monitor);

		IndefinitePagerIndicator indicator = findViewById(R.id.page_indicator_view);
		indicator.attachToViewPager(viewPager);

		FreeDriveRepository freeDriveRepository = ((CdrApplication) getApplication()).getFreeDriveRepository();
		GetMonitorDriveList getMonitorDriveList = new GetMonitorDriveList(freeDriveRepository);

		MonitorDriveItemModelDataMapper monitorDriveItemModelDataMapper = new MonitorDriveItemModelDataMapper();
		monitorDriveListPresenter = new MonitorDriveListPresenter(getMonitorDriveList,
				monitorDriveItemModelDataMapper);

		// The remaining map setup happens in onMapReady once this callback fires.
		if (mapFragment != null) {
			mapFragment.getMapAsync(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the pending connect keeps its callbacks from dismissing dialogs or calling
		// finish on a destroyed activity.
		if (disposableConnect != null) {
			disposableConnect.dispose();
		}
		disposableConnect = null;
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		fusedLocationClient = null;

		// clusterManager is null if the map never became ready, hence the check.
		if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.setOnClusterItemClickListener(null);
            clusterManager = null;
        }
		monitorDriveListPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		this.googleMap = googleMap;

		// The cluster manager must exist before the camera-idle listener below forwards events to
		// it.
		initMarkerDelegate();

		// The map starts in the disabled style with gestures off; renderAreaList enables it when
		// the first areas arrive.
		updateGoogleMap(false);
		googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {
				clusterManager.onCameraIdle();
				// Example: at zoom 10, panning 45 km from the last search starts a new search, 20
				// km does not, and at zoom 9 nothing is searched at any distance; with no previous
				// search, the first idle above zoom 9 searches.
				if (googleMap.getCameraPosition().zoom > ZOOM_SEARCH) {
					if (lastPostionSearch == null || 30000 <= SphericalUtil.computeDistanceBetween(lastPostionSearch,
                            googleMap.getCameraPosition().target)) {
                        lastPostionSearch = new LatLng(googleMap.getCameraPosition().target.latitude,
                                googleMap.getCameraPosition().target.longitude);
                        monitorDriveListPresenter.initialize(MapFreeDriveActivity.this, lastPostionSearch.latitude,
                                lastPostionSearch.longitude);
                    }
				}
			}
		});

		if (isLocationPermissionGranted()) {
			buildGoogleApiClientIfNeeded();
		} else{
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_LOCATIONS);
		}

		// Instant jump to the default view; this runs right away, while a location fix arrives
		// later and replaces it with zoom 11.
		moveCamera(FRANCE_CENTER, DEFAULT_FRANCE_ZOOM, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Only the first result is read because a single permission is requested. On denial the
		// map is still enabled for manual panning, but updateGoogleMap skips the my-location layer
		// because its own permission check fails.
		if (requestCode == PERMISSIONS_REQUEST_LOCATIONS && grantResults.length > 0){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
				buildGoogleApiClientIfNeeded();
			} else{
				updateGoogleMap(true);
			}
		}
	}

	public boolean isLocationPermissionGranted() {
		return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Rechecks the permission because it is also reached from the permission result. It reads the
	 * last known location once; no periodic location updates are registered.
	 */
	public synchronized void buildGoogleApiClientIfNeeded() {
		if (isLocationPermissionGranted()) {
			requestLocationUpdates();
		}
	}

	private void requestLocationUpdates() {
		// getLastLocation delivers one result asynchronously, which may be null, for example when
		// the device has no cached fix.
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		fusedLocationClient.getLastLocation()
				.addOnSuccessListener(new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						// Got last known location. In some rare situations this can be null.
						if (location != null) {
							onLocationChanged(location);
						}
					}
				});
	}

	/**
	 * Does nothing before the map is ready. true applies the enabled style, turns gestures on and,
	 * with permission, adds the my-location layer; false applies the disabled style and turns
	 * gestures and the layer off.
	 */
	private void updateGoogleMap(boolean enable) {
		if (googleMap != null) {
			if (enable) {
				// Customise the styling of the base map using a JSON object defined
				// in a raw resource file.
				boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,
						R.raw.map_style_enable));

				if (!success) {
					Log.e(TAG, "Style parsing failed.");
				}
				googleMap.getUiSettings().setAllGesturesEnabled(true);
				if (isLocationPermissionGranted()) {
					// Guarded because enabling the my-location layer without a location permission
					// throws a SecurityException.
					googleMap.setMyLocationEnabled(true);
					googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
						@Override
						public boolean onMyLocationButtonClick() {
							// Uses the stored fix rather than requesting a new one; with no fix
							// yet, a tap does nothing. Returning true stops the map's own
							// recentring.
							if (lastMeLocation != null) {
								LatLng position = new LatLng(lastMeLocation.getLatitude(), lastMeLocation.getLongitude());
								moveCamera(position, DEFAULT_RESULT_ZOOM, true);
								monitorDriveListPresenter.initialize(MapFreeDriveActivity.this, lastMeLocation.getLatitude(),
										lastMeLocation.getLongitude());
							}
							return true;
						}
					});
				}
			} else {
				// Customise the styling of the base map using a JSON object defined
				// in a raw resource file.
				boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,
						R.raw.map_style_disable));

				if (!success) {
					Log.e(TAG, "Style parsing failed.");
				}
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				googleMap.setMyLocationEnabled(false);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Reached here from the getLastLocation success listener rather than from registered
		// updates. The jump to zoom 11 passes the search zoom threshold, so the following camera
		// idle may also search and set lastPostionSearch.
		updateLastKnownLocation(location);
		moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_RESULT_ZOOM, false);
		monitorDriveListPresenter.initialize(this, location.getLatitude(), location.getLongitude());
	}

	private void moveCamera(@NonNull LatLng googleLatLng, float zoom, boolean animate) {
		if (googleMap != null){
			// Animation happens only when the requested zoom equals the current zoom; any zoom
			// change is an instant jump. For example, moving to zoom 11 from zoom 5 jumps even
			// when animate is true, while a pan at zoom 11 to zoom 11 animates. Both floats are
			// compared after the same BigDecimal.valueOf conversion.
			if (BigDecimal.valueOf(zoom).equals(BigDecimal.valueOf(googleMap.getCameraPosition().zoom))){
				if (animate) {
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(googleLatLng, zoom));
				} else {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleLatLng, zoom));
				}
			} else  {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleLatLng, zoom));
			}
		}
	}

	private void updateLastKnownLocation(Location location) {
		// distanceTo returns metres, so a fix 5 m from the stored one is ignored, while one 15 m
		// away replaces it.
		if (lastMeLocation == null || lastMeLocation.distanceTo(location) > 10) {
			lastMeLocation = location;
		}
	}

	private void initMarkerDelegate() {
		// Marker clicks on the map are routed to the cluster manager, which calls
		// onItemClickListener for single items.
		clusterManager = new ClusterManager<>(this, googleMap);

		monitorRenderer = new MonitorRenderer(this, googleMap, clusterManager);
		clusterManager.setRenderer(monitorRenderer);

		googleMap.setOnMarkerClickListener(clusterManager);
		clusterManager.setOnClusterItemClickListener(onItemClickListener);
	}

	@Override
	public void renderAreaList(List<AreaItemModel> areaItemList) {
		updateGoogleMap(true);
		// Areas are handed to the renderer's setData, not added through clusterManager.
		monitorRenderer.setData(areaItemList);
	}

	@Override
	public void renderMonitorDriveList(List<MonitorDriveItemModel> monitorDriveList) {
		errorView.setVisibility(View.GONE);

		// A fresh adapter is built for each result list, resetting the pager to its first page.
		MonitorDriveAdapter monitorDriveAdapter = new MonitorDriveAdapter(monitorDriveList);

		viewPager.setAdapter(monitorDriveAdapter);
		// Removing before adding keeps this activity registered only once across repeated results.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		// An empty list shows the empty panel and logs the search position; otherwise the first
		// result is selected as if page 0 had been chosen.
		if (monitorDriveList.isEmpty()) {
            CdrApplication.getAnalyticsEngine().logEvent("LPL_Moniteurs_Vide",
                    String.format("position: %1$s,%2$s", lastPostionSearch.latitude, lastPostionSearch.longitude));
			emptyView.setVisibility(View.VISIBLE);
			monitorView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			renderMonitorDrive(monitorDriveList.get(0), 0);
		}
	}

	@Override
	public void renderMonitorDrive(MonitorDriveItemModel monitorDrive, int pos) {
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		monitorView.setVisibility(View.VISIBLE);

		monitorRenderer.onClusterSelected(monitorDrive.getAreaList());
		// Detaching during setCurrentItem keeps this programmatic page change from reaching
		// onPageSelected and the presenter again.
		viewPager.removeOnPageChangeListener(this);
		viewPager.setCurrentItem(pos, true);
		viewPager.addOnPageChangeListener(this);

		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	@Override
	public void renderAreaSelectedList(List<AreaItemModel> areaItemList) {
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		monitorView.setVisibility(View.VISIBLE);
		monitorRenderer.onClusterSelected(areaItemList);
	}

	@Override
	public void showError(String message) {
		// An error greys the map and locks the sheet open on the error panel until showLoading
		// unlocks it.
		updateGoogleMap(false);

		errorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		monitorView.setVisibility(View.GONE);

		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		bottomSheetBehavior.setLocked(true);
	}

	@Override
	public void showErrorInternet() {
		Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection),
				Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void showLoading() {
		// With a peek height of 0, collapsing hides the sheet while a search runs.
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior.setLocked(false);
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only page changes made by the user arrive here, since programmatic ones detach this
		// listener first.
		if (monitorDriveListPresenter != null){
			monitorDriveListPresenter.onMonitorDriveSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void showLoginDialog() {
		ConnectedAccessDialogFragment.newInstance(getString(R.string.dialog_connected_access_freedrive))
                .show(getSupportFragmentManager(), ConnectedAccessDialogFragment.TAG);
	}

	private void dismissDialog() {
		// The dialog is found by the tag it was shown with, so this also works for a dialog
		// recreated by the fragment manager.
		Fragment dialog = getSupportFragmentManager().findFragmentByTag(ConnectedAccessDialogFragment.TAG);
		if (dialog instanceof DialogFragment){
			((DialogFragment) dialog).dismiss();
		}
	}

	@Override
	public void connectedAccessSignUp() {
		dismissDialog();
		connectAndBuy(AuthenticationType.REGISTER);
	}

	@Override
	public void connectedAccessSignIn() {
		dismissDialog();
		connectAndBuy(AuthenticationType.CONNECT);
	}

	/**
	 * Runs the Connect use case on the io scheduler and handles the result on the main thread
	 * behind a blocking progress dialog. Success returns RESULT_OK and closes the activity;
	 * failure logs the error and keeps the user on the map.
	 */
	private void connectAndBuy(AuthenticationType authenticationType) {
		createWaitDialog();

		Connect connect = new Connect(((CdrApplication) getApplication()).getUserRepository());
		connect.buildUseCaseSingle(authenticationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<User>() {
					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
						disposableConnect = d;
					}

					@Override
					public void onSuccess(@io.reactivex.annotations.NonNull User user) {
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}

						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError(@io.reactivex.annotations.NonNull Throwable e) {
						LogUtils.log(TAG, e);

						// A user cancellation (cause OperationCanceledException) stays silent, and
						// so does an error with no cause; any other cause shows the snackbar.
						if ((e.getCause() != null) && !(e.getCause() instanceof OperationCanceledException)) {
							Snackbar.make(findViewById(android.R.id.content), getString(R.string.unavailable_connection),
									Snackbar.LENGTH_LONG).show();
						}

						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
					}
				});
	}

	private void createWaitDialog() {
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage(getString(R.string.loading));
		// It cannot be cancelled, so it stays up until onSuccess, onError or onDestroy dismisses
		// it.
		waitDialog.setCancelable(false);
		waitDialog.show();
	}
}
