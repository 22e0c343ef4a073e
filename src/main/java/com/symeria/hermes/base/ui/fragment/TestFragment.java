/*
 * Displays one text label passed through the factory: it inflates layout_test and writes the
 * "arg.label" argument into the text1 view. It declares no broadcasts.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.hermes.base.R;

public class TestFragment extends BaseHermesFragment {

  public static TestFragment newInstance(String label) {
    TestFragment f = new TestFragment();
    Bundle bundle = new Bundle();
    // The key must match the one checked and read in onViewCreated.
    bundle.putString("arg.label", label);
    f.setArguments(bundle);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_test, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final TextView textView = view.findViewById(android.R.id.text1);
    // Lets the fragment be created without arguments or without a label; the text view then keeps
    // its layout text.
    if (getArguments() != null && getArguments().containsKey("arg.label")) {
      textView.setText(getArguments().getString("arg.label"));
    }
  }

  @Override
  protected boolean hasBroadcasts() {
    return Boolean.FALSE;
  }
}
