/*
 * Turns Android network callbacks into an RxJava stream of CONNECTED or DISCONNECTED. A
 * PublishSubject carries the states; the first subscription to the shared observable registers a
 * callback, made by the connectivityManagerCallback getter and kept in networkCallback, and the
 * last disposal unregisters it. The callback pushes onAvailable and onLost into the subject, while
 * currentNetworkState reads the present state by whichever API the device version supports.
 */
package com.garrino.cdr.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class ConnectivityHelper(private val context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * lateinit because it exists only after registration; onDispose checks isInitialized so
     * disposing before any registration does not throw.
     */
    private lateinit var networkCallback : ConnectivityManager.NetworkCallback
    /**
     * Holds no value, so states sent with no subscriber are lost; startWith makes up for it with a
     * fresh read.
     */
    private val connectivityPublisher = PublishSubject.create<NetworkState>()

    /**
     * One shared chain: the callback is registered for the first subscriber and removed when the
     * last one disposes. Each subscriber first receives the current state.
     */
    val connectivityObservable: Observable<NetworkState> = connectivityPublisher
            .doOnSubscribe { onSubscribe() }.doOnDispose { onDispose() }.share()
            .startWith(Observable.fromCallable { currentNetworkState() })

    private fun onSubscribe() {
        // Pushes the current state before registering; new subscribers get their starting value
        // from startWith instead of waiting for the first change.
        notifyNetworkStatus()
        // API 24+ follows the system default network; older versions register a request for
        // cellular, Wi-Fi or Ethernet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback)
        } else {
            registerNetworkCallbackForMarshmallow()
        }
    }

    private fun onDispose(){
        if(this::networkCallback.isInitialized){
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * A request with several transport types matches a network that has any one of them.
     */
    private fun registerNetworkCallbackForMarshmallow() {
        val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        connectivityManager.registerNetworkCallback(builder.build(), connectivityManagerCallback)
    }

    // Creates a new callback and keeps it so it can be unregistered on dispose
    private val connectivityManagerCallback: ConnectivityManager.NetworkCallback
        get() {
            // Read this getter once per registration: each read replaces networkCallback, and
            // onDispose unregisters only the stored instance.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivityPublisher.onNext(NetworkState.CONNECTED)
                }

                // Emits DISCONNECTED for the lost network without checking whether another one
                // remains.
                override fun onLost(network: Network) {
                    connectivityPublisher.onNext(NetworkState.DISCONNECTED)
                }
            }
            return networkCallback
        }

    /**
     * Both startWith and the push in onSubscribe use this; API 23+ reads capabilities, older
     * versions read NetworkInfo.
     */
    private fun currentNetworkState(): NetworkState =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getNetworkStateForMarshmallow() else getNetworkStateBelowMarshmallow()

    private fun notifyNetworkStatus() {
        connectivityPublisher.onNext(currentNetworkState())
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun getNetworkStateForMarshmallow(): NetworkState {
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // A transport is enough; validated internet is not required, so a Wi-Fi without internet
        // still counts as CONNECTED.
        return if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) NetworkState.CONNECTED else NetworkState.DISCONNECTED
    }

    @Suppress("DEPRECATION")
    private fun getNetworkStateBelowMarshmallow(): NetworkState {
        // A null activeNetworkInfo or a network still connecting both give DISCONNECTED.
        val networkInfo = connectivityManager.activeNetworkInfo
        return if (networkInfo != null && networkInfo.isConnected) NetworkState.CONNECTED else NetworkState.DISCONNECTED
    }

    enum class NetworkState {
        CONNECTED,
        DISCONNECTED
    }

    companion object {
        private val TAG = ConnectivityHelper::class.java.simpleName
    }
}
