/*
 * Shows a menu of five media buttons and forwards each press to the hosting context's
 * MediaChooserInteraction. The listener is taken in onAttach only when the context implements that
 * interface and is cleared in onDetach; while it is null, presses do nothing. The fragment takes
 * no arguments and handles no broadcasts.
 */
package com.weltanix.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.BaseFragment;
import com.weltanix.core.R;

public class MediaChooserFragment extends BaseFragment {
  /**
   * Null when the host does not implement MediaChooserInteraction or after detach; every click
   * handler checks it before calling.
   */
  private MediaChooserInteraction interaction;

  public static MediaChooserFragment newInstance() {
    return new MediaChooserFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_chooser, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Button button = view.findViewById(R.id.btn_take_pic);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (interaction != null) {
          interaction.onTakeImage();
        }
      }
    });

    button = view.findViewById(R.id.btn_record_vid);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (interaction != null) {
          interaction.onRecordVideo();
        }
      }
    });

    button = view.findViewById(R.id.btn_record_audio);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (interaction != null) {
          interaction.onRecordAudio();
        }
      }
    });

    button = view.findViewById(R.id.btn_attach_device);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (interaction != null) {
          interaction.onAttachMediaDevice();
        }
      }
    });

    button = view.findViewById(R.id.btn_attach_mojo);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (interaction != null) {
          interaction.onAttachMediaMojo();
        }
      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MediaChooserInteraction) {
      interaction = (MediaChooserInteraction) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    interaction = null;
  }

  @Override
  public boolean hasBroadcasts() {
    return false;
  }

  /**
   * Implemented by the host activity, one method per button; which method a press calls is fixed
   * by the button id in onViewCreated.
   */
  public interface MediaChooserInteraction {
    void onTakeImage();

    void onRecordVideo();

    void onRecordAudio();

    void onAttachMediaDevice();

    void onAttachMediaMojo();
  }
}
