/*
 * Binds an ArticleEntity to a search result card, filling the headline, a media image, the publish
 * date and the summary through DataBindingHandler helpers. setObj sets bit 0x1 and invalidateAll
 * sets 0x2, and both request a rebind. executeBindings takes and clears the bits, copies four
 * article fields when the article is present, and writes all four views whenever either bit was
 * set. No observables are registered, so only setObj or invalidateAll refresh the card.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public class HolderSearchItemBindingImpl extends HolderSearchItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;

    public HolderSearchItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root CardView at 0, then the headline text, the image, the date text and
        // the summary text at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HolderSearchItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots; the four child views are handed to the parent constructor in array
        // order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate each view.
        this.hermesTextView3.setTag(null);
        this.imageView2.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidation bit, so the pass that follows construction fills
                // every view.
                mDirtyFlags = 0x2L;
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
            // Bit 0x1 lies inside mask 0x3, so the next pass rereads all four article fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps changes that arrive during the pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        long ObjPublishDate = 0;
        java.lang.String ObjHeadline = null;
        java.util.List<com.symeria.hermes.base.data.room.entities.MediaResourceEntity> ObjMedia = null;
        java.lang.String ObjSummaryAbstract = null;
        ArticleEntity Obj = mObj;

        // With a null Obj, the headline, media and summary stay null and the publish date stays 0,
        // and these defaults are still passed to the helpers.
        if ((dirtyFlags & 0x3L) != 0) {


                if (Obj != null) {
                    // read Obj.publishDate
                    ObjPublishDate = Obj.publishDate;
                    // read Obj.headline
                    ObjHeadline = Obj.headline;
                    // read Obj.media
                    ObjMedia = Obj.media;
                    // read Obj.summaryAbstract
                    ObjSummaryAbstract = Obj.summaryAbstract;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // headline and summaryAbstract both go through setTextField, media goes through
            // loadMedia, and the long publishDate goes through setDateField.
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.hermesTextView3, ObjHeadline);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadMedia(this.imageView2, ObjMedia);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.textView, ObjPublishDate);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.textView3, ObjSummaryAbstract);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
