/*
 * Dialog fragment that lists every EncodingType and reports the one tapped. onCreateDialog
 * supplies a themed Dialog with a title, onCreateView inflates the list layout, and onViewCreated
 * fills the list and routes taps to selectEncodingAt, which passes the item to the callback if one
 * is set and then dismisses.
 */
package com.weltanix.core.videos.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltanix.core.R;
import com.weltanix.core.videos.compression.EncodingType;

public class VideoConfigDialog extends DialogFragment {

  public interface VideoConfigCallback {
    void onEncodingSelected(EncodingType outputEnc);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_video_config_select, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setTitle("Select size");
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    // Each row shows the EncodingType's toString() in values() order, so a list position is also
    // the adapter index read back in selectEncodingAt.
    encodingAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

    encodingAdapter.addAll(EncodingType.values());

    listView.setAdapter(encodingAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectEncodingAt(position);
      }
    });
  }

  private void selectEncodingAt(int position) {
    if (callback != null) {
      callback.onEncodingSelected(encodingAdapter.getItem(position));
    }
    dismiss();
  }

  /**
   * Held only in this field and set through setCallback; without one, a tap still dismisses but
   * reports nothing.
   */
  private VideoConfigCallback callback;

  private ArrayAdapter<EncodingType> encodingAdapter;

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A theme with a title, so the title set in onViewCreated is shown.
    Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_WithTitle);
    return dialog;
  }

  public void setCallback(VideoConfigCallback callback) {
    this.callback = callback;
  }
}
