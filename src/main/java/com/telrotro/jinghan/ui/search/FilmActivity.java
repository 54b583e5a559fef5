package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

/**
 * The film clips list (FilmContentFragment_9_1) under a title bar with a search button. The
 * search opens SearchActivity with the TYPE this screen was started with (by default the section
 * search that keeps its hint), and a section picked there (result code 30) goes back to this
 * screen's caller the same way.
 */
public class FilmActivity extends ActionBarBaseActivity {
    public static final String TYPE = "type";
    /**
     * The result code that carries a picked section under "section".
     */
    public static final int RESULT_SECTION = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FilmActivity.this, SearchActivity.class);
                intent.putExtra(SearchActivity.TYPE, getIntent().getIntExtra(TYPE, SearchActivity.TYPESECTIONNoEdit));
                startActivityForResult(intent, RESULT_SECTION);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_wrapper, new FilmContentFragment_9_1()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_SECTION) {
            setResult(RESULT_SECTION, data);
            finish();
        }
    }
}
