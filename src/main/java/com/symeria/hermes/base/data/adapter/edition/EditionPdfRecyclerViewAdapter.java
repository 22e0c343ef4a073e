/*
 * Lists the per-section PDF files of an edition. Each row shows a progress bar while it is
 * downloading, a menu button once its file is on the device, or neither. The host starts a
 * download by recording an id-to-position flag and marking the row as downloading. It later clears
 * the row by id through resetItem, which finds the position from that flag. Menu presses are
 * forwarded to OnPdfMenuClicked together with the row's current position.
 */
package com.symeria.hermes.base.data.adapter.edition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.dto.pdf.SectionPdf;

/**
 * Adapter to show available files for an Edition.
 */
public class EditionPdfRecyclerViewAdapter extends ArrayRecyclerViewAdapter<EditionPdfRecyclerViewAdapter.EditionPdfHolder, SectionPdf> {

    private OnPdfMenuClicked menuListener;
    /**
     * Maps a download id to the adapter position it was recorded at. Entries are only added here,
     * never removed, and a later put for the same id overwrites the earlier one.
     */
    private LongSparseArray<Integer> downloadingFlags;

    public EditionPdfRecyclerViewAdapter(Context context, OnPdfMenuClicked menuListener) {
        super(context);
        this.menuListener = menuListener;
        downloadingFlags = new LongSparseArray<>();
    }

    @Override
    public EditionPdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_edition_pdf, parent, false);
        return new EditionPdfHolder(v);
    }

    @Override
    public void onBindViewHolder(final EditionPdfHolder holder, int position) {
        SectionPdf item = getItem(position);

        holder.title.setText(item.label);

        // The in-memory downloading flag is checked before the file on disk. A row that is
        // mid-download therefore shows progress even if a partial file already exists.
        if (item.isDownloading) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.btnMenu.setVisibility(View.GONE);
        } else if (item.isFileDownloaded(context)) {
            item.isDownloading = false;
            holder.progressBar.setVisibility(View.GONE);
            holder.btnMenu.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.btnMenu.setVisibility(View.GONE);
        }

        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct if rows have moved since the bind.
                menuListener.onShowPdfDelete(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Add an item position flag for downloading a pdf.
     *
     * @param id       Id to flag.
     * @param position of the item in the adapter.
     */
    public void addDownloadingFlag(long id, int position) {
        // This must be called before resetItem is used with the same id, because resetItem relies
        // on the stored position.
        downloadingFlags.put(id, position);
    }

    /**
     * Update item as is downloading state.
     *
     * @param position of the item to update.
     */
    public void setItemDownloading(int position, boolean isDownloading) {
        // The position must be a valid index into the inherited data list. Only that one row is
        // rebound.
        data.get(position).isDownloading = isDownloading;
        notifyItemChanged(position);
    }

    /**
     * Reset an item to 'not downloading' state.
     *
     * @param id Id of the item to reset.
     */
    public void resetItem(long id) {
        // The Integer from the map is unboxed to int. An id that was never passed to
        // addDownloadingFlag therefore makes this throw a NullPointerException instead of doing
        // nothing.
        int position = downloadingFlags.get(id);
        data.get(position).isDownloading = false;
        notifyItemChanged(position);
    }

    public class EditionPdfHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageButton btnMenu;
        public ProgressBar progressBar;

        public EditionPdfHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
            btnMenu = (ImageButton) itemView.findViewById(R.id.btn_pdf_item_menu);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_pdf);
        }
    }

    public interface OnPdfMenuClicked {
        void onShowPdfDelete(View v, int position);
    }
}
