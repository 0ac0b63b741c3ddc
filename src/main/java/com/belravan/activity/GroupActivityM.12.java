package com.belravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import com.belravan.R;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

/**
 * Activity whose drawer header lists the current profile and ten related profiles. Picking one
 * makes it current and relaunches this activity to show it.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * This must be set before elevenProfilesHeader runs, because every profile lookup is keyed on
     * it.
     */
    String account_id = null;
    private AccountHeader headerResult = null;
    /**
     * p1 is the current profile. p2 to p11 come from the IDs that generateSignificatnPID derives
     * from p1, and each is read by the listeners when its item is picked.
     */
    Profile p1;
    Profile p2;
    Profile p3;
    Profile p4;
    Profile p5;
    Profile p6;
    Profile p7;
    Profile p8;
    Profile p9;
    Profile p10;
    Profile p11;
    /**
     * This is handed to withSavedInstance, so it must be assigned before elevenProfilesHeader is
     * called for the header to restore its earlier state.
     */
    Bundle savedInstance;

    /**
     * Builds and stores headerResult with eleven profile items and a settings item. It must run
     * after account_id and savedInstance are set. Each lookup result is dereferenced, so all
     * eleven profiles have to be found.
     */
    public AccountHeader elevenProfilesHeader() {
        // p1.getId() is called next, so this lookup must return a profile for the current ID.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        // The returned array must hold at least ten IDs, because indexes 0 to 9 fill p2 to p11
        // below. A shorter array throws ArrayIndexOutOfBoundsException before any header item is
        // built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // Reading index 1 here also needs the array to hold at least two entries.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);
        p10 = SharedPref.getParsedProfileById(this, account_id, pid_array[8]);
        p11 = SharedPref.getParsedProfileById(this, account_id, pid_array[9]);

        IProfile profile;
        // If the profile has no picture file on disk, the bundled avatar drawable is used instead.
        // Otherwise the stored picture is square-cropped from its absolute path.
        if (getProfilePicture(p1).exists() == false)
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        // Each of p2 to p11 follows the same pattern as p1. The identifier 101 to 110 must match
        // the branch for that slot in both listeners.
        IProfile profile2;
        if (getProfilePicture(p2).exists() == false)
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        IProfile profile3;
        if (getProfilePicture(p3).exists() == false)
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        IProfile profile4;
        if (getProfilePicture(p4).exists() == false)
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        IProfile profile5;
        if (getProfilePicture(p5).exists() == false)
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        IProfile profile6;
        if (getProfilePicture(p6).exists() == false)
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        IProfile profile7;
        if (getProfilePicture(p7).exists() == false)
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        IProfile profile8;
        if (getProfilePicture(p8).exists() == false)
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        IProfile profile9;
        if (getProfilePicture(p9).exists() == false)
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        IProfile profile10;
        if (getProfilePicture(p10).exists() == false)
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        else
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        IProfile profile11;
        if (getProfilePicture(p11).exists() == false)
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        else
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);

        // The order given here is the order shown in the header. The settings item goes last with
        // identifier 3000, outside 100 to 110, so it never matches a profile-switch branch.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall).addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8,
                profile9, profile10, profile11,
                new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
        ).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            // Identifier 1 adds a new profile item. Identifiers 100 to 110 switch to p1 to p11,
            // and 3000 opens settings. Any other identifier does nothing.
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                // No item built in this method carries identifier 1, so this branch runs only for
                // an item with that ID added to the header in some other way.
                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                    // The ID comes from the current header size plus 101. For example, 11 profiles
                    // plus the settings item give a size of 12, so the new ID is 113, just past
                    // the 100 to 110 range used above.
                    int newProfileId = headerResult.getProfiles().size() + 100 + 1;
                    IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + newProfileId).withEmail("batman" + newProfileId + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(newProfileId);
                    // New items are placed before the last two entries. With 12 items the insert
                    // index is 10, which lands ahead of profile11 and the settings item.
                    if (headerResult.getProfiles() != null) {
                        // insert the new profile two places before the end of the list
                        headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                    } else {
                        // Reached only when the header reports no profile list at all.
                        headerResult.addProfiles(newProfile);
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                    // The chosen ID is stored before the relaunch because elevenProfilesHeader
                    // builds p1 from getCurrentProfile. The new instance therefore shows this
                    // profile first.
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    // The preference is already written before this launch. If the launch throws,
                    // the exception is dropped and the stored profile stays changed.
                    try {
                        // The activity relaunches itself so that the header is rebuilt around the
                        // new current profile.
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        // Passing 0 for both animations makes the relaunch look like an in-place
                        // refresh. The call has to come right after startActivityForResult to
                        // affect that transition.
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p11.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                    // Opening settings first resets the current profile to p1. p1 is the profile
                    // this header was built around.
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    try {
                        // Only the settings screen opens here. Unlike the profile items, this
                        // branch does not relaunch this activity.
                        Intent intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                        startActivity(intentRecommendedGroups);

                    }
                    catch (Exception e){
                    }
                }
                // Returning false leaves the event unconsumed, so the drawer library still applies
                // its own handling after the switch.
                return false;
            }
        }).withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
            @Override
            public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                // This listener handles only identifiers 100 to 110. A click on the settings
                // item's image, or on an item with any other ID, falls through to return false.
                if(profile.getIdentifier() == 100) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }

                }
                else if(profile.getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 108) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 109) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 110) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p11.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                // Not consuming the click keeps the library's default behaviour for image taps.
                return false;
            }

            // Long presses on a profile image are ignored and left to the library.
            @Override
            public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        }).

                withSavedInstance(savedInstance).

                build();
        // The same header object is also kept in headerResult, which the listener above reads when
        // it adds items.
        return headerResult;
    }
}
