/*
 * Loads one URL, passed through the factory as an argument, into a WebView with JavaScript
 * enabled, and declares no broadcasts.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.symeria.hermes.base.R;

public class WebViewFragment extends BaseHermesFragment {

  public static WebViewFragment newInstance(String location) {
    WebViewFragment fragment = new WebViewFragment();

    Bundle args = new Bundle();
    args.putString("com.symeria.hermes.base.location", location);
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.holder_web_view, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // getArguments() is not null-checked, so the fragment must be built through newInstance.
    String location = getArguments().getString("com.symeria.hermes.base.location");

    final WebView webView = view.findViewById(R.id.web_view_content);
    // JavaScript is enabled before loadUrl so scripts on the first page load run.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(location);
  }

  @Override
  protected boolean hasBroadcasts() {
    return Boolean.FALSE;
  }
}
