/*
 * Bottom sheet that lists a course's packages in a horizontal row and shows the price of the
 * chosen one. On Pay it builds a GroupPlugin for the group that carries that one package, takes
 * the boolean result of PaymentGateway.pay, and opens CoursePaymentResultActivity with that
 * outcome. The sheet is its own package click listener, so both the first display and later taps
 * update chosen and the price label in one place. openSheet puts every input into the arguments,
 * and onCreateView and pay read them from there.
 */
package com.belravan.fragments.courses;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.activity.course.CoursePaymentResultActivity;
import com.belravan.adapter.course.CoursePackageAdapter;
import com.belravan.model.Group;
import com.belravan.model.GroupPlugin;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.course.Course;
import com.belravan.model.course.CoursePackage;
import com.belravan.payment.PaymentGateway;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Subscribing to a paid course: the course's packages (CoursePackageAdapter, the first chosen),
 * the chosen one's price, and Pay, which buys it as a package of the group's course plugin and
 * shows CoursePaymentResultActivity with the outcome.
 */
public class CoursePaymentSheet extends BottomSheetDialogFragment implements CoursePackageAdapter.OnCoursePackageItemClickListener {

    private static final String TAG = "CoursePaymentSheet";
    /**
     * Argument keys. GROUP_ID and PROFILE_ID are read in pay, KEY_COURSE and KEY_PACKAGES in
     * onCreateView, and GROUP is passed on to the result screen.
     */
    private static final String GROUP_ID = "group_id";
    private static final String PROFILE_ID = "profile_id";
    private static final String KEY_COURSE = "KEY_COURSE";
    private static final String KEY_PACKAGES = "KEY_PACKAGES";
    private static final String GROUP = "group";

    /**
     * Filled in onCreateView. chosen starts as the first package and changes with each click;
     * price is the label that shows its price.
     */
    private ArrayList<CoursePackage> packages;
    private CoursePackage chosen;
    private TextView price;

    public static void openSheet(FragmentManager fm, String groupId, String profileId, Course course,
                                 ArrayList<CoursePackage> coursePackages, Group group) {
        CoursePaymentSheet sheet = new CoursePaymentSheet();
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        args.putString(PROFILE_ID, profileId);
        args.putParcelable(KEY_COURSE, course);
        args.putParcelableArrayList(KEY_PACKAGES, coursePackages);
        args.putParcelable(GROUP, group);
        sheet.setArguments(args);
        sheet.show(fm, TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_course_payment, container, false);
        Course course = getArguments().getParcelable(KEY_COURSE);
        packages = getArguments().getParcelableArrayList(KEY_PACKAGES);
        ((TextView) view.findViewById(R.id.payment_course_name)).setText(course.getName());
        price = view.findViewById(R.id.payment_price);
        RecyclerView list = view.findViewById(R.id.payment_packages);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new CoursePackageAdapter(getContext(), packages, this));
        View pay = view.findViewById(R.id.payment_pay);
        // With no packages, Pay is disabled and chosen stays null. Otherwise the first package is
        // selected by calling the click handler directly, with no view and position 0.
        if (packages == null || packages.isEmpty()) {
            pay.setEnabled(false);
        } else {
            onCoursePackageClick(null, 0, packages.get(0));
        }
        // A disabled button receives no clicks, so pay runs only when a package has been chosen.
        pay.setOnClickListener(v -> pay());
        return view;
    }

    @Override
    public void onCoursePackageClick(View view, int position, CoursePackage coursePackage) {
        chosen = coursePackage;
        price.setText(getString(R.string.course_package_price, coursePackage.getPrice()));
    }

    private void pay() {
        String groupId = getArguments().getString(GROUP_ID);
        GroupPlugin plugin = new GroupPlugin();
        plugin.setGroupId(groupId);
        plugin.setProfileId(getArguments().getString(PROFILE_ID));
        // Finds the plugin id paired with this group among the package's entries. If several
        // entries match, the last one wins; if none match, the id is never set.
        for (CoursePackage.GPlCourseEntity groupPlugin : chosen.getGPl()) {
            if (groupId.equals(groupPlugin.getG())) {
                plugin.setId(groupPlugin.getP());
            }
        }
        // The chosen package is copied into a GroupPluginPackage with the final flag set to false,
        // and this becomes the plugin's only package.
        GroupPluginPackage pack = new GroupPluginPackage(chosen.getId(), chosen.getName(), chosen.getDesc(), chosen.getPrice(),
                chosen.getUnit(), chosen.getBase(), false);
        plugin.setGroupPluginPackages(new GroupPluginPackage[]{pack});
        // The boolean from pay is passed to the result screen as PAYMENT_RESULT, together with the
        // plugin and the group taken from the arguments.
        boolean paid = PaymentGateway.pay(getActivity(), plugin, pack);
        startActivity(new Intent(getActivity(), CoursePaymentResultActivity.class)
                .putExtra(CoursePaymentResultActivity.PAYMENT_RESULT, paid)
                .putExtra(CoursePaymentResultActivity.GROUP_PLUGIN, plugin)
                .putExtra(CoursePaymentResultActivity.GROUP, (Group) getArguments().getParcelable(GROUP)));
        // The sheet closes as soon as the result screen has been started.
        dismiss();
    }
}
