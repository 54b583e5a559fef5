/*
 * Browses folders with java.io.File. show() makes a folder current, fills mNames with an optional
 * ".." entry and the folder's sorted subfolder names, and refreshes the adapter backed by that
 * same list. A row click calls show() again with the parent or the child, so mDir always names the
 * folder on screen. The use button returns mDir's absolute path in the result intent. onCreate
 * must create mPath and mAdapter before the first show().
 */
package com.telrotro.jinghan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the download folder: lists the folders under the current one (".." goes up), starting
 * at the storage root; "use this folder" returns its path to the caller under KEY_DIRECTORY_PATH.
 */
public class PickDirActivity extends ActionBarBaseActivity {
    /**
     * The caller reads the chosen path from the result intent under this key.
     */
    public static final String KEY_DIRECTORY_PATH = "ua.com.vassiliev.androidfilebrowser.directoryPathRet";
    private static final String UP = "..";

    private File mDir;
    /**
     * Backs mAdapter directly, so show() edits it in place and only needs notifyDataSetChanged.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_dir);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mPath = (TextView) findViewById(R.id.pick_dir_path);
        ListView list = (ListView) findViewById(R.id.pick_dir_list);
        mAdapter = new ArrayAdapter<>(this, R.layout.textview_layout, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mNames.get(position);
                // ".." is listed only when mDir has a parent, so getParentFile() is not null on
                // this branch.
                show(UP.equals(name) ? mDir.getParentFile() : new File(mDir, name));
            }
        });
        findViewById(R.id.setting_return_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pick_dir_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whichever folder is current when tapped, including the starting root if
                // the user never moved.
                setResult(RESULT_OK, new Intent().putExtra(KEY_DIRECTORY_PATH, mDir.getAbsolutePath()));
                finish();
            }
        });
        show(new File(AppConfig.getCurrentRoot()));
    }

    private void show(File dir) {
        mDir = dir;
        mPath.setText(dir.getAbsolutePath());
        mNames.clear();
        if (dir.getParentFile() != null) {
            mNames.add(UP);
        }
        // listFiles() gives null when the folder can't be read; then the list holds at most "..".
        File[] children = dir.listFiles();
        if (children != null) {
            List<String> folders = new ArrayList<>();
            for (File child : children) {
                // Plain files are left out, so only folders can be entered or picked.
                if (child.isDirectory()) {
                    folders.add(child.getName());
                }
            }
            String[] sorted = folders.toArray(new String[folders.size()]);
            // String's natural order is case-sensitive: "Music" sorts before "audio" because 'M'
            // (77) is below 'a' (97).
            Arrays.sort(sorted);
            mNames.addAll(Arrays.asList(sorted));
        }
        mAdapter.notifyDataSetChanged();
    }
}
