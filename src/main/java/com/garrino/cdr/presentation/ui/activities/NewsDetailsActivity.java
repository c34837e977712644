/*
 * Displays one news item received as a Parcelable extra. Its content is wrapped in header, body
 * and footer string resources and loaded into a web view, and the progress bar gives way to the
 * content once the page finishes loading. The toolbar, date, title and optional image are filled
 * from the same item. Callers create the extras with buildBundle.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.presentation.ui.view.ObservableWebView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

public class NewsDetailsActivity extends AppCompatActivity {

    private static final String TAG = "NewsDetailsActivity";
    private static final String EXTRA_NEWS = "EXTRA_NEWS";

    private View content;

    private ObservableWebView webContent;
    private ProgressBar loadingview;

    /**
     * Stores the item under the key onCreate reads back; the caller attaches the bundle to the
     * launching intent.
     */
    public static Bundle buildBundle(@NonNull News news) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NEWS, news);
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CdrApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, "News_Details");

        setContentView(R.layout.activity_news);

        if (getIntent() != null){
            News news = getIntent().getParcelableExtra(EXTRA_NEWS);

            webContent = findViewById(R.id.webView);
            loadingview = findViewById(R.id.progress_bar);
            content = findViewById(R.id.content);

            // The HTML comes from a string rather than a network fetch, under a fixed base URL,
            // with UTF-8 declared in both the MIME type and the encoding argument.
            webContent.loadDataWithBaseURL("blarg://ignored",
                    buildHtml(news.getContent()).toString(), "text/html; charset=utf-8", "utf-8",
                    null);
            // The progress bar stays visible until the web view reports the page finished, and
            // only then is the content view shown.
            webContent.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loadingview.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }
            });

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.nav_news_title);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            toolbar.setNavigationIcon(R.drawable.ic_arrow);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            TextView date = findViewById(R.id.date);
            date.setText(news.getDate());

            TextView titleNews = findViewById(R.id.title);
            titleNews.setText(news.getName());

            // TextUtils.isEmpty treats a null id like an empty one, so both hide the image
            // container.
            if (TextUtils.isEmpty(news.getImageId())) {
                findViewById(R.id.content_image).setVisibility(View.GONE);
            } else {
                findViewById(R.id.content_image).setVisibility(View.VISIBLE);
                updateImage(news.getImageId(), (ImageView) findViewById(R.id.image));
            }
        }
    }

    /**
     * body_format is a format string that takes the news content as its argument; the header and
     * footer resources are placed around the result.
     */
    private StringBuilder buildHtml(String newsContent) {
        StringBuilder body = new StringBuilder();
        Resources resources = getResources();

        body.append(resources.getString(R.string.header))
                .append(resources.getString(R.string.body_format, newsContent))
                .append(resources.getString(R.string.footer));
        return body;
    }

    private void updateImage(String dataImage, ImageView imageView) {
        // Loading is delegated to MediaOkulusUtils, with TAG passed along.
        MediaOkulusUtils.loadMediaCard(dataImage, imageView, TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
