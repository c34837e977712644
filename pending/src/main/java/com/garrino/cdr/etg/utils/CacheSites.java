/*
 * Supplies the site list as a SparseArray keyed by site id. It reads a JSON file in the app cache
 * directory when that file exists, and otherwise downloads the list through LaPosteApiClient,
 * emits it, then writes it to that file. Later calls skip the network for as long as the file
 * exists, since no age check is made. Both paths pass through createSparseArray, which drops sites
 * whose coordinates repeat.
 */
package com.garrino.cdr.etg.utils;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.api.services.LaPosteApiClient;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.appLife.AppLife;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CacheSites
{
	private static final String TAG = "CacheSites";

	private static final String LAPOSTE_CACHE_DIR = "Laposte";

	private CacheSites()
	{
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Creates the cache directory as a side effect, which the later FileOutputStream needs because
	 * it does not create parent directories.
	 */
	private static boolean isFileExist()
	{
		final File cacheDir = getCacheDirectory();
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		return getFileOnCache().exists();
	}

	@NonNull
	private static File getCacheDirectory()
	{
		return new File(AppLife.getAppContext().getCacheDir(), LAPOSTE_CACHE_DIR);
	}

	@NonNull
	private static File getFileOnCache()
	{
		return new File(getCacheDirectory(), "Sites");
	}

	/**
	 * Lines are joined without separators, which does not affect JSON. An empty file gives an
	 * empty string, for which Gson returns null, and createSparseArray turns that into an empty
	 * array.
	 */
	private static SparseArray<Site> getSitesFromCache()
	{
		final StringBuilder builder = new StringBuilder();
		try {
			final FileReader fileReader = new FileReader(getFileOnCache());
			final BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			fileReader.close();
		}
		catch (IOException e) {
			LogUtils.log(TAG, e);
		}

		final Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<Site>>( ) {
		}.getType();
		final ArrayList<Site> sites = gson.fromJson(builder.toString(), type);

		return createSparseArray(sites);
	}

	/**
	 * Keeps the first site seen at each exact latitude/longitude pair and drops later ones,
	 * checking each candidate against every stored value. For example, sites 4 and 9 both at
	 * 48.85, 2.35 leave only site 4. Kept sites are stored by id, so two kept sites sharing an id
	 * end with the later one.
	 */
	private static SparseArray<Site> createSparseArray(List<Site> sites)
	{
		final SparseArray<Site> sparseArray = new SparseArray<>();
		if (sites != null) {
			for (int i = 0; i < sites.size(); i++) {
				final Site siteToAdd = sites.get(i);
				boolean positionExistAlready = false;
				for (int j = 0; j < sparseArray.size(); j++) {
					final Site site = sparseArray.valueAt(j);
					if (site.getLatitude() == siteToAdd.getLatitude() &&
							site.getLongitude() == siteToAdd.getLongitude()) {
						positionExistAlready = true;
					}
				}
				if (!positionExistAlready) {
					sparseArray.put(siteToAdd.getId(), siteToAdd);
				}
			}
		}
		return sparseArray;
	}

	public static Single<SparseArray<Site>> getSites()
	{
		return Single.create(new SingleOnSubscribe<SparseArray<Site>>( ) {
			@Override
			public void subscribe(@NonNull final SingleEmitter<SparseArray<Site>> subscriber)
			{
				if (isFileExist()) {
					subscriber.onSuccess(getSitesFromCache());
				}
				else {
					final SingleObserver<List<Site>> siteListSingleObserver = new SingleObserver<List<Site>>( ) {
						@Override
						public void onError(Throwable e)
						{
							if (subscriber != null) {
								subscriber.onError(e);
							}
						}

						@Override
						public void onSubscribe(@NonNull Disposable disposable)
						{
							if (subscriber != null) {
								subscriber.setDisposable(disposable);
							}
						}

						@Override
						public void onSuccess(List<Site> sites)
						{
							// The subscriber gets its result before the cache write, so a failed
							// write never reaches it.
							if (subscriber != null) {
								subscriber.onSuccess(createSparseArray(sites));
							}

							final Gson gson = new Gson();

							final String fileToWrite = gson.toJson(sites);
							try {
								// Store the downloaded site list in the cache file
								FileOutputStream fos = new FileOutputStream(getFileOnCache());
								fos.write(fileToWrite.getBytes());
								fos.close();
							}
							catch (Exception e) {
								LogUtils.log(TAG, e);
								// Deleting the file after a failed write makes the next call
								// download again instead of reading a partial file.
								getFileOnCache().delete();
							}
						}
					};
					LaPosteApiClient.getSiteList().subscribe(siteListSingleObserver);
				}
			}
		});
	}
}
