/*
 * Supplies shared behaviour for the app's activities: toolbar setup with an up button that acts as
 * back, toasts, an error dialog, one reusable progress dialog, a version check that shows update
 * dialogs, menu tinting and link opening. Subclasses turn on two features by overriding hooks.
 * hasBroadcasts turns on a local broadcast receiver that is created and registered in onStart and
 * removed in onStop. bindCustomTabs turns on a CustomTabsHelper that is created in onCreate, bound
 * in onStart and unbound in onStop. showLifeCycleDebugging turns on a verbose log line in each
 * lifecycle callback.
 */
package com.symeria.athena;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.symeria.athena.customtabs.CustomTabsHelper;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.versioning.VersionChecker;
import com.symeria.athena.versioning.VersionDialogs;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Created by the first showProgress call and kept for the activity's life; hideProgress
   * dismisses it but does not clear it.
   */
  private ProgressDialog progressDialog;

  private Toolbar toolbar;

  /**
   * Non-null only between an onStart with hasBroadcasts true and the next onStop;
   * registerBroadcastAction registers whatever this field holds.
   */
  private BroadcastReceiver broadcastReceiver;

  /**
   * Stays null unless bindCustomTabs returned true during onCreate, so each later use checks both.
   */
  private CustomTabsHelper customTabsHelper;

  /**
   * Return true to get a receiver in onStart; the subclass must then override onRegisterReceiver
   * and onBroadcastReceived, whose defaults throw.
   */
  protected abstract boolean hasBroadcasts();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onCreate");
    }
    // bindCustomTabs is read here once to decide whether the helper exists at all.
    if (bindCustomTabs()) {
      customTabsHelper = new CustomTabsHelper(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onResume");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onPause");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onDestroy");
    }
    if (bindCustomTabs() && customTabsHelper != null) {
      customTabsHelper.setConnectionCallback(null);
    }
  }

  /**
   * @param toolbarId the toolbar id
   */
  protected void setupToolbar(@IdRes int toolbarId) {
    // Unlike the other two overloads, this one leaves the up button and title display settings as
    // they are.
    this.toolbar = (Toolbar) findViewById(toolbarId);
    setSupportActionBar(toolbar);
  }

  /**
   * Setups the toolbar using the R.id.toolbar id.
   */
  protected void setupToolbar() {
    // Looks up a Toolbar with id toolbar in the current layout, so the content view must already
    // be set.
    setupToolbar(R.id.toolbar);
    if (getSupportActionBar() != null) {
      // Turning on the up arrow pairs with onOptionsItemSelected, which handles the home item as a
      // back press.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  public void setupToolbar(Toolbar customToolbar) {
    this.toolbar = customToolbar;
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  protected Toolbar getToolbar() {
    return toolbar;
  }

  /**
   * Set the title of the toolbar.
   *
   * @param title the title
   */
  public void setToolbarTitle(CharSequence title) {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      try {
        // A failure here is logged rather than thrown, so a title update does not crash the
        // caller.
        actionBar.setTitle(title);
      } catch (Exception e) {
        LogUtils.w("Exception while trying to set title", e);
      }
    }
  }

  public void showToast(String message) {
    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
  }

  public void showToast(@StringRes int message) {
    showToast(getString(message));
  }

  public void showErrorDialog(String message) {
    try {
      // The neutral Close button has no listener, so tapping it only dismisses the dialog; an
      // error while building or showing it is dropped.
      DialogUtil.getDialogBuilder(this)
          .setMessage(message)
          .setNeutralButton("Close", null)
          .create().show();
    } catch (Exception e) {
    }
  }

  public void showProgress(String message) {
    try {
      // The dialog is built once and reused; title and the non-cancelable flag are set only on
      // that first build, while the message is set on every call.
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
      }
      progressDialog.setMessage(message);
      progressDialog.show();
    } catch (Exception e) {
      LogUtils.w("Unable to show progress; is the window visible?", e);
    }
  }

  public void hideProgress() {
    try {
      if (progressDialog != null) {
        // The dialog object is kept after dismissing, so the next showProgress reuses it with a
        // new message.
        progressDialog.dismiss();
      }
    } catch (Exception e) {
      LogUtils.w("Unable to hide progress; is the window visible?", e);
    }
  }

  /**
   * Fetches the remote config through {@link VersionChecker} and shows the matching
   * update dialog when a new version is available or required.
   */
  protected void runVersionCheckerTask() {
    // Each listener callback maps to one dialog: onUpdateAvailable shows the optional update
    // dialog and onForceUpdate shows the forced one, both hosted by this activity.
    VersionChecker.with(this)
        .setListener(new VersionChecker.VersioningListener() {
          @Override
          public void onUpdateAvailable() {
            VersionDialogs.showVersionDialog(BaseActivity.this);
          }

          @Override
          public void onForceUpdate() {
            VersionDialogs.forceVersionDialog(BaseActivity.this);
          }
        })
        .fetchRemoteConfig();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onStart");
    }
    // Binding on each start and unbinding on each stop ties the service connection to the period
    // between them.
    if (bindCustomTabs() && customTabsHelper != null) {
      customTabsHelper.bindCustomTabsService(this);
    }
    // The null check keeps a repeated start from creating a second receiver; onStop clears the
    // field, so each start after a stop builds and registers a fresh one.
    if (hasBroadcasts() && broadcastReceiver == null) {
      broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // The action and extras may be null and are passed on as they are; exceptions from the
          // subclass handler are logged here and go no further.
          if (intent != null) {
            try {
              LogUtils.v("Received broadcast : " + intent.getAction());
              onBroadcastReceived(intent.getAction(), intent.getExtras());
            } catch (Exception e) {
              LogUtils.w("Error while receiving broadcast", e);
            }
          }
        }
      };
      // The field is set before this call, so registerBroadcastAction inside the override
      // registers this receiver.
      onRegisterReceiver();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (showLifeCycleDebugging()) {
      LogUtils.v("=========== Activity : " + getClass().getSimpleName() + " - onStop");
    }
    if (hasBroadcasts() && broadcastReceiver != null) {
      // One unregister call removes the receiver from every action it was registered for; clearing
      // the field then lets onStart rebuild it.
      LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }
    if (bindCustomTabs() && customTabsHelper != null) {
      customTabsHelper.unbindCustomTabsService(this);
    }
  }

  public void openLink(String url) {
    // Null or empty URLs are ignored without logging.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    try {
      // openCustomTab throws when custom tabs are not bound, so an activity that leaves
      // bindCustomTabs false always reaches the browser fallback.
      openCustomTab(url);
    } catch (Exception e) {
      LogUtils.w("Unable to open custom tabs", e);
      try {
        // Fall back to any activity that can view the link.
        openInBrowser(url);
      } catch (Exception exception) {
        LogUtils.w("Unable to start open link activity", exception);
      }
    }
  }

  private void openInBrowser(String url) throws Exception {
    // Throws ActivityNotFoundException when no app handles the link; openLink catches and logs it.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  private void openCustomTab(String url) throws Exception {
    if (bindCustomTabs() && customTabsHelper != null) {
      customTabsHelper.openDefaultCustomTab(this, Uri.parse(url));
    } else {
      throw new IllegalStateException("Custom tabs are not bound");
    }
  }

  // Broadcast
  protected void onRegisterReceiver() {
    // Override to call registerBroadcastAction with the actions to listen for; the default throws,
    // so a subclass that turns on broadcasts without this override fails in onStart.
    throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
  }

  /**
   * Registers the same receiver once per action, each time with a filter that matches only that
   * action; with no actions nothing is registered.
   */
  protected void registerBroadcastAction(String... actions) {
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
    for (String action : actions) {
      broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(action));
    }
  }

  protected void onBroadcastReceived(String action, Bundle extras) throws
      Exception {
    // Called from the receiver with the intent's action and extras; anything it throws, this
    // default exception included, is logged by the receiver and not passed on.
    throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
  }

  //  Custom Tabs
  protected boolean bindCustomTabs() {
    // Read in onCreate, onStart, onStop, onDestroy and openCustomTab; returning true makes
    // onCreate create the helper.
    return false;
  }

  protected boolean showLifeCycleDebugging() {
    return false;
  }

  //  Menu Items
  /**
   * Tint the menu items in your options to the resource color id specified.
   * The method loops through the items in your menu that you specify, and attempts to tint each menu item
   * with the color.
   *
   * @param menu       the menu to tint
   * @param colorResId the colour res id
   */
  protected void tintMenuItems(Menu menu, @ColorRes int colorResId) {
    if (menu != null) {
      // Items are visited by index from 0 to size minus 1; a null menu or a null item is skipped.
      for (int index = 0; index < menu.size(); index++) {
        MenuItem menuItem = menu.getItem(index);
        if (menuItem != null) {
          ResourceUtil.tintMenuItem(getResources(), menuItem, colorResId);
        }
      }
    }
  }

  protected void tintMenuItemsWhite(Menu menu) {
    tintMenuItems(menu, android.R.color.white);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the up arrow turned on in setupToolbar; handling it as back and
    // returning true keeps other handlers from seeing it.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
