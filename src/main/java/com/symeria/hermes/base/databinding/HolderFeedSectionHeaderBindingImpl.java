/*
 * Binds a FeedSectionItem to a section-header row that holds an icon ImageView, a label TextView,
 * a second ImageView and a CheckBox. In editing mode the icon and checkbox are shown and the
 * second image is hidden; outside editing mode it is the other way round. setObj, invalidateAll
 * and changes to the item's isFavSection observable set bits in mDirtyFlags (0x2, 0x4 and 0x1) and
 * request a rebind. executeBindings later takes and clears those bits and updates only the views
 * they cover. The checkbox works both ways: it shows isFavSection, and user toggles are written
 * back into it through mboundView4androidCheckedAttrChanged.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;

public class HolderFeedSectionHeaderBindingImpl extends HolderFeedSectionHeaderBinding  {

    /**
     * Both tables are null, so mapBindings only collects views from this layout's own binding
     * tags, with no included layouts and no views located by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * mboundView0 to mboundView4 are filled from fixed positions in the array that mapBindings
     * returns; position 0 is the root LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.CheckBox mboundView4;

    public HolderFeedSectionHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array to match the casts of bindings[0] to bindings[4] in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HolderFeedSectionHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, id 0, which executeBindings uses for
        // isFavSection.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so later lookups on that view return this instance.
        setRootTag(root);
        // Queues a full first pass, so every view is filled and the checkbox listener is attached
        // before the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x4 lies inside both the 0x6 and 0x7 masks, so
                // every block in executeBindings runs, including the 0x4-only block that installs
                // the checkbox listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BR.obj is the only variable this layout accepts; any other id returns false and
            // leaves the binding unchanged. A variable of the wrong type fails at the cast.
            if (BR.obj == variableId) {
                setObj((com.symeria.hermes.base.data.adapter.feed.FeedSectionItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedSectionItem Obj) {
        // mObj is assigned before the bit is set, so the next pass reads the new item; 0x2 falls
        // in both masks, so the text, icons, visibility and checked state all refresh.
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the item's isFavSection; callbacks for any
        // other slot return false.
        switch (localFieldId) {
            case 0 :
                return onFavSectionChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onFavSectionChanged(android.databinding.ObservableBoolean FeedSectionItem, int fieldId) {
        // Only the catch-all id marks the field dirty, and returning true reports the change so
        // that a rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is inside mask 0x7 but not mask 0x6, so a favourite toggle re-reads
                    // isFavSection and the checked state without touching the label, the images or
                    // their visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean FeedSectionItemIsFavSection = null;
        java.lang.String FeedSectionItemSectionLabel = null;
        int FeedSectionItemIsEditingModeViewGONEViewVISIBLE = 0;
        com.symeria.hermes.base.data.adapter.feed.FeedSectionItem Obj = mObj;
        boolean FeedSectionItemIsEditingMode = false;
        int FeedSectionItemIsEditingModeViewVISIBLEViewGONE = 0;
        java.lang.String FeedSectionItemSectionIcon = null;
        boolean FeedSectionItemIsFavSectionGet = false;

        // This runs for a new item (0x2) or a full invalidation (0x4). With a null Obj the label
        // and icon stay null and editing mode stays false, so the icon and checkbox get GONE and
        // the second image gets VISIBLE. With isEditingMode true, the icon and checkbox become
        // VISIBLE and the second image GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                if (Obj != null) {
                    // read Obj.isEditingMode
                    FeedSectionItemIsEditingMode = Obj.isEditingMode;
                    // read Obj.sectionIcon
                    FeedSectionItemSectionIcon = Obj.sectionIcon;
                    // read Obj.sectionLabel
                    FeedSectionItemSectionLabel = Obj.sectionLabel;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(FeedSectionItemIsEditingMode) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read Obj.isEditingMode ? View.VISIBLE : View.GONE
                FeedSectionItemIsEditingModeViewVISIBLEViewGONE = ((FeedSectionItemIsEditingMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read Obj.isEditingMode ? View.GONE : View.VISIBLE
                FeedSectionItemIsEditingModeViewGONEViewVISIBLE = ((FeedSectionItemIsEditingMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));



        }

        // Mask 0x7 also includes 0x1, so the observable is read again both when the item changes
        // and when only its favourite flag changes.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read Obj.isFavSection
                    FeedSectionItemIsFavSection = ((Obj != null) ? (Obj.isFavSection) : (null));


            // Points slot 0 at the current item's observable, so changes to isFavSection keep
            // reaching onFavSectionChanged after the item is replaced.
            updateRegistration(0, FeedSectionItemIsFavSection);


            // A missing item or a missing observable leaves the box unchecked (false).
            if (FeedSectionItemIsFavSection != null) {
                // read Obj.isFavSection.get()
                FeedSectionItemIsFavSectionGet = FeedSectionItemIsFavSection.get();
            }
        }
        // The icon and the checkbox share one visibility value, and the second image gets the
        // opposite one.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(FeedSectionItemIsEditingModeViewVISIBLEViewGONE);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadSectionImage(this.mboundView1, FeedSectionItemSectionIcon);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.mboundView2, FeedSectionItemSectionLabel);
            this.mboundView3.setVisibility(FeedSectionItemIsEditingModeViewGONEViewVISIBLE);
            this.mboundView4.setVisibility(FeedSectionItemIsEditingModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The checked state comes from isFavSection.get(), or false when the item or its
            // observable is missing.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, FeedSectionItemIsFavSectionGet);
        }
        // This runs only after a full invalidation, such as the one in the constructor, so the
        // write-back listener is attached once rather than on every item change. The null argument
        // means no plain OnCheckedChangeListener is added.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView4, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView4androidCheckedAttrChanged);
        }
    }
    // writes the checkbox state back to Obj.isFavSection
    private android.databinding.InverseBindingListener mboundView4androidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the checkbox's checked state changes. It copies isChecked() into the current
        // item's isFavSection and writes nothing when the item or its observable is null. The set
        // call notifies slot 0, so onFavSectionChanged marks 0x1 and the box is rebound to the
        // value it already shows.
        @Override
        public void onChange() {
            boolean raw = mboundView4.isChecked();
            com.symeria.hermes.base.data.adapter.feed.FeedSectionItem Obj = mObj;
            // read Obj != null
            boolean FeedSectionItemJavaLangObjectNull = false;
            // read Obj
            com.symeria.hermes.base.data.adapter.feed.FeedSectionItem ObjFeedSectionItemIsFavSectionGet = null;
            // read Obj.isFavSection
            android.databinding.ObservableBoolean FeedSectionItemIsFavSection = null;
            // read Obj.isFavSection != null
            boolean FeedSectionItemIsFavSectionJavaLangObjectNull = false;



            FeedSectionItemJavaLangObjectNull = (Obj != null);
            if (FeedSectionItemJavaLangObjectNull) {


                ObjFeedSectionItemIsFavSectionGet = Obj;
                FeedSectionItemIsFavSection = ObjFeedSectionItemIsFavSectionGet.isFavSection;

                FeedSectionItemIsFavSectionJavaLangObjectNull = (FeedSectionItemIsFavSection) != (null);
                if (FeedSectionItemIsFavSectionJavaLangObjectNull) {




                    // The boolean cast is a no-op on an already boolean value.
                    FeedSectionItemIsFavSection.set(((boolean) (raw)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
