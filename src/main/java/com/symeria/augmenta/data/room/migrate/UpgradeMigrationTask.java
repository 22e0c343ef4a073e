/*
 * Moves campaigns from a legacy vuforia.db SQLite file into the Room database, then deletes the
 * legacy file. exec returns false when the file is absent, so a later run finds nothing to do.
 * Each legacy row becomes a new CampaignEntity inserted through the campaign DAO. A row that fails
 * is logged and skipped, so one bad row does not stop the rest. The legacy database is deleted
 * after the loop even if some rows failed.
 */
package com.symeria.augmenta.data.room.migrate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.augmenta.data.VuforiaLegacyDatabase;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.data.tasks.BaseAugmentaAsyncTask;

import java.io.File;

public class UpgradeMigrationTask extends BaseAugmentaAsyncTask<Boolean> {

    public UpgradeMigrationTask(final Context context, final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
    }

    @Override
    protected Boolean exec() throws Exception {

        // Looks for the file in the app's databases directory, which sits beside the files
        // directory.
        File vuforiaDb = new File(context.getFilesDir().getParentFile(), "databases/vuforia.db");

        if (!vuforiaDb.exists()) {
            return false;
        }

        //copy campaigns from legacy database
        VuforiaLegacyDatabase legacyDatabase = new VuforiaLegacyDatabase(context);
        SQLiteDatabase db = legacyDatabase.getReadableDatabase();

        // Selects every column of every row. Values are then read by fixed position, so index 0 is
        // never read and the legacy column order must match the indices used below.
        Cursor campaigns = db.query("campaigns", null, null, null, null, null, null);

        if (campaigns != null) {
            while (campaigns.moveToNext()) {
                try {
                    CampaignEntity campaign = new CampaignEntity();
                    // clientId is never read, so migrated campaigns keep it null.
                    campaign.extId = campaigns.getString(1);
                    campaign.name = campaigns.getString(2);
                    campaign.description = campaigns.getString(3);
                    campaign.externalUrl = campaigns.getString(4);
                    campaign.type = campaigns.getString(5);
                    campaign.contentUrl = campaigns.getString(6);
                    campaign.startDate = campaigns.getLong(7);
                    campaign.endDate = campaigns.getLong(8);
                    campaign.dateScanned = campaigns.getLong(9);
                    campaign.scannedUrl = campaigns.getString(10);
                    campaign.publicCampaignLink = campaigns.getString(11);

                    // Older legacy files may lack the later columns. Each one is read only when a
                    // column with that name exists, but it is still read at a fixed position from
                    // 12 to 16.
                    if (hasColumn(campaigns, "force_login")) {
                        // A stored 1 becomes true; any other value, including 0, becomes false.
                        campaign.forceLogin = campaigns.getShort(12) == 1;
                    }
                    if (hasColumn(campaigns, "call_to_action")) {
                        campaign.callToAction = campaigns.getString(13);
                    }
                    if (hasColumn(campaigns, "twitter_url")) {
                        campaign.twitterUrl = campaigns.getString(14);
                    }
                    if (hasColumn(campaigns, "facebook_url")) {
                        campaign.facebookUrl = campaigns.getString(15);
                    }
                    if (hasColumn(campaigns, "share_text")) {
                        campaign.shareText = campaigns.getString(16);
                    }

                    // The insert runs per row inside the try, so a failing row is logged and the
                    // loop moves on to the next.
                    getAugmentaDatabase().campaignDao().insert(campaign);
                } catch (Exception e) {
                    LogUtils.w("Unable to migrate campaign", e);
                }
            }

            campaigns.close();
        }

        // remove VF database
        legacyDatabase.close();
        // The legacy database is closed before deletion so the file is not held open while it is
        // removed.
        context.deleteDatabase("vuforia.db");

        return true;
    }

    private boolean hasColumn(final Cursor cursor, final String columnName) {
        return cursor.getColumnIndex(columnName) != -1;
    }

}
