/*
 * Hosts one title's editions. It reads the title key, logo, color and lead image from the launch
 * intent, themes the toolbar and system bars with the title color, and shows one edition at a
 * time. On creation it checks in first, unless the last check-in was today, and loads the edition
 * list either way. Choosing an edition, automatically after each load or from the picker dialog,
 * sets the toolbar title to the edition date. It also swaps in an EditionFragment tagged
 * "edition", which the PDF menu item later looks up. selectedEdition keeps the chosen index across
 * list reloads and picker openings.
 */
package com.symeria.hermes.base.ui.edition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.TitleEditionDto;
import com.symeria.hermes.base.io.tasks.client.GetEditionsTask;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.Date;

public class EditionsActivity extends HermesActivity implements EditionListDialogFragment.EditionListListener {

    private String titleLogo;
    private String titleColor;
    private String leadImage;

    private CollapsingToolbarLayout collapsingToolbar;

    private ArrayList<TitleEditionDto> editions;
    private int selectedEdition = 0;

    private EditionListDialogFragment editionPicker;

    /**
     * The lead image travels under the bare key "leadImage", while the other extras use
     * package-prefixed keys. onCreate reads it back under that same bare key.
     */
    public static void start(Context context, String titleKey, String titleLogo, String titleColor, String leadImage) {
        Intent starter = new Intent(context, EditionsActivity.class);
        starter.putExtra("com.symeria.hermes.base.extra.title_key", titleKey);
        starter.putExtra("com.symeria.hermes.base.extra.title_logo", titleLogo);
        starter.putExtra("com.symeria.hermes.base.extra.title_color", titleColor);
        starter.putExtra("leadImage", leadImage);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edition);

        // titleKey is an inherited field and must be set here, before the check-in or edition
        // tasks below read it.
        titleKey = getIntent().getStringExtra("com.symeria.hermes.base.extra.title_key");
        titleLogo = getIntent().getStringExtra("com.symeria.hermes.base.extra.title_logo");
        titleColor = getIntent().getStringExtra("com.symeria.hermes.base.extra.title_color");
        leadImage = getIntent().getStringExtra("leadImage");

        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_edition_fragment);
        // The title is cleared so no text shows until an edition is chosen and its date becomes
        // the title.
        collapsingToolbar.setTitle("");
        ImageUtil.loadImage(this, (ImageView) findViewById(R.id.iv_holder_title_logo), titleLogo);

        int color;
        try {
            // parseColor throws for a malformed string and also for null, so a missing or bad
            // title color falls back to the app's primary color.
            color = Color.parseColor(titleColor);
        } catch (Exception e) {
            color = getResources().getColor(R.color.colorPrimary);
        }

        // apply the parsed title color
        collapsingToolbar.setContentScrimColor(color);
        collapsingToolbar.setBackgroundColor(color);

        // Status and navigation bar colors can only be set from Lollipop on. The status bar gets a
        // shade computed from the raw title color. If that step throws, the navigation bar is left
        // unchanged as well, because both calls share one try block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                int finalColor = Color.parseColor(ResourceUtil.calculateColorShade(titleColor));
                getWindow().setStatusBarColor(finalColor);
                getWindow().setNavigationBarColor(color);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A picker restored after a rotation gets its listener back.
        editionPicker = (EditionListDialogFragment) getSupportFragmentManager().findFragmentByTag(EditionListDialogFragment.class.getSimpleName());
        if (editionPicker != null) editionPicker.setListener(this);

        // A check-in is attempted from here only when the stored last check-in date is not today;
        // otherwise the editions load at once.
        if (DateUtil.isToday(HermesPreferences.get().getLastCheckInDate(this))) {
            loadEditions();
        } else {
            checkInThenLoad();
        }
    }

    /**
     * Each of the three handled outcomes (a result, a null result or a failure) clears the shared
     * CheckInTask.sRunning flag and still loads the editions. A failed check-in therefore does not
     * keep the edition list from appearing.
     */
    private void checkInThenLoad() {
        new CheckInTask(this, true, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onCheckedIn((CheckInResult) result);
            }

            public void onCheckedIn(CheckInResult checkInResult) {
                CheckInTask.sRunning = false;
                loadEditions();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                CheckInTask.sRunning = false;
                loadEditions();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String errorMessage) {
                super.onTaskFailure(task, errorMessage);
                CheckInTask.sRunning = false;
                loadEditions();
            }
        }).run();

        // The toast is shown as soon as the task has been started, not when it finishes.
        showToast(getString(R.string.str_check_in_msg));
    }

    private void loadEditions() {
        new GetEditionsTask(this, titleKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                //noinspection unchecked
                setEditions((ArrayList<TitleEditionDto>) result);
            }

            public void setEditions(ArrayList<TitleEditionDto> data) {
                // The list is stored even when it is null or empty, so a picker opened afterwards
                // receives exactly what the last load returned.
                editions = data;
                // Keeps the current index after a reload (0 on first load). An empty list selects
                // nothing.
                if (data == null || data.isEmpty()) {
                    return;
                }
                onEditionSelected(selectedEdition);
            }
        }).run();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edition, menu);

        MenuItem item = menu.findItem(R.id.menu_item_edition_pdf);
        if (item != null) {
            // The PDF entry is shown only when the stored product state is entitled. The null
            // check covers a menu resource without that item.
            item.setVisible(BaobabAccountPreferences.get().getProductState(this).isEntitled());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_edition_picker) {
            showEditionPicker();
            return true;
        }

        if (item.getItemId() == R.id.menu_item_edition_info) {
            openEditionInfo();
            return true;
        }

        if (item.getItemId() == R.id.menu_item_edition_pdf) {
            showPdfs();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openEditionInfo() {
        EditionInfoActivity.start(this, titleKey, titleColor, titleLogo);
    }

    private void showEditionPicker() {
        // A picker that is still held is reused; a new one starts at the current selectedEdition.
        // The tag matches the lookup in onCreate, so a picker restored after rotation is found
        // again.
        if (editionPicker == null) {
            editionPicker = EditionListDialogFragment.newInstance(editions, selectedEdition);
            editionPicker.setListener(this);
        }

        editionPicker.show(getSupportFragmentManager(), EditionListDialogFragment.class.getSimpleName());
    }

    private void showPdfs() {

        // Finds the fragment by the "edition" tag set in onEditionSelected. Before any edition is
        // shown nothing is found and the click does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("edition");
        if (fragment != null && fragment instanceof EditionFragment) {
            ((EditionFragment) fragment).showPdfs();
        }

    }

    @Override
    public void onEditionSelected(int index) {
        // The picker is dismissed and dropped, so the next showEditionPicker builds a fresh one
        // starting at the new index.
        if (editionPicker != null) {
            editionPicker.dismiss();
            editionPicker = null;
        }

        selectedEdition = index;
        // This local variable shadows the field, which has just been set to the index. From here
        // on, selectedEdition means the edition object.
        TitleEditionDto selectedEdition = editions.get(index);
        // editionDate is taken as milliseconds since the epoch. It is shown as abbreviated
        // weekday, day of month, abbreviated month and four-digit year.
        String dateText = DateUtil.formatDateToString(new Date(selectedEdition.editionDate), "EE, d MMM yyyy");
        collapsingToolbar.setTitle(dateText);

        EditionFragment fragment = EditionFragment.newInstance(titleKey, titleColor, selectedEdition.editionId);
        // replace removes whatever edition fragment the container held before, so only the current
        // edition's fragment carries the "edition" tag there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_main_content, fragment, "edition")
                .commit();
    }

    /**
     * Returns false: no broadcast handling is set up in this activity.
     */
    @Override
    public boolean hasBroadcasts() {
        return false;
    }

}
