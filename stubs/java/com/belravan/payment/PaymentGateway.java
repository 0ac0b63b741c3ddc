/*
 * Stand-in for the payment gateway through which a package of a paid group or plugin is bought
 * (the tree names none). It answers UNPAID; only a test may switch it to paid.
 */
package com.belravan.payment;

import android.app.Activity;

import com.belravan.interfaces.PaidGroupOrPlugin;
import com.belravan.model.GroupPluginPackage;

public class PaymentGateway {

    private static boolean paid = false;

    /** Buys the package of the group or plugin; true when it was paid. */
    public static boolean pay(Activity activity, PaidGroupOrPlugin item, GroupPluginPackage pack) {
        return paid;
    }
}
