// Stand-in for NoNonsense-FilePicker's FilePickerActivity (not served by any registry): lists the
// folders (and, in file mode, the files) under "nononsense.intent.START_PATH" and returns the
// chosen file, or in folder mode ("nononsense.intent.MODE" = 1) the chosen folder, as the result
// Intent's file:// data Uri. Row 0 goes up; in folder mode row 1 picks the folder shown.
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final int MODE_DIR = 1;

    private boolean dirMode;
    private File current;
    private final List<File> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only mode 1 picks folders here. Any other value, including the library's file-and-folder
        // mode 2, lists files and returns only a file. The library's extras for multiple choice
        // and new folders are not read by this stub.
        dirMode = getIntent().getIntExtra("nononsense.intent.MODE", 0) == MODE_DIR;
        String start = getIntent().getStringExtra("nononsense.intent.START_PATH");
        current = new File(start != null ? start : "/");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        show(current);
    }

    private void show(File dir) {
        current = dir;
        setTitle(dir.getPath());
        rows.clear();
        adapter.clear();
        rows.add(dir.getParentFile() != null ? dir.getParentFile() : dir);
        adapter.add("..");
        if (dirMode) {
            rows.add(dir);
            adapter.add(".");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() || !dirMode) {
                    rows.add(child);
                    adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File chosen = rows.get(position);
        boolean pickFolder = dirMode && position == 1;
        if (chosen.isDirectory() && !pickFolder) {
            show(chosen);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
            finish();
        }
    }
}
