/*
 * Queries MediaStore once in onCreate for image file paths, newest first, and shows them through
 * an inner adapter that reads the same list. The selection lives in the static
 * GallerySelection.selectedItems list. onCreate clears it, each tap toggles an entry, and the Done
 * button copies it into the result intent. The adapter highlights selected cells by checking that
 * list on every bind.
 */
package com.android.suncity.GalleryView;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.suncity.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images in a grid. Taps select up to "select_count" of them (a further tap on
 * a selected one unselects it); Done returns the picked paths as the string list "result" and
 * keeps them in GallerySelection.selectedItems.
 */
public class GalleryViewActivity extends AppCompatActivity {

    /**
     * Filled once by loadImages before the adapter is attached and not changed afterwards, so
     * adapter positions stay stable.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private int selectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        // Defaults to one image when the caller sets no limit; a value of zero or less makes every
        // tap on an unselected image do nothing.
        selectCount = getIntent().getIntExtra("select_count", 1);
        // Clearing here drops picks left from an earlier visit, so the result holds only this
        // screen's choices.
        GallerySelection.selectedItems.clear();
        loadImages();

        // Empty when the query returned no rows or no cursor.
        findViewById(R.id.mGalleryEmpty).setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.mGalleryRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter());
        TextView doneButton = findViewById(R.id.mGalleryDone);
        doneButton.setOnClickListener(v -> {
            Intent result = new Intent();
            // A copy is returned, so later changes to the shared list don't alter this extra. Done
            // with nothing picked still returns RESULT_OK with an empty list.
            result.putStringArrayListExtra("result", new ArrayList<>(GallerySelection.selectedItems));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // DATA holds each image's file path; sorting by DATE_ADDED descending puts the newest
        // image first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor just leaves the list empty; try-with-resources closes the cursor when
            // it exists.
            while (cursor != null && cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
        }
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            Holder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Square cells a third of the screen wide, matching the grid's span count of three.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding lets the blue background show as a frame around a selected image.
            imageView.setPadding(4, 4, 4, 4);
            return new Holder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String path = imagePaths.get(position);
            Glide.with(holder.imageView).load(new File(path)).into(holder.imageView);
            // Set on every bind because recycled holders may still carry another cell's colour.
            holder.imageView.setBackgroundColor(GallerySelection.selectedItems.contains(path) ? Color.BLUE : Color.TRANSPARENT);
            // A tap removes a selected path, or adds it while fewer than selectCount are picked.
            // At the limit, a tap on an unselected image only rebinds the cell.
            holder.imageView.setOnClickListener(v -> {
                if (GallerySelection.selectedItems.contains(path)) {
                    GallerySelection.selectedItems.remove(path);
                } else if (GallerySelection.selectedItems.size() < selectCount) {
                    GallerySelection.selectedItems.add(path);
                }
                // getAdapterPosition is used rather than the position at bind time, because the
                // holder may have moved since then.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }
    }
}
