/*
 * Reads the countries from a string array, sorts them by ContactItem's own ordering, and shows
 * each one as its name and a plus-prefixed code in a plain list. A tap returns that row's code
 * under EXTRA_CODE with RESULT_OK and closes the screen, and LoginActivity reads the code in
 * onActivityResult. The countries list is filled once in initData and is indexed by list position.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contact.ContactItem;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Picks a country calling code: the countries by name, A to Z; the code chosen is the result. */
public class CountryCodeActivity extends TitlebarBaseActivity {
    public static final String EXTRA_CODE = "countryCode";

    private final List<ContactItem> countries = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_login_country_code));
    }

    /** The entries of R.array.country_codes are "name,code". */
    @Override
    public void initData() {
        for (String entry : getResources().getStringArray(R.array.country_codes)) {
            // parts[0] is the name and parts[1] the code; an entry with no comma has no parts[1]
            // and throws.
            String[] parts = entry.split(",");
            countries.add(new ContactItem(parts[0], parts[1]));
        }
        // The sort must come before the rows are built, because a tap maps a row position back
        // into countries.
        Collections.sort(countries);
        List<String> rows = new ArrayList<>();
        for (ContactItem item : countries) {
            // For example, code 44 shows as the name, two spaces, then +44, while the returned
            // extra is just 44.
            rows.add(item.getName() + "  +" + item.getCode());
        }
        ListView list = findViewById(R.id.lv_country);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes countries directly, because rows was built from it in the
                // same order.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, countries.get(position).getCode()));
                finish();
            }
        });
    }
}
