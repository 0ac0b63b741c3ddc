/*
 * Shows the profile currently selected for the stored account and lists that account's other
 * profiles. In onCreate, populate looks up the views and styles the toolbar and status bar. It
 * then reads the current profile from SharedPref and fills in its picture, name, role label and
 * total pending notification count. Next, getAllProfiles rebuilds mProfileList without the current
 * profile, and that list goes to a ProfileListAdapter, with an empty-state layout shown when the
 * list is empty. The create button opens ProfileCreateActivity in add mode, but it is wired only
 * when a current profile is found.
 */
package com.belravan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.ProfileListAdapter;
import com.belravan.helper.RecyclerViewMargin;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ProfileListActivity extends BaseActivity {
    public  static final String TAG="ProfileListActivity";

    private  TextView currentNotifCountTextView, currentProfileName, currentProfileType;
    private Profile currentProfile;
    private  ImageView circleImageView;
    private  TextView activeLabel,othersLabel;
    private  Button createProfile;
    private LinearLayout noMoreProfileLayout;
    /**
     * Starts empty so the size check and the adapter still work when no profiles are stored.
     * getAllProfiles replaces this list with a new one rather than filling it.
     */
    private List<Profile> mProfileList=new ArrayList<>();

    /**
     * Starts at 0 for each activity instance and is summed once, because populate runs only from
     * onCreate.
     */
    private int pendingNotifCountCurrent=0;

    @Override
    public int getLayout() {
        return R.layout.activity_profile_list;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        populate();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void populate() {

        RecyclerView recyclerView=findViewById(R.id.listProfiles);
        circleImageView = findViewById(R.id.imgProfilePic);
        currentProfileName = findViewById(R.id.currentProfileName);
        currentProfileType = findViewById( R.id.currentProfileType);
        activeLabel= findViewById( R.id.idLabel1);
        othersLabel = findViewById( R.id.idOthersLabel);
        createProfile = findViewById( R.id.idCreateProfile);
        noMoreProfileLayout = findViewById( R.id.idNoMoreProfileLayout);
        currentNotifCountTextView = findViewById( R.id.currentNotifCountTextView);

        //Setting typeface
        setTypeface();

        changeTitle("Switch Profiles");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationIcon( getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));

        // setStatusBarColor exists only from API 21 onward, hence the guard. The status bar colour
        // takes effect only once system bar backgrounds are drawn and translucent status is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ProfileListActivity.this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        // Finds the profile whose id matches the stored current profile id among the stored
        // account's profiles. If this is null, the header views stay unfilled and the create
        // button gets no listener.
        currentProfile= SharedPref.getParsedProfileById(ProfileListActivity.this,SharedPref.getAccountId(ProfileListActivity.this),SharedPref.getCurrentProfile(ProfileListActivity.this));

        if(currentProfile!=null){
            // Shows the placeholder while the picture loads and the same image if loading fails.
            // circleCrop makes the picture round.
            GlideApp.with(ProfileListActivity.this).load(currentProfile.getPic()).placeholder(R.drawable.ic_empty_profile)
                    .circleCrop()
                    .error( R.drawable.ic_empty_profile )
                    .into( circleImageView );
            currentProfileName.setText( currentProfile.getProfileName());
            // getProfileTypeLabel returns null for an unknown role, which leaves the type label
            // empty.
            currentProfileType.setText(getProfileTypeLabel(currentProfile.getRoleType()));

            createProfile.setOnClickListener(view -> {
                Intent intent=new Intent(ProfileListActivity.this,ProfileCreateActivity.class);
                intent.putExtra( "is_mode_add_profile",true);
                // Passes the current profile as an extra, so Profile must be a type that putExtra
                // accepts.
                intent.putExtra( "reference_profile",currentProfile);
                startActivity(intent);
            });

            // Adds up pending notifications across the current profile's groups and skips null
            // entries. For example, groups with 2, null and 5 give 7.
            for (Group group: currentProfile.getGroups()){
                if (group != null)
                    pendingNotifCountCurrent+=group.getPendingNotificationCount();
            }

            currentNotifCountTextView.setText(String.valueOf(pendingNotifCountCurrent));

        }

        // Must run before the adapter is built, because it assigns a new list object to
        // mProfileList and the adapter receives whichever list is current.
        getAllProfiles();
        // The list is also empty when SharedPref returns no profiles, or when the only stored
        // profile is the current one.
        if(mProfileList.size()==0) noMoreProfileLayout.setVisibility(View.VISIBLE);
        else noMoreProfileLayout.setVisibility(View.GONE);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Spaces the list items apart by the keyline_16x dimension.
        recyclerView.addItemDecoration(new RecyclerViewMargin(getResources().getDimensionPixelSize(R.dimen.keyline_16x)));
        // Adds a vertical bounce effect when the list is scrolled past either end.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        recyclerView.setAdapter(new ProfileListAdapter(this, mProfileList));

    }

    //Setting typefaces
    private void setTypeface() {
        activeLabel.setTypeface(super.fontBold);
        othersLabel.setTypeface(super.fontBold);
        currentProfileName.setTypeface(super.fontBold);
        currentNotifCountTextView.setTypeface(super.fontBold);
    }

    //RoleType defined for each profile
    private String getProfileTypeLabel( Integer roleType) {
        if(roleType.equals( Belravan.USER_ROLE.TEACHER)){
            return getString(R.string.groupmember_list_label_teacher);
        }else if (roleType.equals(Belravan.USER_ROLE.PARENT)) {
            return getString(R.string.groupmember_list_label_parent);
        } else if (roleType.equals(Belravan.USER_ROLE.STUDENT)) {
            return getString(R.string.groupmember_list_label_student);
        }

        return null;
    }

    private void getAllProfiles(){
        String accountId=SharedPref.getAccountId(this);
        String currentProfileId=SharedPref.getCurrentProfile(this);
        Profile[] profileArray=SharedPref.getParsedProfiles(this,accountId);
        if(profileArray!=null){
            // A fresh list is built on each call, so earlier contents never carry over.
            mProfileList =new ArrayList<>();
            for(Profile profile:profileArray){
                // Excludes the current profile by id. If no current id is stored,
                // String.equals(null) is false and every profile is kept.
                if(!profile.getId().equals( currentProfileId)){
                    mProfileList.add(profile);
                }
            }
        }
    }
}
