/*
 * Shows the outcome of a payment described by the launching intent: a success flag, an order id, a
 * plugin or paid-group object and a group. On success, the Done button opens the group chat screen
 * and closes this one. For a plugin, the group is looked up in SharedPref by profile and group id,
 * and for a paid group it is taken from the object itself. On failure, Done opens package
 * selection with the same object so the payment can be retried. Back sets the current profile and
 * opens the group instead of closing the screen.
 */
package com.belravan.activity.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.activity.PluginPackageSelectActivity;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.helper.CommonMethods;
import com.belravan.interfaces.PaidGroupOrPlugin;
import com.belravan.model.Group;
import com.belravan.model.GroupPlugin;
import com.belravan.model.PaidGroup;
import com.belravan.model.SharedPref;

import icepick.State;

public class CoursePaymentResultActivity extends BaseActivity {
  public static final String TAG = "CoursePaymentResultActivity";

  @Override
  public int getLayout() {
    // The base class receives the layout id from here, and the views are looked up after
    // super.onCreate.
    return R.layout.activity_payment_result;
  }

  @Override
  public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

  }

  private Toolbar mPayment_toolbar;
  private TextView mPaymentResultTextView;
  private TextView mDonePaymentTextView;
  private TextView mPaymentOrderIdTextView;
  private ImageButton mEditEmailBtn;
  /**
   * Stays false unless the intent says otherwise, so a missing flag shows the failure text and the
   * retry path.
   */
  private Boolean mPaymentResult = false;
  private String mOrderId = "";
  private PaidGroupOrPlugin mGroupPlugin;

  public static final String PAYMENT_RESULT = "payment_result";
  public static final String ORDER_ID = "order_id";
  public static final String GROUP_PLUGIN = "group_plugin";
  public static final String GROUP = "group";

  @State
  Group group;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPayment_toolbar = findViewById(R.id.payment_toolbar);
    mEditEmailBtn = findViewById(R.id.btnEditEmail);
    mPaymentResultTextView = findViewById(R.id.payment_result_text);
    mDonePaymentTextView = findViewById(R.id.donePaymentButton);
    mPaymentOrderIdTextView = findViewById(R.id.payment_orderid);

    onCreateToolbar();

    Intent intent = getIntent();
    mPaymentResult = intent.getBooleanExtra(PAYMENT_RESULT, false);
    // Null when the extra is missing, and shown as it is in the order id view.
    mOrderId = intent.getStringExtra(ORDER_ID);
    // Both the Done handler and back read this object's profile id, so the intent must supply it.
    mGroupPlugin = intent.getParcelableExtra(GROUP_PLUGIN);
    group = intent.getParcelableExtra(GROUP);

    if (mPaymentResult) {
      mPaymentResultTextView.setText(getString(R.string.payment_successful));
    } else {
      mPaymentResultTextView.setText(getString(R.string.payment_failed));
    }

    mDonePaymentTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPaymentResult) {
          // Every value that is not a GroupPlugin is cast to PaidGroup, and its group is taken
          // from it directly.
          if (mGroupPlugin instanceof GroupPlugin) {
            Group selectedGroup = SharedPref.getSpecificGroup(CoursePaymentResultActivity.this, mGroupPlugin.getProfileId(),
                    mGroupPlugin.getGroupId());
            Intent intent = GroupChatActivityTabbed.getIntent(CoursePaymentResultActivity.this, mGroupPlugin.getProfileId(), selectedGroup, false, false, true);
            startActivity(intent);
            // Finishing removes the result screen, so back from the chat does not return here.
            finish();
          } else {
            Intent intent = GroupChatActivityTabbed.getIntent(CoursePaymentResultActivity.this, mGroupPlugin.getProfileId(), ((PaidGroup) mGroupPlugin).getGroup(), true, false);
            startActivity(intent);
            finish();
          }
        } else {
          // retry payment

          Intent intent = new Intent(CoursePaymentResultActivity.this, PluginPackageSelectActivity.class);
          intent.putExtra(GROUP_PLUGIN, mGroupPlugin);
          // The retry path does not finish, so returning from package selection comes back to this
          // screen.
          startActivity(intent);
        }
      }
    });

    mPaymentOrderIdTextView.setText(mOrderId);

    mEditEmailBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Dialog dialog = new Dialog(CoursePaymentResultActivity.this, R.style.Mytheme);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setTitle("Custom Dialog");
        dialog.show();
      }
    });

  }

  private void onCreateToolbar() {

    setSupportActionBar(mPayment_toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Confirmation");
    }

    mPayment_toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite));

    // Setting the status bar colour needs Lollipop or later. The translucent flag is cleared so
    // that the colour shows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }
  }

  @Override
  public void onBackPressed() {
    SharedPref.setCurrentProfile(CoursePaymentResultActivity.this, mGroupPlugin.getProfileId());
    CommonMethods.openNewGroupInstance(CoursePaymentResultActivity.this, group, mGroupPlugin.getProfileId());
  }
}
