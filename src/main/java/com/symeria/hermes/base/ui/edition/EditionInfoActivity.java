/*
 * Shows contact details for a title. start puts the title key, colour and logo URL into the
 * intent, and onCreate uses them to set up the toolbar logo and the system bar colours.
 * loadContacts fetches the contacts with GetEditionInfoTask and adds one inflated row per contact
 * to contactsLayout. A null result or a failed task shows a toast and closes the activity.
 */
package com.symeria.hermes.base.ui.edition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.TitleContactInfo;
import com.symeria.hermes.base.io.tasks.server.GetEditionInfoTask;
import com.symeria.hermes.base.ui.HermesActivity;

import java.util.List;

public class EditionInfoActivity extends HermesActivity {

    private View progressFrame;
    private LinearLayout contactsLayout;

    /**
     * The raw colour string from the intent, possibly null or invalid. It is parsed again both in
     * onCreate and for each contact row.
     */
    private String titleColour;

    /**
     * The extra keys written here are the ones read back in onCreate.
     */
    public static void start(Context context, String titleKey, String color, String logoUrl) {
        Intent starter = new Intent(context, EditionInfoActivity.class);
        starter.putExtra("com.symeria.hermes.base.extra.title_key", titleKey);
        starter.putExtra("com.symeria.hermes.base.extra.title_color", color);
        starter.putExtra("com.symeria.hermes.base.extra.title_logo", logoUrl);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edition_info);
        setupToolbar();

        titleColour = getIntent().getStringExtra("com.symeria.hermes.base.extra.title_color");
        String logoUrl = getIntent().getStringExtra("com.symeria.hermes.base.extra.title_logo");

        // The text title is always hidden, so the toolbar shows only the logo when a logo URL is
        // given and is otherwise blank.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        if (!TextUtils.isEmpty(logoUrl)) {
            // Inflated with the toolbar as parent but not attached, so it gets matching layout
            // params before setCustomView places it.
            View v = LayoutInflater.from(this).inflate(R.layout.toolbar_custom_view, getToolbar(), false);

            ImageView logoImage = (ImageView) v.findViewById(R.id.iv_toolbar_logo);
            ImageUtil.loadImage(this, logoImage, logoUrl);

            getSupportActionBar().setCustomView(v);
        }

        // views
        progressFrame = findViewById(R.id.frame_progress);
        contactsLayout = (LinearLayout) findViewById(R.id.v_contact_root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A missing or invalid colour makes parseColor throw. The catch leaves the status and
            // navigation bars in their theme colours.
            try {
                int colorRes = Color.parseColor(titleColour);
                int colorDarkRes = Color.parseColor(ResourceUtil.calculateColorShade(titleColour));
                getWindow().setStatusBarColor(colorDarkRes);
                getWindow().setNavigationBarColor(colorRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadContacts();
    }

    private void loadContacts() {
        GetEditionInfoTask task = new GetEditionInfoTask(this, titleKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                handleContacts((List<TitleContactInfo>) data);
            }

            private void handleContacts(List<TitleContactInfo> contacts) {
                // An empty contact list still hides the progress frame and leaves the layout
                // without rows.
                for (TitleContactInfo contact : contacts) {
                    addContactRow(contact);
                }

                progressFrame.setVisibility(View.GONE);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                // Without contact data the activity closes rather than showing an empty screen.
                Toast.makeText(getApplicationContext(), "Unable to load title information", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                Toast.makeText(getApplicationContext(), "Unable to load title information", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        task.run();

    }

    private void addContactRow(TitleContactInfo contact) {
        // Inflated against contactsLayout without attaching, so the row gets
        // LinearLayout.LayoutParams, which the cast below relies on.
        View item = LayoutInflater.from(this).inflate(R.layout.layout_item_title_contact, contactsLayout, false);

        TextView section = (TextView) item.findViewById(R.id.tv_contact_row1_col1);
        TextView name = (TextView) item.findViewById(R.id.tv_contact_row1_col2);
        TextView phone = (TextView) item.findViewById(R.id.tv_contact_row2_col2);
        TextView fax = (TextView) item.findViewById(R.id.tv_contact_row3_col2);
        TextView email = (TextView) item.findViewById(R.id.tv_contact_row4_col2);

        // Link colours are tinted only when a valid colour was given; otherwise the theme default
        // applies.
        if (!TextUtils.isEmpty(titleColour)) {
            try {
                int titleColor = Color.parseColor(titleColour);
                phone.setLinkTextColor(titleColor);
                fax.setLinkTextColor(titleColor);
                email.setLinkTextColor(titleColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // The label is followed by a separator; for example, "Sales" is shown as "Sales |".
        section.setText(contact.label + " |");
        name.setText(contact.name);
        phone.setText(contact.phone);
        fax.setText(contact.fax);
        email.setText(contact.email);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        // Each row spans the full width and is only as tall as its content.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(params);

        contactsLayout.addView(item);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
