/*
 * Lists the PDF files of one edition's sections and lets the user open, download or delete each
 * one. loadPdfs fetches the list with the inherited titleKey and editionId and fills the adapter.
 * A row click then either opens the local file in an external viewer or hands the file to the
 * system DownloadManager. The adapter is the shared state: it marks a row as downloading, maps
 * each download id to its row, and resets that row when the completion broadcast registered in
 * onRegisterReceiver arrives. Deletion goes through a popup menu on the row.
 */
package com.symeria.hermes.base.ui.edition;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.EditionPdfRecyclerViewAdapter;
import com.symeria.hermes.base.data.dto.pdf.SectionPdf;
import com.symeria.hermes.base.io.tasks.client.GetEditionSectionPdfsTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

import java.io.File;
import java.util.List;

public class EditionPdfFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener, EditionPdfRecyclerViewAdapter.OnPdfMenuClicked {

    private ClickableRecyclerView recyclerView;
    private EditionPdfRecyclerViewAdapter adapter;
    private View progressFrame;

    /**
     * Read only in onRequestPermissionsResult, where it names the row to open again once both
     * requested permissions are granted.
     */
    private int pendingPosition;

    /**
     * Uses the same title key and edition id extra keys as EditionSectionFragment's factory.
     */
    public static EditionPdfFragment newInstance(String titleKey, long editionId) {
        EditionPdfFragment fragment = new EditionPdfFragment();
        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edition_pdf, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressFrame = view.findViewById(R.id.frame_progress);

        recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_edition_pdf);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setOnItemClickListener(this);

        adapter = new EditionPdfRecyclerViewAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, because the task callback writes
        // straight into adapter and hides progressFrame, both set just above.
        loadPdfs();
    }

    private void loadPdfs() {
        new GetEditionSectionPdfsTask(getContext(), titleKey, editionId, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                //noinspection unchecked
                setPdfs((List<SectionPdf>) result);
            }

            public void setPdfs(List<SectionPdf> pdfs) {
                adapter.setData(pdfs);

                progressFrame.setVisibility(View.GONE);
            }
        }).run();
    }

    @Override
    public void onItemClicked(int position, View view) {
        openPdf(position);
    }

    /**
     * If the file already exists locally it is opened; otherwise the row is marked as downloading
     * and the download starts. A later click after the download completes takes the first branch,
     * because the download writes to the same getPdfFile path that isFileDownloaded checks.
     */
    private void openPdf(int position) {
        SectionPdf pdf = adapter.getItem(position);

        if (pdf.isFileDownloaded(getContext())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Nougat on, file URIs handed to other apps raise FileUriExposedException, so a
            // content URI from FileProvider is used. Its authority, the package name plus
            // ".hermes_provider", must match a provider declared in the manifest. Older releases
            // get a plain file URI.
            Uri pdfUri = ApiUtil.supportsNougat() ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".hermes_provider", pdf.getPdfFile(getContext())) : Uri.fromFile(pdf.getPdfFile(getContext()));
            intent.setDataAndType(pdfUri, "application/pdf");
            // Lets the chosen viewer read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open PDF"));
        } else {
            adapter.setItemDownloading(position, true);
            downloadPdf(pdf, position);
        }
    }

    private void downloadPdf(SectionPdf pdf, int position) {
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        // The URL is a plain concatenation of baseUrl and pdfUrl, so any separating slash must
        // already be part of one of them.
        Uri download = Uri.parse(pdf.baseUrl + pdf.pdfUrl);
        DownloadManager.Request request = new DownloadManager.Request(download);

        File file = pdf.getPdfFile(getContext());
        request.setTitle(pdf.label);
        // Saves straight to the local path that openPdf checks and opens, so the finished file
        // needs no copying.
        request.setDestinationUri(Uri.fromFile(file));
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // enqueue returns the id that the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        // Registering it with the row lets onBroadcastReceived reset exactly that row.
        long downloadId = downloadManager.enqueue(request);
        adapter.addDownloadingFlag(downloadId, position);
    }

    /**
     * File.delete returns false when the file is absent or cannot be removed. The list is redrawn
     * only when it returned true, so a failed delete leaves every row as it was.
     */
    private void deletePdf(int position) {
        File pdf = adapter.getItem(position).getPdfFile(getContext());
        boolean result = pdf != null && pdf.delete();

        if (result) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The position is captured as final so the menu listener deletes the row whose menu was
     * opened, not some later row.
     */
    @Override
    public void onShowPdfDelete(View view, final int position) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.menu_pdf_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_pdf_delete) {
                    deletePdf(position);
                    return true;
                }
                return false;
            }
        });

        popup.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. Both of exactly two results must be granted; any other
        // outcome shows the denial toast and opens nothing.
        if (requestCode == 1) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openPdf(pendingPosition);
            } else {
                showToast(getString(R.string.error_permission_denied));
            }
        }
    }

    @Override
    public void onRegisterReceiver() {
        // Uses the inherited broadcastReceiver field, filtered to the system download-complete
        // action only.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        // A null extras bundle is skipped. A missing id extra reads as 0 from Bundle.getLong, and
        // that 0 is what resetItem then receives.
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && extras != null) {
            long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

            adapter.resetItem(downloadId);
        }
    }

    /**
     * Returns true, unlike EditionSectionFragment, because this fragment registers a
     * download-complete receiver.
     */
    @Override
    public boolean hasBroadcasts() {
        return true;
    }

}
