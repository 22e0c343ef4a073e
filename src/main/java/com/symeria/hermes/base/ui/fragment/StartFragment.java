/*
 * A fragment on athena's BaseFragment that declares no broadcasts and adds nothing beyond the
 * superclass lifecycle call.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.athena.BaseFragment;

public class StartFragment extends BaseFragment {

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  @Override
  public boolean hasBroadcasts() {
    return Boolean.FALSE;
  }

}
