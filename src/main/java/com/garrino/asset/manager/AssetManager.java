/*
 * Static, app-wide downloader. init must run first, because every URL, path and preference goes
 * through config(), which throws otherwise. Database downloads run inside a Single the caller
 * subscribes to. Media sets run one after another on a single daemon thread. Each media step is
 * stored per id in downloads and pushed by update to that id's bound callback on the main thread.
 * A finished set is also recorded in shared preferences, so getDownloadInfo can still answer after
 * a restart.
 */
package com.garrino.asset.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garrino.asset.manager.internal.AssetConfig;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.asset.manager.internal.model.DownloadInfo;
import com.garrino.asset.manager.internal.model.DownloadStatus;
import com.garrino.asset.manager.internal.model.State;
import com.garrino.cdr.utils.ServerUrl;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.core.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads from the asset server the content database (into the app's databases folder) and
 * media files (under files/assets/medias), and tells where a media is, locally or on the server.
 * Every URL goes through the cdr.server setting (ServerUrl).
 *
 * Server: GET databases/{id}?state=active gives {"name", "version", "size"} of the current
 * content file, GET databases/{id}/{version} its bytes; GET medias/{okulusId}[?width=w] a media.
 */
public final class AssetManager {

    private static final String TAG = "AssetManager";
    private static final String PREFERENCES = "ASSET_MANAGER";
    /**
     * KEY_DATABASE + id holds the file name of the last database downloaded for that id;
     * KEY_MEDIAS + id is true once that id's media set has completed.
     */
    private static final String KEY_DATABASE = "DATABASE_";
    private static final String KEY_MEDIAS = "MEDIAS_";
    private static final String MEDIAS_DIR = "assets/medias";

    private static AssetConfig config;
    private static OkHttpClient client;
    /**
     * The last state of each media download, kept in memory only. The download thread writes it
     * and other threads read it, hence the concurrent map.
     */
    private static final Map<Integer, DownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * One callback per id; binding again replaces the previous one.
     */
    private static final Map<Integer, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * A single thread makes queued media sets download one at a time. Being a daemon thread, it
     * does not keep the process alive on its own.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "asset-download");
        thread.setDaemon(true);
        return thread;
    });

    private interface ProgressListener {
        void onProgress(int progress);
    }

    private AssetManager() {
    }

    public static void init(AssetConfig assetConfig) {
        config = assetConfig;
        // Each init replaces both the config and the HTTP client.
        client = new OkHttpClient();
    }

    /**
     * Downloads the active content database of that id, unless the file is already here, showing
     * the progress on the bar; gives the file name to open (in the databases folder).
     */
    public static Single<String> downloadDatabase(int id, State state, ProgressBar progressBar) {
        // Nothing runs until subscription, and all the work is blocking network and file I/O. The
        // caller must subscribe off the main thread, where Android refuses network access.
        return Single.fromCallable(() -> {
            Context context = config().getContext();
            JSONObject info;
            // Locale.ROOT keeps the lowercasing independent of the device language; for example, a
            // state named ACTIVE becomes "active" even in Turkish.
            try (Response response = call(url("databases/" + id + "?state=" + state.name().toLowerCase(Locale.ROOT)))) {
                info = new JSONObject(response.body().string());
            }
            String name = info.getString("name");
            File target = context.getDatabasePath(name);
            // Downloads again when the file is missing or its length differs from the server's
            // size. A local file of exactly the announced size, say 2048 bytes for 2048, is kept
            // without being checked further.
            if (!target.isFile() || target.length() != info.getLong("size")) {
                try (Response response = call(url("databases/" + id + "/" + info.getInt("version")))) {
                    download(response.body(), target, progress -> showProgress(progressBar, progress));
                }
            }
            // Set to 100 even when nothing was downloaded, so the bar always ends full.
            showProgress(progressBar, 100);
            // The file of the previous content is dropped once the new one is here.
            SharedPreferences preferences = preferences();
            String previous = preferences.getString(KEY_DATABASE + id, null);
            // A different name means a new file has replaced the old one. Because a failed
            // download throws before this point, the previous file is deleted only after the new
            // one is in place.
            if (previous != null && !previous.equals(name)) {
                context.deleteDatabase(previous);
            }
            preferences.edit().putString(KEY_DATABASE + id, name).apply();
            return name;
        });
    }

    public static void downloadMedias(Context context, int id, String title, List<AssetMedia> medias) {
        downloadMedias(context, id, null, title, medias);
    }

    /**
     * Downloads in the background the media files of an item (a quiz) that are not here yet. The
     * callback bound to the id and a notification on that channel (none without a channel) follow
     * it.
     */
    public static void downloadMedias(Context context, int id, String channelId, String title, List<AssetMedia> medias) {
        // The background task keeps the application context, since it can outlive the caller's
        // context.
        Context appContext = context.getApplicationContext();
        // START is stored and posted before the task is queued, so a bound callback hears it even
        // while another set is still downloading.
        update(new DownloadInfo(id, DownloadStatus.START, 0));
        executor.execute(() -> {
            NotificationCompat.Builder notification = channelId == null ? null
                    : new NotificationCompat.Builder(appContext, channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
            try {
                // Files already present are skipped but still count toward progress. An empty list
                // goes straight to SUCCESS with no division.
                for (int i = 0; i < medias.size(); i++) {
                    AssetMedia media = medias.get(i);
                    File file = getFile(media);
                    if (!file.isFile()) {
                        try (Response response = call(getUrl(media))) {
                            download(response.body(), file, null);
                        }
                    }
                    // Integer steps per file: with 3 medias, progress goes 33, 66, 100.
                    int progress = (i + 1) * 100 / medias.size();
                    update(new DownloadInfo(id, DownloadStatus.RUNNING, progress));
                    if (notification != null) {
                        // The notification id is the item id, so each item has one notification
                        // that is updated in place.
                        notificationManager.notify(id, notification.setProgress(100, progress, false).build());
                    }
                }
                // Marked only after every file is present, so a set that stopped partway is not
                // reported as done.
                preferences().edit().putBoolean(KEY_MEDIAS + id, true).apply();
                update(new DownloadInfo(id, DownloadStatus.SUCCESS, 100));
                if (notification != null) {
                    notificationManager.notify(id, notification.setProgress(0, 0, false)
                            .setOngoing(false)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentText("Téléchargement terminé")
                            .build());
                }
            } catch (IOException e) {
                Log.w(TAG, "medias " + id, e);
                update(new DownloadInfo(id, DownloadStatus.FAILED, 0));
                if (notification != null) {
                    // The progress notification is removed; no failure notification is shown.
                    notificationManager.cancel(id);
                }
            }
        });
    }

    /** Where the media download of that id stands: START when never done. */
    public static Single<DownloadInfo> getDownloadInfo(int id) {
        return Single.fromCallable(() -> {
            // The in-memory state takes precedence. Without it, the stored flag decides between
            // SUCCESS and START.
            DownloadInfo info = downloads.get(id);
            if (info != null) {
                return info;
            }
            return preferences().getBoolean(KEY_MEDIAS + id, false)
                    ? new DownloadInfo(id, DownloadStatus.SUCCESS, 100)
                    : new DownloadInfo(id, DownloadStatus.START, 0);
        });
    }

    /** Follows the download of that id with the callback (the last bound one is told). */
    public static void bindDownload(int id, DownloadCallback callback) {
        callbacks.put(id, callback);
        DownloadInfo info = downloads.get(id);
        // A callback bound in the middle of a download receives the current progress at once;
        // other states are not replayed.
        if (info != null && info.getStatus() == DownloadStatus.RUNNING) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onProgress(info.getProgress()));
        }
    }

    public static void unbindDownload(int id) {
        callbacks.remove(id);
    }

    /** Bytes taken by the downloaded media files. */
    public static Single<Long> sizeMedias() {
        // Sums file lengths recursively. A folder that does not exist yet gives 0, since it is not
        // a directory and its length is 0.
        return Single.fromCallable(() -> size(mediasDir()));
    }

    /** Deletes every downloaded media file; true when none is left. */
    public static Single<Boolean> deleteMedias() {
        return Single.fromCallable(() -> {
            boolean deleted = delete(mediasDir());
            SharedPreferences.Editor editor = preferences().edit();
            // Clears every MEDIAS_ flag, so getDownloadInfo returns START for those items.
            for (String key : preferences().getAll().keySet()) {
                if (key.startsWith(KEY_MEDIAS)) {
                    editor.remove(key);
                }
            }
            editor.apply();
            // Removing from a ConcurrentHashMap while iterating over its values is allowed.
            // RUNNING entries are kept, because their downloads are still going.
            for (DownloadInfo info : downloads.values()) {
                if (info.getStatus() != DownloadStatus.RUNNING) {
                    downloads.remove(info.getId());
                }
            }
            return deleted;
        });
    }

    /** A size for people: 1536 gives "1,5 Ko". */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " o";
        }
        // The exponent picks the unit letter. For example, 5,000,000 bytes gives exp 2 and 5000000
        // / 1048576 ≈ 4.77, shown as "4,8 Mo" with the French decimal comma.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.FRANCE, "%.1f %co", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /** The address of the media on the asset server. */
    public static String getUrl(AssetMedia assetMedia) {
        // Uri.encode escapes the id so it stays a single path segment; width is added only when it
        // is positive.
        String url = "medias/" + Uri.encode(assetMedia.getOkulusId());
        if (assetMedia.getWidth() > 0) {
            url += "?width=" + assetMedia.getWidth();
        }
        return url(url);
    }

    /** Where the media is once downloaded (the file may not exist). */
    public static File getFile(AssetMedia assetMedia) {
        // The file is named by AssetMedia.toString(), so two medias with the same string share one
        // file.
        return new File(mediasDir(), assetMedia.toString());
    }

    private static AssetConfig config() {
        if (config == null) {
            throw new IllegalStateException("AssetManager.init n'a pas été appelé");
        }
        return config;
    }

    private static String url(String path) {
        // The base URL and path are joined, then rewritten through ServerUrl.serverUrl.
        return ServerUrl.serverUrl(config().getBaseUrl() + path);
    }

    private static File mediasDir() {
        return new File(config().getContext().getFilesDir(), MEDIAS_DIR);
    }

    private static SharedPreferences preferences() {
        return config().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Response call(String url) throws IOException {
        if (config().isDebug()) {
            Log.d(TAG, "GET " + url);
        }
        // execute blocks the calling thread. A successful response is returned open, and the
        // callers above close it with try-with-resources.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // Any non-2xx response is closed and becomes an IOException, which carries the code and
        // URL into the logs.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }

    /** Writes the body to a side file, then puts it in place. */
    private static void download(ResponseBody body, File target, ProgressListener listener) throws IOException {
        File parent = target.getParentFile();
        // Creates missing parent folders, such as files/assets/medias for the first media.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Dossier impossible à créer : " + parent);
        }
        // The .part file sits next to the target, so a download cut short never replaces a
        // complete file.
        File part = new File(target.getPath() + ".part");
        long length = body.contentLength();
        long done = 0;
        int shown = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Reports only when the whole percentage changes, and only when the length is
                // known; contentLength is -1 when it is unknown. For example, 16,384 bytes read of
                // a 200,000-byte body gives 8.
                if (listener != null && length > 0 && (int) (done * 100 / length) != shown) {
                    shown = (int) (done * 100 / length);
                    listener.onProgress(shown);
                }
            }
        }
        // The old file is deleted first so the rename can take its place; if either step fails, an
        // IOException is thrown.
        if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
            throw new IOException("Fichier impossible à écrire : " + target);
        }
    }

    private static void showProgress(ProgressBar progressBar, int progress) {
        // Posted to the main thread because this runs on a background thread and views must only
        // be changed on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        });
    }

    /** Keeps the state and tells the bound callback on the main thread. */
    private static void update(DownloadInfo info) {
        // The state is stored before posting, so getDownloadInfo sees it at once. The callback is
        // looked up when the post runs, so one bound in between still receives it.
        downloads.put(info.getId(), info);
        new Handler(Looper.getMainLooper()).post(() -> {
            DownloadCallback callback = callbacks.get(info.getId());
            if (callback == null) {
                return;
            }
            switch (info.getStatus()) {
                case START:
                    callback.onStart();
                    break;
                case RUNNING:
                    callback.onProgress(info.getProgress());
                    break;
                case SUCCESS:
                    callback.onSuccess();
                    break;
                case FAILED:
                    // FAILED is reported through onStop.
                    callback.onStop();
                    break;
            }
        });
    }

    private static long size(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += size(child);
                }
            }
            return size;
        }
        return file.length();
    }

    private static boolean delete(File file) {
        // Children are deleted first, because File.delete fails on a folder that is not empty. The
        // result reflects only this file: true when it no longer exists.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
