/*
 * Shows a screen listing the third-party libraries bundled with the app and opens a dialog with a
 * library's license when its row is tapped. onCreate builds a fixed list of Library objects and
 * hands it to a LicenseAdapter bound to the ListView. The click listener maps the tapped position
 * back to the adapter item and passes it to LicenseDialog. The toolbar's up button leaves the
 * screen through normal back navigation.
 */
package com.symeria.hermes.base.utils.licensing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.licensing.libraries.LibExoplayer;
import com.symeria.hermes.base.utils.licensing.libraries.LibFfmpegMediaMetadata;
import com.symeria.hermes.base.utils.licensing.libraries.LibFlexbox;
import com.symeria.hermes.base.utils.licensing.libraries.LibGson;
import com.symeria.hermes.base.utils.licensing.libraries.LibOkHttp;
import com.symeria.hermes.base.utils.licensing.libraries.LibPhotoView;
import com.symeria.hermes.base.utils.licensing.libraries.LibPicasso;
import com.symeria.hermes.base.utils.licensing.libraries.LibRetrofit;
import com.symeria.hermes.base.utils.licensing.libraries.LibUcrop;
import com.symeria.hermes.base.utils.licensing.libraries.Library;

import java.util.ArrayList;
import java.util.List;

public class LicenseActivity extends AppCompatActivity {
    private LicenseAdapter adapter;

    /**
     * Convenience launcher; the intent carries no extras because the library list is built inside
     * onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LicenseActivity.class);
        context.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; when it is absent, the title and up-button setup
        // is skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setElevation(10f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("OpenSource Licenses");
        }

        ListView licensesList = (ListView) findViewById(R.id.list_view_licenses);
        licensesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the adapter, so it follows the order in which the libraries
                // are added below.
                showLicenseDetails(position);
            }
        });

        // The layout and text view id passed here match the ones LicenseAdapter.getView inflates
        // and looks up itself.
        adapter = new LicenseAdapter(this, R.layout.layout_item_license, android.R.id.text1);

        // Add order is display order: LibExoplayer appears first and LibUcrop last.
        List<Library> libraryList = new ArrayList<>();
        libraryList.add(new LibExoplayer());
        libraryList.add(new LibFfmpegMediaMetadata());
        libraryList.add(new LibFlexbox());
        libraryList.add(new LibGson());
        libraryList.add(new LibOkHttp());
        libraryList.add(new LibPhotoView());
        libraryList.add(new LibPicasso());
        libraryList.add(new LibRetrofit());
        libraryList.add(new LibUcrop());

        adapter.addAll(libraryList);

        licensesList.setAdapter(adapter);
    }

    private void showLicenseDetails(int position) {
        Library library = adapter.getItem(position);
        LicenseDialog licenseDialog = new LicenseDialog(this, library);
        licenseDialog.show();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button, so the activity finishes and returns to the
        // caller.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
