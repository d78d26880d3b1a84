/*
 * One activity serves two levels, chosen by the "album_id" extra. 0 or absent loads the society's
 * album list; any other id loads that album's images. onResponse clears the container, fills it
 * from "albums" or "galleries" according to albumId, and shows the empty text when nothing was
 * added. Album rows start a new instance of this activity with the album's id and name, and image
 * taps open ShowImage with the image URL.
 */
package com.android.suncity.ResidentUser.Gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.Gallery.AlbumList.Gallery;
import com.android.suncity.network.NetworkUtils;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Gallery" tile: the society's photo albums. A tap on an album opens this screen again for that
 * album (extra "album_id"), which shows its images; a tap on an image shows it full screen.
 */
public class GallaryActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout itemList;
    private TextView emptyText;
    /**
     * 0 means album list mode; any other value is the album to show. It is set once in onCreate
     * and read again in onResponse.
     */
    private int albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_list);
        // Opened from an album row, the title is the album's name; otherwise it is the gallery
        // title string.
        setTitle(getIntent().hasExtra("album_name") ? getIntent().getStringExtra("album_name") : getString(R.string.gallery_title));
        itemList = findViewById(R.id.tabListContainer);
        emptyText = findViewById(R.id.tabListEmpty);
        albumId = getIntent().getIntExtra("album_id", 0);
        if (NetworkUtils.isNetworkAvailable(this)) {
            SessionManager session = new SessionManager(this);
            // The album list URL carries the token and society id. An album's URL is
            // albumDetailUrl plus the id, so album 8 gives albumDetailUrl + "8.json?token=" +
            // token.
            String url = albumId == 0 ? ApiUrls.albumsUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId()
                    : ApiUrls.albumDetailUrl + albumId + ".json?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest("GALLERY", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Old rows are removed first so a repeated reply does not stack views.
        itemList.removeAllViews();
        if (albumId == 0) {
            showAlbums(response.optJSONArray("albums"));
        } else {
            showImages(response.optJSONArray("galleries"));
        }
        // The empty text also shows when the key is missing, because both helpers add nothing for
        // a null array.
        emptyText.setVisibility(itemList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showAlbums(JSONArray albums) {
        // The null check is part of the loop condition, so a missing array runs zero times.
        for (int i = 0; albums != null && i < albums.length(); i++) {
            final JSONObject album = albums.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, itemList, false);
            // The label is the name plus the image count; "Annual Day" with galleries_count 12
            // shows "Annual Day (12)".
            row.setText(album.optString("name") + " (" + album.optInt("galleries_count") + ")");
            // album is final so each listener reads the id and name of its own row.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GallaryActivity.this, GallaryActivity.class);
                    intent.putExtra("album_id", album.optInt("id"));
                    intent.putExtra("album_name", album.optString("name"));
                    startActivity(intent);
                }
            });
            itemList.addView(row);
        }
    }

    private void showImages(JSONArray galleries) {
        Gson gson = new Gson();
        // Each row is 200 dp in pixels: density 2.0 gives 400 px, and the cast truncates
        // fractions.
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        for (int i = 0; galleries != null && i < galleries.length(); i++) {
            // Each entry is mapped to the Gallery model by passing its JSON string through Gson.
            final Gallery gallery = gson.fromJson(galleries.optJSONObject(i).toString(), Gallery.class);
            NetworkImageView imageView = new NetworkImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is fetched through the shared Volley ImageLoader from RequestManager.
            imageView.setImageUrl(gallery.getUrl(), RequestManager.getInstance(this).getImageLoader());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GallaryActivity.this, ShowImage.class);
                    intent.putExtra("imageUrlString", gallery.getUrl());
                    startActivity(intent);
                }
            });
            itemList.addView(imageView);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a failed request the container keeps what it had, and ErrorHandler reports the error.
        ErrorHandler.handleError(this, error);
    }
}
