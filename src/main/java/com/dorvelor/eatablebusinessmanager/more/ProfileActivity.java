package com.dorvelor.eatablebusinessmanager.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Profile of the restaurant whose slug comes in the "slug" extra. It shows the slug.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView slugTxt = new TextView(this);
        slugTxt.setText(getIntent().getStringExtra("slug"));
        setContentView(slugTxt);
    }
}
