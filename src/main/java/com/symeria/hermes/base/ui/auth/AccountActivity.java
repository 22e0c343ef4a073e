/*
 * Shows an account screen with the signed-in user, the trial or subscription state held in
 * BaobabAccountPreferences, and actions to log in, redeem a voucher, subscribe or log out. Server
 * tasks (entitlement state, check-in, voucher lookup, logout) run asynchronously, and their
 * callbacks re-render the screen from preferences. On each resume, checkProductState shows
 * progress and runs the entitlement task. Its callback calls updateAccountInfo and then
 * updateProductInfo, which ends in hideProgress; hideProgress also picks which of the login,
 * voucher and subscribe panels are visible. Voucher redemption chains check-in, voucher lookup and
 * a new product check, and logout chains the server logout with a fresh check-in.
 */
package com.symeria.hermes.base.ui.auth;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.auth.BaseLoginHelper;
import com.symeria.athena.auth.FacebookLoginHelper;
import com.symeria.athena.auth.GoogleLoginHelper;
import com.symeria.athena.tasks.callbacks.SimpleNoResultTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.PasswordHashUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.ProductState;
import com.symeria.hermes.base.data.dto.VoucherInfoItem;
import com.symeria.hermes.base.io.tasks.client.GetVoucherCodesTask;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.ProductEntitlementStateTask;
import com.symeria.hermes.base.io.tasks.server.UserLogoutTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.ui.auth.payment.PaymentProvider;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.util.List;
import java.util.Locale;

/**
 * Subscription actions are empty hooks here. The login and voucher hooks have default behaviour
 * that subclasses may override.
 */
public class AccountActivity extends BaseActivity implements BaseLoginHelper.HelperCallback {

  /**
   * Overlay made visible by showProgress and hidden by hideProgress, which is the single place the
   * action panels below get their visibility.
   */
  private View progressView;
  private View loginView;
  /**
   * voucherBannerView is shown only by updateAccountInfo while a voucher is active. It is hidden
   * by hideProgress once no account exists.
   */
  private View voucherView, voucherBannerView;
  /**
   * hideProgress shows subscribeView only for a signed-in account without a subscription.
   */
  private View subscribeView, subscriptionInfoView;
  private ImageView userImageView;
  private TextView nameView;
  private TextView typeView;
  private TextView statusView;
  private TextView descriptionView;

  public PaymentProvider paymentProvider;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    setupToolbar();
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    progressView = findViewById(R.id.v_acc_progress);
    loginView = findViewById(R.id.v_acc_login);
    subscribeView = findViewById(R.id.v_acc_subscribe);
    subscriptionInfoView = findViewById(R.id.v_acc_subscription_info);
    voucherView = findViewById(R.id.v_acc_voucher);
    voucherBannerView = findViewById(R.id.v_acc_voucher_banner);

    userImageView = ((ImageView) findViewById(R.id.iv_account_user));
    nameView = ((TextView) findViewById(R.id.tv_account_name));
    typeView = ((TextView) findViewById(R.id.tv_account_type));
    statusView = ((TextView) findViewById(R.id.tv_account_status));
    descriptionView = ((TextView) findViewById(R.id.tv_account_description));

    // Each button forwards to a protected hook, so a subclass can change an action without
    // touching the wiring.
    findViewById(R.id.btn_account_login).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLogin();
      }
    });
    findViewById(R.id.btn_account_subscribe).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSubscribe();
      }
    });
    findViewById(R.id.btn_account_voucher).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onVoucher();
      }
    });
    findViewById(R.id.btn_account_subscription_manage).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onManageSub();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so the screen is rebuilt after returning from LoginActivity or any
    // other screen.
    showUnvalidatedEmailDialog();
    checkProductState();
  }


  private void showUnvalidatedEmailDialog() {
    // All three checks must pass. The shown flag is saved only when OK is pressed, so closing the
    // dialog another way (such as back) lets it appear again on the next resume.
    if (BaobabAccountPreferences.get().hasAccount(this)
            &&
            BaobabAccountPreferences.get().hasUnvalidatedEmail(this)
            &&
            !BaobabAccountPreferences.get().hasUnvalidatedEmailMsgShown(this)
            ) {
      new AlertDialog.Builder(this)
              .setTitle("Unvalidated email")
              .setMessage("Please check your inbox and validate your email address")
              .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // The flag is persisted in preferences, so the reminder stays suppressed across
                  // restarts of the activity.
                  BaobabAccountPreferences.get().setUnvalidatedEmailMsgShown(AccountActivity.this.getApplicationContext(),
                          true);
                }
              })
              .create().show();
    }
  }


  /**
   * Offline, the screen is drawn from the last cached state and no task runs. updateProductInfo
   * still calls hideProgress, so the panels are laid out either way.
   */
  protected void checkProductState() {

    if (!NetUtils.isConnected(this)) {
      showToast(R.string.error_inet_dialog_account);
      updateAccountInfo();
      updateProductInfo();
      return;
    }

    showProgress();
    // The DecryptKey result is not used. Both updates re-read preferences and show whatever state
    // is stored when the callback fires.
    new ProductEntitlementStateTask(this, new SimpleTaskCallback<DecryptKey>() {
      @Override
      public void onTaskSuccess(DecryptKey result) {
        onProductStateLoaded(result);
      }

      public void onProductStateLoaded(DecryptKey result) {
        //Show user info first
        updateAccountInfo();
        //Then product info (subscription and trial info)
        updateProductInfo();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String errorMessage) {
        super.onTaskFailure(task, errorMessage);
        // On failure only product info is redrawn, which also hides progress. The account header
        // keeps its previous content.
        updateProductInfo();
      }
    }).run();
  }

  /**
   * Update the user interface with information about the logged in account, or with the
   * product state when no account is logged in.
   */
  private void updateAccountInfo() {
    // With an account, the header shows name, provider label and picture. Without one, it shows a
    // default picture and the product state as a label.
    if (BaobabAccountPreferences.get().hasAccount(this)) {
      String userDisplayName = BaobabAccountPreferences.get().getUserName(this);
      String userImageUrl = BaobabAccountPreferences.get().getUserImageUrl(this);
      String socialType = BaobabAccountPreferences.get().getAccountType(this);
      String socialLabel;

      // These account type strings are the same ones checked by logout and onPrepareOptionsMenu.
      // Any other value gets the label "Unknown".
      if (socialType.equals("%facebook")) {
        socialLabel = "Facebook";
      } else if (socialType.equals("GooglePlusJWT")) {
        socialLabel = "GooglePlus";
      } else if (socialType.equals("baobab_email")) {
        socialLabel = "Email";

        //If a user logged in successfully using a voucher then
        //show the voucher name instead of the
        // users email address.
        if (BaobabAccountPreferences.get().isVoucherCodeActive(this)) {
          userDisplayName = BaobabAccountPreferences.get().getUserName(this);
          socialLabel = "Voucher";
        } else {
          // Email accounts without a voucher show the account identifier instead of the stored
          // user name.
          userDisplayName = BaobabAccountPreferences.get().getAccountIdentifier(this);
        }

      } else {
        socialLabel = "Unknown";
      }

      // socialLabel is the format argument, so for "%facebook" the header string is filled with
      // "Facebook".
      String label = getString(R.string.social_label_header, socialLabel);

      nameView.setText(userDisplayName);
      typeView.setText(label);

      // A null or empty URL falls back to the stock account icon tinted white. Otherwise the
      // thumbnail is loaded from the URL.
      if (TextUtils.isEmpty(userImageUrl)) {
        Drawable result = ResourceUtil.getDrawableTinted(getResources(), R.drawable.ic_account_circle_black_24dp,
                android.R.color.white);
        userImageView.setImageDrawable(result);
      } else {
        ImageUtil.loadThumbnail(this, userImageView, userImageUrl);
      }

      nameView.setVisibility(View.VISIBLE);
      typeView.setVisibility(View.VISIBLE);
    } else {
      // Logged out: the name is hidden and the picture is reset, so nothing from a previous
      // account remains.
      nameView.setVisibility(View.GONE);

      Drawable result = ResourceUtil.getDrawableTinted(getResources(), R.drawable.ic_account_circle_black_24dp,
              android.R.color.white);
      userImageView.setImageDrawable(result);

      //Without an account the type label shows the product state
      ProductState productState = BaobabAccountPreferences.get().getProductState(this);
      // A null product state hides the label. A state that matches none of the three key sources
      // leaves the old text but still shows the label.
      if (productState != null) {
        if (productState.isKeySourceTrial()) {
          if (productState.getState().equals("FREE_TRIAL_ACTIVE")) {
            typeView.setText(R.string.acc_state_free_trial);
          } else {
            typeView.setText(R.string.acc_state_expired_trial);
          }
        } else if (productState.isKeySourceSubscription()) {
          typeView.setText(R.string.acc_state_active_sub);
        } else if (productState.isKeySourceNone()) {
          // A "none" key source whose state is not "UNKNOWN" is shown as an expired trial.
          if (productState.getState().equals("UNKNOWN")) {
            typeView.setText(getString(R.string.acc_state_unknown));
          } else {
            typeView.setText(R.string.acc_state_expired_trial);
          }
        }
        typeView.setVisibility(View.VISIBLE);
      } else {
        typeView.setVisibility(View.GONE);
      }
    }

    //If a user logged in successfully using a voucher code and info is
    //available then show the voucher banner.
    if (BaobabAccountPreferences.get().isVoucherCodeActive(this)) {
      ImageUtil.loadThumbnail(this, (ImageView) voucherBannerView.findViewById(R.id.iv_voucher_banner),
              BaobabAccountPreferences.get().getVoucherBannerlUrl(this));
      //Hacky way to display the text
      if (BaobabAccountPreferences.get().getUserName(this).contains("JP")) {
        voucherBannerView.setBackgroundColor(Color.DKGRAY);
      } else {
        voucherBannerView.setBackgroundColor(Color.WHITE);
      }
      voucherBannerView.setVisibility(View.VISIBLE);
    }

    // Rebuilds the menu so the logout and user-details items match the account just drawn.
    invalidateOptionsMenu();
  }

  /**
   * Update the user interface with information about the logged in account products or
   * subscriptions.
   */
  public void updateProductInfo() {
    // With a null product state the status views keep their earlier text, and only the menu
    // refresh and hideProgress run.
    ProductState productState = BaobabAccountPreferences.get().getProductState(this);

    if (productState != null) {
      if (productState.isKeySourceTrial()) {
        if (productState.getState().equals("FREE_TRIAL_ACTIVE")) {
          statusView.setText(R.string.acc_state_free_trial);
          // daysLeft both selects the plural form and fills the count. For example, 1 picks the
          // "one" form and 5 the "other" form in English.
          int daysLeft = productState.getDaysLeft();
          descriptionView.setText(getResources().getQuantityString(
                  R.plurals.acc_state_info_free_trial, daysLeft, daysLeft));
        } else if (productState.getState().equals("EXTENDED_FREE_TRIAL_ACTIVE")) {
          statusView.setText(R.string.acc_state_free_trial_extended);
          int daysLeft = productState.getDaysLeft();
          descriptionView.setText(getResources().getQuantityString(
                  R.plurals.acc_state_info_free_trial_extended, daysLeft, daysLeft));
        } else {
          statusView.setText(R.string.acc_state_expired_trial);
          descriptionView.setText(R.string.acc_state_info_expired_trial);
        }

        // Only the trial branch makes the description visible. The other branches set its text but
        // leave its visibility as it was.
        descriptionView.setVisibility(View.VISIBLE);
      } else if (productState.isKeySourceSubscription()) {
        statusView.setText(R.string.acc_state_active_sub);
        descriptionView.setText(R.string.acc_state_info_subscribed);
      } else if (productState.isKeySourceNone()) {
        if (productState.getState().equals("UNKNOWN")) {
          statusView.setText(getString(R.string.acc_state_unknown));
          descriptionView.setText(R.string.acc_state_info_unknown);
        } else {
          statusView.setText(R.string.acc_state_expired_trial);
          // A "none" key source that is not "UNKNOWN" always shows expired status. The description
          // separates an allocated trial from any other state, which gets the unauthorized text.
          if (productState.getState().equals("FREE_TRIAL_ALLOCATED")) {
            descriptionView.setText(R.string.acc_state_info_expired_trial);
          } else {
            descriptionView.setText(R.string.acc_state_info_unauthorized);
          }
        }
      }
    }

    // product state loaded, update menu
    invalidateOptionsMenu();
    // Every product refresh, online or offline, ends here, which re-applies panel visibility from
    // the current account and subscription state.
    hideProgress();
  }

  protected void onSubscribe() {
    // to be implemented by subclass
  }

  protected void onManageSub() {
    // to be implemented by subclass
  }

  protected void onLogin() {
    // When the login screen returns, onResume re-reads preferences and refreshes this screen.
    LoginActivity.startForLogin(this);
  }

  protected void onVoucher() {
    submitVoucher();
  }

  /**
   * Redeems a voucher in two server steps: a check-in, then a lookup of voucher codes in
   * lookupVoucherCode. Progress stays visible until the lookup finishes.
   */
  private void submitVoucher() {

    TextInputLayout voucherInputLayout = (TextInputLayout) voucherView.findViewById(R.id.text_input_voucher);
    TextInputEditText voucherInputEditText = (TextInputEditText) voucherInputLayout.getEditText();

    // Clears any earlier error so a previous message disappears once the user types a code.
    voucherInputLayout.setErrorEnabled(false);

    if (TextUtils.isEmpty(voucherInputEditText.getText())) {
      voucherInputLayout.setErrorEnabled(true);
      voucherInputLayout.setError("Please enter a voucher code");
      return;
    }

    showProgress();

    // sRunning is a static flag on CheckInTask that is reset in every callback path. On success,
    // progress is left showing because lookupVoucherCode hides it.
    new CheckInTask(this, false, new SimpleTaskCallback<CheckInResult>() {
      @Override
      public void onTaskSuccess(CheckInResult result) {
        onCheckInResult(result);
      }

      public void onCheckInResult(CheckInResult result) {
        lookupVoucherCode();
        CheckInTask.sRunning = false;
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        CheckInTask.sRunning = false;
        hideProgress();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String errorMessage) {
        super.onTaskFailure(task, errorMessage);
        CheckInTask.sRunning = false;
        hideProgress();
      }
    }).run();

  }

  private void lookupVoucherCode() {
    // The views are fetched again and held final so the anonymous callback can read the input when
    // the lookup returns.
    final TextInputLayout voucherInputLayout = (TextInputLayout) voucherView.findViewById(R.id.text_input_voucher);
    final TextInputEditText voucherInputEditText = (TextInputEditText) voucherInputLayout.getEditText();

    new GetVoucherCodesTask(this, new SimpleTaskCallback<List<VoucherInfoItem>>() {
      @Override
      public void onTaskSuccess(List<VoucherInfoItem> result) {
        onVoucherCodesLoaded(result);
      }

      public void onVoucherCodesLoaded(List<VoucherInfoItem> voucherInfoItemList) {
        boolean foundCode = false;
        // Input is trimmed and upper-cased with Locale.US, so " ab12 " becomes "AB12" whatever the
        // device locale. It is then passed through PasswordHashUtil.encrypt and compared to each
        // item's code.
        String voucherCode = voucherInputEditText.getText().toString().trim().toUpperCase(Locale.US);
        voucherCode = PasswordHashUtil.encrypt(voucherCode).trim();

        // The first matching item wins because of the break. Duplicates later in the list are
        // ignored.
        for (VoucherInfoItem item : voucherInfoItemList) {
          if (item.code.equals(voucherCode)) {

            foundCode = true;

            // The account type is set to the email type, so updateAccountInfo shows this account
            // with the "Voucher" label and the user-details menu item stays hidden.
            BaobabAccountPreferences.get().setAccountType(getApplicationContext(),
                    "baobab_email");
            BaobabAccountPreferences.get().setUserName(getApplicationContext(),
                    item.name);
            // The stored secret is PasswordHashUtil.decrypt applied to the matched item's code.
            BaobabAccountPreferences.get().setAccountSecret(getApplicationContext(),
                    PasswordHashUtil.decrypt(item.code));
            BaobabAccountPreferences.get().setAccountIdentifier(getApplicationContext(),
                    item.username);
            BaobabAccountPreferences.get().setUserImageUrl(getApplicationContext(),
                    item.profileImageUrl);
            BaobabAccountPreferences.get().setVoucherBannerUrl(getApplicationContext(),
                    item.bannerImageUrl);
            BaobabAccountPreferences.get().setVoucherCodeActive(getApplicationContext(), true);

            break;
          }
        }

        // A match re-runs checkProductState so the new account and its entitlement are drawn. No
        // match only shows a toast.
        if (!foundCode) {
          Toast.makeText(getApplicationContext(), "Invalid voucher code", Toast.LENGTH_SHORT).show();
        } else {
          checkProductState();
        }

        hideProgress();
        invalidateOptionsMenu();
      }

      // A null result and a failure are reported to the user the same way as an unknown code.
      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();

        Toast.makeText(getApplicationContext(),
                "Invalid voucher code", Toast.LENGTH_SHORT).show();
        hideProgress();
        invalidateOptionsMenu();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String errorMessage) {
        super.onTaskFailure(task, errorMessage);

        Toast.makeText(getApplicationContext(),
                "Invalid voucher code", Toast.LENGTH_SHORT).show();
        hideProgress();
        invalidateOptionsMenu();
      }
    }).run();
  }

  /**
   * Google and Facebook accounts log out through their helper, which reports back through
   * onHelperLogout. Email accounts, including voucher ones, call logoutUser directly.
   */
  private void logout() {
    showProgress();

    String accountType = BaobabAccountPreferences.get().getAccountType(this);

    BaseLoginHelper loginHelper = null;

    if (accountType.equals("GooglePlusJWT")) {
      loginHelper = new GoogleLoginHelper(this, this);
    } else if (accountType.equals("%facebook")) {
      loginHelper = new FacebookLoginHelper(this, this);
    } else if (accountType.equals("baobab_email")) {
      logoutUser();
    }

    if (loginHelper != null) {
      loginHelper.logout();
    }
  }

  /**
   * SimpleNoResultTaskCallback reports completion through onTaskResultNull. Success and failure
   * both reset the local user and check in again, so the device ends up logged out either way.
   */
  private void logoutUser() {
    new UserLogoutTask(this, new SimpleNoResultTaskCallback<Void>() {
      @Override
      public void onTaskResultNull() {
        BaobabAccountPreferences.get().resetUser(getApplicationContext());
        updateAccountInfo();
        invalidateOptionsMenu();
        checkIn();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String errorMessage) {
        super.onTaskFailure(task, errorMessage);
        BaobabAccountPreferences.get().resetUser(getApplicationContext());
        updateAccountInfo();
        invalidateOptionsMenu();
        checkIn();
      }
    }).run();
  }

  private void showUserDetails() {
    LoginActivity.startForUserUpdate(this);
  }

  /**
   * After a check-in, checkProductState refreshes both views and hides progress. On a null result
   * or failure, progress is hidden here instead.
   */
  private void checkIn() {
    new CheckInTask(this, false, new SimpleTaskCallback<CheckInResult>() {
      @Override
      public void onTaskSuccess(CheckInResult result) {
        onCheckInResult(result);
      }

      public void onCheckInResult(CheckInResult result) {
        checkProductState();
        CheckInTask.sRunning = false;
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        CheckInTask.sRunning = false;
        hideProgress();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String errorMessage) {
        super.onTaskFailure(task, errorMessage);
        CheckInTask.sRunning = false;
        hideProgress();
      }
    }).run();
  }

  @Override
  public void onHelperLogout() {
    logoutUser();
  }

  @Override
  public void onHelperLogin() {
    // no-op
  }

  @Override
  public void onHelperCancelled() {
    // no-op
  }

  @Override
  public void onHelperFailure(String errorMessage) {
    // no-op
  }

  private void showProgress() {
    progressView.setVisibility(View.VISIBLE);
  }

  /**
   * With an account, login and voucher entry are hidden and subscribe is offered only without a
   * subscription. Without an account, login and voucher are shown and subscribe and the banner are
   * hidden.
   */
  @Override
  public void hideProgress() {
    boolean hasAccount = BaobabAccountPreferences.get().hasAccount(this);
    boolean hasSub = BaobabAccountPreferences.get().getProductState(this).isKeySourceSubscription();

    if (hasAccount) {
      if (hasSub) {
        subscribeView.setVisibility(View.GONE);
      } else {
        subscribeView.setVisibility(View.VISIBLE);
      }
      loginView.setVisibility(View.GONE);
      voucherView.setVisibility(View.GONE);
    } else {
      loginView.setVisibility(View.VISIBLE);
      voucherView.setVisibility(View.VISIBLE);
      subscribeView.setVisibility(View.GONE);
      voucherBannerView.setVisibility(View.GONE);
    }

    progressView.setVisibility(View.GONE);
  }

  @Override
  public boolean hasBroadcasts() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_account, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    // findItem returns null when the inflated menu lacks the item, so each item is checked before
    // use.
    MenuItem logoutMenuItem = menu.findItem(R.id.menu_item_logout);
    if (logoutMenuItem != null) {
      logoutMenuItem.setVisible(BaobabAccountPreferences.get().hasAccount(this));
    }

    MenuItem userDetailsMenuItem = menu.findItem(R.id.menu_item_user_details);
    if (userDetailsMenuItem != null) {
      // User details are offered only for email accounts that were not created through a voucher.
      boolean accountTypeEmail = BaobabAccountPreferences.get().hasAccount(this)
              && BaobabAccountPreferences.get().getAccountType(this).equals("baobab_email");

      if (accountTypeEmail && !BaobabAccountPreferences.get().isVoucherCodeActive(this)) {
        userDetailsMenuItem.setVisible(true);
      } else {
        userDetailsMenuItem.setVisible(false);
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_item_logout) {
      logout();
      return true;
    }
    if (itemId == R.id.menu_item_user_details) {
      showUserDetails();
      return true;
    }
    // Any other item, such as toolbar navigation, is left to the base activity.
    return super.onOptionsItemSelected(item);
  }
}
