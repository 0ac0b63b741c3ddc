/*
 * Opens the payment result screen with a plugin built from the course's plugin id, a fixed order
 * id and the group, then checks the text shown and where the done button leads for a failed and a
 * successful payment.
 */
package com.belravan.activity.course;

import android.content.Intent;
import android.widget.TextView;

import com.belravan.CourseTestBase;
import com.belravan.R;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.PluginPackageSelectActivity;
import com.belravan.model.GroupPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CoursePaymentResultActivityTest extends CourseTestBase {

    /**
     * The paid flag goes in as PAYMENT_RESULT and selects the success or failure screen. course
     * and group are read here, so courseInMyGroup must run first, as both tests do.
     */
    private CoursePaymentResultActivity open(boolean paid) {
        GroupPlugin plugin = new GroupPlugin();
        plugin.setId(course.pluginId);
        plugin.setGroupId(group.id);
        plugin.setProfileId(me.id);
        Intent intent = new Intent(app, CoursePaymentResultActivity.class)
                .putExtra(CoursePaymentResultActivity.PAYMENT_RESULT, paid)
                .putExtra(CoursePaymentResultActivity.ORDER_ID, "order-7")
                .putExtra(CoursePaymentResultActivity.GROUP_PLUGIN, plugin)
                .putExtra(CoursePaymentResultActivity.GROUP, appGroup());
        return Robolectric.buildActivity(CoursePaymentResultActivity.class, intent).setup().get();
    }

    @Test
    public void k17_aFailedPaymentLeadsBackToThePackages() {
        courseInMyGroup("Algebra", true);
        CoursePaymentResultActivity result = open(false);

        // A failed payment shows the failure text and echoes the order id exactly as it was passed
        // in.
        assertEquals(app.getString(R.string.payment_failed), ((TextView) result.findViewById(R.id.payment_result_text)).getText().toString());
        assertEquals("order-7", ((TextView) result.findViewById(R.id.payment_orderid)).getText().toString());
        result.findViewById(R.id.donePaymentButton).performClick();
        assertEquals(PluginPackageSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void k17_aSuccessfulPaymentOpensTheGroup() {
        courseInMyGroup("Algebra", true);
        CoursePaymentResultActivity result = open(true);

        assertEquals(app.getString(R.string.payment_successful), ((TextView) result.findViewById(R.id.payment_result_text)).getText().toString());
        result.findViewById(R.id.donePaymentButton).performClick();
        // The group screen is started from the application context, so it is read from the app's
        // shadow.
        Intent group = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), group.getComponent().getClassName());
    }
}
