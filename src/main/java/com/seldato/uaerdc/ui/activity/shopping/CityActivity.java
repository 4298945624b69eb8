/*
 * Lists the names from the cities string array in a plain list. A tap returns the tapped name to
 * the starting activity with RESULT_OK and closes the screen; the back button closes it without
 * setting a result.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;

/**
 * Choose a city: the chosen one goes back to the caller as the extra "city".
 */
public class CityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        final String[] cities = getResources().getStringArray(R.array.cities);
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The adapter shows this same array, so the row position is also the index here.
                data.putExtra("city", cities[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
