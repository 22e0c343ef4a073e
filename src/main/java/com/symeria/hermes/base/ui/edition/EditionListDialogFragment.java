/*
 * Shows a title's editions in a dialog and reports which one is chosen. newInstance stores the
 * list and the current index in the arguments, and onViewCreated builds the list view from them.
 * Tapping the current row only dismisses the dialog, while tapping another row goes to the
 * listener registered with setListener. The listener is not part of the arguments, so a host must
 * set it again after re-creation.
 */
package com.symeria.hermes.base.ui.edition;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.EditionListAdapter;
import com.symeria.hermes.base.data.dto.TitleEditionDto;

import java.util.ArrayList;

public class EditionListDialogFragment extends DialogFragment implements ClickableRecyclerView.OnItemClickListener {

    /**
     * Must be set before a row other than the current one is tapped, because onItemClicked calls
     * it directly.
     */
    private EditionListListener listener;
    private EditionListAdapter adapter;
    /**
     * The index of the edition currently shown, read from the arguments. The adapter highlights
     * this row, and tapping it closes the dialog.
     */
    private int selectedPosition = 0;

    public interface EditionListListener {
        void onEditionSelected(int index);
    }

    public static EditionListDialogFragment newInstance(ArrayList<TitleEditionDto> editions, int selectedIndex) {
        EditionListDialogFragment fragment = new EditionListDialogFragment();

        Bundle args = new Bundle();
        // Stored in the arguments so the list and the position survive the dialog being
        // re-created.
        args.putParcelableArrayList("extra.list", editions);
        args.putInt("extra.position", selectedIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.AppTheme_Dialog_EditionList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edition_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle("Available Editions");
        // The back key and outside taps do not close it. It closes when the current row is tapped
        // or when the host dismisses it.
        getDialog().setCancelable(false);

        ClickableRecyclerView listView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_edition_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        listView.setOnItemClickListener(this);

        adapter = new EditionListAdapter(getContext());
        listView.setAdapter(adapter);

        ArrayList<TitleEditionDto> editions = getArguments().getParcelableArrayList("extra.list");
        selectedPosition = getArguments().getInt("extra.position");
        adapter.setData(editions, selectedPosition);
    }

    /**
     * Register the edition selection callback
     */
    public void setListener(EditionListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClicked(int index, View view) {
        // Tapping the edition already shown just closes the dialog without notifying the listener.
        if (index == selectedPosition) {
            dismiss();
            return;
        }

        // The dialog is not dismissed here; the host's onEditionSelected handles that.
        listener.onEditionSelected(index);
    }
}
