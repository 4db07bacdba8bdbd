/*
 * Lists the names from language_array through LanguageAdapter, which also receives the shared
 * preferences. The back button returns to a new MainActivity and closes this screen.
 */
package com.welberel.agecalculator.pro;

import app.adapter.LanguageAdapter;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);

        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.language_array, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);

        RecyclerView recyclerView = findViewById(R.id.listCurrent);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Arrays.asList is fixed-size, so copying it into an ArrayList gives the adapter a
            // list it can change.
            LanguageAdapter adapterMulti = new LanguageAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.language_array))), this, BaseActivity.preferences);
            recyclerView.setAdapter(adapterMulti);
        }

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Starts MainActivity afresh rather than only finishing, so the main screen is built
            // again under the current settings.
            startActivity(new Intent(LanguageActivity.this, MainActivity.class));
            LanguageActivity.this.finish();
        }
    }

}
