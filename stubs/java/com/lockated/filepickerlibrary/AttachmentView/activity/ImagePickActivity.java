// Stand-in for the maker's file picker library (com.lockated.filepickerlibrary), written from its
// callers: lists the images in the device's picture folders, lets the user tick up to "MaxNumber"
// of them and returns them as "ResultPickImage" (a list of ImageFile). The camera and folder-list
// options it accepts are not offered.
package com.lockated.filepickerlibrary.AttachmentView.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lockated.filepickerlibrary.AttachmentView.model.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Scans the two shared picture folders and the app's own, each to three levels of subfolders, into
 * a file list whose positions match the rows, so a ticked row's index picks its file on return.
 * MaxNumber defaults to 9 when the intent lacks it; a tick that raises the count above it is
 * undone. Picks return in list order.
 */
public class ImagePickActivity extends Activity {

    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";

    private final List<File> images = new ArrayList<>();
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra(MAX_NUMBER, 9);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 0);
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImagePickActivity.this, "Up to " + maxNumber + " images", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void returnPicked() {
        ArrayList<ImageFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                picked.add(new ImageFile(images.get(i).getName(), images.get(i).getAbsolutePath()));
            }
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(RESULT_PICK_IMAGE, picked);
        setResult(RESULT_OK, result);
        finish();
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, depth + 1);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                images.add(file);
            }
        }
    }
}
