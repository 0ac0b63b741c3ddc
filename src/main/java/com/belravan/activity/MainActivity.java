/*
 * Lets the user pick a role from a spinner, shows a terms link, and starts onboarding from the
 * get-started button. onCreate sets up crash reporting, the layout, the status bar color, the
 * spinner adapter and two runtime permission prompts, styles the texts, and then attaches two
 * click listeners. Get-started saves the selected row's label as the signup role in SharedPref,
 * derives an intro type from that saved role, and opens the next onboarding screen with it.
 * MyAdapter builds each spinner row from the parallel category and images arrays.
 */
package com.belravan.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.URLSpanNoUnderline;
import com.belravan.activity.onboarding.IntroActivity;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.model.RequestPermissionForMarshmallow;
import com.belravan.model.SharedPref;
import com.belravan.utility.CrashReporterHelper;

public class MainActivity extends AppCompatActivity {

    int sdk;
    TextView terms;
    /**
     * Parallel to images: the label at index i is shown with images[i], so both arrays must keep
     * the same length and order.
     */
    String category[] = {"Student", "Parent", "Teacher", "Other"};
    Integer images[] = {R.mipmap.students, R.mipmap.parent, R.mipmap.teachers, R.mipmap.students};
    Spinner mySpinner;
    Button getStart;
    String defaultTextForSpinner = "Student";
    Integer image_default = R.mipmap.choosecategory;
    TextView conditions;
    public static final int MY_PERMISSIONS_REQUEST = 1;


    public MainActivity() {
        super();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Belravan.getInstance().trackScreenView(this.getClass().getName(), this);
    }

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporterHelper.setUp(this);

        setContentView(R.layout.activity_main);
        // Parses the string form of the API level; the status bar color is applied only from API
        // 21 on.
        sdk = new Integer(Build.VERSION.SDK);
        if (sdk >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorblack));
        }

        terms = findViewById(R.id.termsTextView);
        conditions = findViewById(R.id.conditionTextView);
        mySpinner = findViewById(R.id.spinner);
        getStart = findViewById(R.id.getStartButton);
        mySpinner.setAdapter(new MyAdapter(this, R.layout.custom, category, images, defaultTextForSpinner, image_default));
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // The helper receives the running API level together with this activity, and the accounts
        // and phone-state permissions are then requested one after the other.
        RequestPermissionForMarshmallow permission = new RequestPermissionForMarshmallow(currentapiVersion, MainActivity.this);
        permission.askForAccountsPermission();
        permission.askForPhoneStatePermission();


        getStart.setText(R.string.get_started);
        getStart.setTransformationMethod(null);
        getStart.setTextColor(0xFFFFFFFF);

        terms.setText(R.string.terms);
        terms.append("'s");
        terms.setTextColor(getResources().getColor(R.color.termsAndConditionGrayTextColor));

        // The HTML anchor becomes a URLSpan, which removeUnderlines swaps for a URLSpanNoUnderline
        // with the same URL and range. With no movement method set, taps are handled by the view's
        // click listener below, not by the span.
        Spannable s = removeUnderlines((Spannable) Spannable.Factory.getInstance().newSpannable(Html.fromHtml("<a href='http://stackoverflow.com'>Terms and Conditions</a> ")));
        conditions.setText(s);
        conditions.setTextColor(getResources().getColor(R.color.termsAndConditionGrayTextColor));
        conditions.setLinkTextColor(getResources().getColor(R.color.termsAndConditionBlueTextColor));

        conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent termsIntent = new Intent(MainActivity.this, TermsAndHelpActivity.class);
                termsIntent.putExtra("URL", "http://www.app.example/tos/");
                MainActivity.this.startActivity(termsIntent);
            }
        });

        getStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The role is taken from the text of the selected row view, so it relies on
                // getCustomView writing the label into spinnerTextView.
                TextView selectedTextView = (TextView) mySpinner.getSelectedView().findViewById(R.id.spinnerTextView);
                // "Other" has no role of its own and is stored as "Student".
                if (selectedTextView.getText().toString().equals("Other")) {
                    SharedPref.setSignupProfileRole(getApplicationContext(), "Student");
                } else {
                    SharedPref.setSignupProfileRole(getApplicationContext(), selectedTextView.getText().toString());
                }

                // The type comes from the role just saved: "Teacher" gives TYPE_TEACHER, "Student"
                // gives TYPE_STUDENT, and anything else gives TYPE_PARENT. Choosing "Parent"
                // stores "Parent" and yields TYPE_PARENT; choosing "Other" stores "Student" and
                // yields TYPE_STUDENT.
                int intentType = SharedPref.getSignupProfileRole(MainActivity.this).contentEquals("Teacher") ? IntroActivity.TYPE_TEACHER
                        : SharedPref.getSignupProfileRole(MainActivity.this).contentEquals("Student") ? IntroActivity.TYPE_STUDENT : IntroActivity.TYPE_PARENT;
                // This branches on the shown label, not the saved role: "Other" goes to
                // OnboardingOtpActivity, every other choice to IntroActivity.
                if (selectedTextView.getText().toString().equals("Other")) {

                    intent = new Intent(MainActivity.this, OnboardingOtpActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, IntroActivity.class);

                }
                intent.putExtra(IntroActivity.INTENT_KEY_TYPE, intentType);
                startActivity(intent);
            }
        });
    }


    /**
     * Pairs objects[position] with images[position] in one custom row. objects is the same array
     * instance as the activity's category field, so any edit here also changes category.
     */
    public class MyAdapter extends ArrayAdapter {
        Integer firstElementImg;
        String[] objects;
        Integer[] images;
        Context context;
        String firstElementText;
        boolean isFirstTime;

        public MyAdapter(Context context, int txtViewResourceId, String[] objects, Integer[] objects2, String defaultTextForSpinner, int defaultTextImage) {
            super(context, txtViewResourceId, objects);
            this.context = context;
            this.objects = objects;
            this.images = objects2;
            isFirstTime = true;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            notifyDataSetChanged();
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Keeps the current first label and image in firstElementText and firstElementImg, then
         * overwrites index 0 of both arrays. For example, setDefaultTextImg("Pick", img) turns
         * objects[0] from "Student" into "Pick" and leaves "Student" in firstElementText.
         */
        public void setDefaultTextImg(String defaultText, int img) {
            this.firstElementText = objects[0];
            this.firstElementImg = images[0];
            objects[0] = defaultText;
            images[0] = img;
        }

        /**
         * Inflates a new row on every call without attaching it to the parent, then fills the
         * image and label for the same position. The position must be within both arrays, or an
         * ArrayIndexOutOfBoundsException follows.
         */
        public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(R.layout.custom, prnt, false);
            TextView main_text = mySpinner.findViewById(R.id.spinnerTextView);
            ImageView left_image = mySpinner.findViewById(R.id.spinnerImageView);
            left_image.setImageResource(images[position]);
            main_text.setText(objects[position]);
            main_text.setTextColor(getResources().getColor(R.color.chooseCategorySelectedColor));
            return mySpinner;
        }
    }

    /**
     * Changes the passed Spannable in place and returns it; text without links comes back
     * unchanged.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            // The range is read before removal because getSpanStart and getSpanEnd return -1 once
            // a span is detached.
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
        return p_Text;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                return;
            }
        }
    }
}
