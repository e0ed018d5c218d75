/*
 * Shows the news records passed in the NewsList intent extra through RecordListAdapter. A
 * placeholder layout appears whenever the list has no rows, and the up arrow acts like Back.
 */
package com.fennotro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;

public class NewsList extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNews);

        Intent intent = getIntent();
        // Without the extra, no adapter is set, so the list has no rows and shows the empty view.
        if(intent.hasExtra("NewsList")) {
            ArrayList newsList = (ArrayList) intent.getSerializableExtra("NewsList");
            RecordListAdapter adapter = new RecordListAdapter(NewsList.this, this, R.layout.news_view, newsList, 1);
            listView.setAdapter(adapter);
        }

        @SuppressLint("InflateParams") View empty = getLayoutInflater().inflate(R.layout.empty_layout, null);
        // The empty layout is added with the list's own layout params so that it can occupy the
        // list's place. setEmptyView then switches between the two.
        addContentView(empty, listView.getLayoutParams());
        listView.setEmptyView(empty);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so it returns to the previous screen instead of a
        // declared parent.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
