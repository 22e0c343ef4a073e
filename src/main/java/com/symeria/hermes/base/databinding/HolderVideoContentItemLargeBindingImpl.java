/*
 * Concrete binding for the large video content item that writes an ArticleEntity's thumbnail URL,
 * publish date and headline into views under a CardView root. Pending work lives in mDirtyFlags:
 * setObj ORs in bit 0, invalidateAll sets bit 1, and both request a rebind. executeBindings takes
 * and clears the flags under the instance lock, then updates all three views if either bit was
 * set.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public class HolderVideoContentItemLargeBindingImpl extends HolderVideoContentItemLargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;

    public HolderVideoContentItemLargeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields 4 slots: 0 is the CardView root, 1 the thumbnail, 2 the title and 3
        // the date.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HolderVideoContentItemLargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is handed to the date parameter and index 2 to the title, so the argument order
        // here must track the slot order, not the field order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.ivVideoContentThumb.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvVideoContentDate.setTag(null);
        this.tvVideoContentTitle.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes every view even when no entity is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2. executeBindings masks with 0x3, so the
                // outcome matches ORing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at -1, so a fresh binding reports pending work until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.obj is recognised. Other ids return false, and a mistyped value throws on the
        // ArticleEntity cast.
        if (BR.obj == variableId) {
            setObj((ArticleEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable ArticleEntity Obj) {
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on the binding itself before the views are refreshed by the scheduled
        // rebind.
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String thumbnailURLObj = null;
        // Defaults to 0 when obj is null, and setDateField still receives that 0.
        long publishDateObj = 0;
        java.lang.String headlineObj = null;
        com.symeria.hermes.base.data.room.entities.ArticleEntity obj = mObj;

        if ((dirtyFlags & 0x3L) != 0) {

                if (obj != null) {
                    // read obj.thumbnailURL
                    thumbnailURLObj = obj.thumbnailURL;
                    // read obj.publishDate
                    publishDateObj = obj.publishDate;
                    // read obj.headline
                    headlineObj = obj.headline;
                }
        }
        // Example: after setObj the flags are 0x1, and 0x1 & 0x3 = 1, so all three setters run
        // with the values read above.
        if ((dirtyFlags & 0x3L) != 0) {

            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadThumbImage(this.ivVideoContentThumb, thumbnailURLObj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvVideoContentDate, publishDateObj);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoContentTitle, headlineObj);
        }
    }

    // dirty flags: bit 0 obj changed, bit 1 invalidateAll()
    private long mDirtyFlags = -1L;
}
