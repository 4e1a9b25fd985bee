/*
 * Stand-in for the photo picker library's screen (com.wq.photo), which no registry serves: lists
 * the image files on the device's storage, lets up to "maxPickSize" of them be checked, and returns
 * their paths in "data".
 */
package com.wq.photo;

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

import com.wq.photo.widget.PickConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoPickActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxPickSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxPickSize = getIntent().getIntExtra(PickConfig.EXTRA_MAX_SIZE, 1);
        findImages(Environment.getExternalStorageDirectory(), paths, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxPickSize) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickActivity.this, "最多选择" + maxPickSize + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        done.setBackgroundColor(getIntent().getIntExtra(PickConfig.EXTRA_COLOR, 0xFF888888));
        done.setTextColor(0xFFFFFFFF);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private static void findImages(File dir, List<String> found, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 4) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findImages(file, found, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(file.getAbsolutePath());
            }
        }
    }
}
