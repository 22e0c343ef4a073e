/*
 * Builds the section pages for one edition from SectionEntity data. When the product is entitled
 * and at least one section exists, it adds a PDF page at the end. setSectionDetails must be called
 * first: it fills the shared keys used by every page, and it is the only place where entitlement
 * is read. Each position becomes either the PDF page, a web page for one specially labelled
 * section, or a normal section page.
 */
package com.symeria.hermes.base.data.adapter.edition;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.ui.edition.EditionPdfFragment;
import com.symeria.hermes.base.ui.edition.EditionSectionFragment;
import com.symeria.hermes.base.ui.fragment.WebViewFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

public class EditionSectionFragmentPagerAdapter extends ArrayFragmentPagerAdapter<SectionEntity> {

    private String parentId;
    private String parentLabel;
    private Context context;
    /**
     * This stays false until setSectionDetails reads the preference, so no PDF page appears before
     * that call.
     */
    private boolean productEntitled = false;

    public EditionSectionFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setSectionDetails(String titleKey, long editionId, String dataSetKey, String parentId, String parentLabel) {
        // titleKey, editionId and dataSetKey are not declared in this class, so they are inherited
        // fields shared by every page this adapter creates.
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.parentId = parentId;
        this.parentLabel = parentLabel;
        productEntitled = BaobabAccountPreferences.get().isProductEntitled(context);
    }

    @Override
    public Fragment getItem(int position) {
        if (isPdfPosition(position)) {
            return EditionPdfFragment.newInstance(titleKey, editionId);
        } else {
            SectionEntity data = getDataItem(position);
            // This exact, case-sensitive label opens a fixed web page in place of the section's
            // own content.
            if (TextUtils.equals(data.sectionLabel, "Financial Indicators")) {
                return WebViewFragment.newInstance("http://indicators.example/irsites/indicators.htm");
            } else {
                return EditionSectionFragment.newInstance(titleKey, editionId, dataSetKey, data.sectionId, parentId, parentLabel, data.sectionLabel);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        if (isPdfPosition(position)) {
            // The PDF page uses editionId as its item id, while section pages use each entity's
            // uid.
            return editionId;
        }
        SectionEntity data = getDataItem(position);
        return data.uid;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (isPdfPosition(position)) {
            return "PDFs";
        }
        SectionEntity data = getDataItem(position);
        return data.sectionLabel;
    }

    @Override
    public int getCount() {
        // The extra page is added only when there is section data. For example, 5 sections with
        // entitlement give 6 pages, and index 5 is the PDF page. Zero sections give zero pages,
        // not a lone PDF page.
        return productEntitled && super.getCount() != 0 ? super.getCount() + 1 : super.getCount();
    }

    /**
     * Method to check if requested position should be for the targeted Fragment, which differs depending on product entitlements.
     *
     * @param position The adapter position requested.
     * @return TRUE if page requested is the PDF page, Otherwise FALSE.
     */
    private boolean isPdfPosition(int position) {
        // The check uses getCount, not super.getCount, so it targets the appended index.
        return productEntitled && (position == getCount() - 1);
    }

}
