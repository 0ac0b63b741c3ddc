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
 * Activity whose drawer header lists the current profile and nine other profiles of the account.
 * Choosing one stores it as current and reopens this activity, so the screen loads under that
 * profile.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {
    /**
     * Held as fields because the click listeners run after tenProfilesHeader returns and read each
     * profile's id from them.
     */
    Profile p1,p2,p3,p4,p5,p6,p7,p8,p9,p10;
    /**
     * Passed unchanged to every profile lookup. It stays null unless assigned before
     * tenProfilesHeader runs.
     */
    String account_id=null;
    /**
     * Handed to the header builder so the header can restore its state on recreation. It only has
     * an effect if it is assigned before tenProfilesHeader runs.
     */
    Bundle savedInstance;
    private AccountHeader headerResult = null;
    /**
     * Builds the account header from the current profile plus the nine ids derived from its id,
     * wires the row and image click listeners, and returns the header.
     */
    public AccountHeader tenProfilesHeader() {
        // this will load the current login's profile info, called profile1
        p1=SharedPref.getParsedProfileById(this,account_id,SharedPref.getCurrentProfile(this));
        // generateSignificatnPID must return at least nine ids. Indices 0 to 8 feed p2 through
        // p10, and a shorter array throws ArrayIndexOutOfBoundsException at the first lookup past
        // its end.
        String[] pid_array=generateSignificatnPID(p1.getId());
        // This log reads index 1, so it already fails when fewer than two ids come back.
        Log.d("Tester",pid_array[1]);


        // this will load the other profiles of the account
        p2=SharedPref.getParsedProfileById(this,account_id,pid_array[0]);
        p3=SharedPref.getParsedProfileById(this,account_id,pid_array[1]);
        p4=SharedPref.getParsedProfileById(this,account_id,pid_array[2]);
        p5=SharedPref.getParsedProfileById(this,account_id,pid_array[3]);
        p6=SharedPref.getParsedProfileById(this,account_id,pid_array[4]);
        p7=SharedPref.getParsedProfileById(this,account_id,pid_array[5]);
        p8=SharedPref.getParsedProfileById(this,account_id,pid_array[6]);
        p9=SharedPref.getParsedProfileById(this,account_id,pid_array[7]);
        p10=SharedPref.getParsedProfileById(this,account_id,pid_array[8]);
        // Create the AccountHeader
        IProfile profile;
        // When the picture file is missing, the bundled avatar_profile drawable is used. Otherwise
        // the file's absolute path is handed to getSquareCropDimensionForBitmap to build the icon.
        if(!getProfilePicture(p1).exists()){
            // Identifiers 100 to 109 map in order to p1 through p10 and are matched again in both
            // listeners below. Changing one here means changing its branch there too. 3000 belongs
            // to the manage-account entry.
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        }else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        }

        IProfile profile2;
        if(!getProfilePicture(p2).exists()){
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        }else {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        }

        IProfile profile3;
        if(!getProfilePicture(p3).exists()){
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        }else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }

        IProfile profile4;
        if(!getProfilePicture(p4).exists()){
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        }else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        }

        IProfile profile5;
        if(!getProfilePicture(p5).exists()){
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        }else {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }

        IProfile profile6;
        if(!getProfilePicture(p6).exists()){
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        }else {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }

        IProfile profile7;
        if(!getProfilePicture(p7).exists()){
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        }else {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }

        IProfile profile8;
        if(!getProfilePicture(p8).exists()){
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        }else {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }

        IProfile profile9;
        if(!getProfilePicture(p9).exists()){
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        }else {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }

        IProfile profile10;
        if(!getProfilePicture(p10).exists()){
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        }else {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }

        // The profiles are added in the order p1 to p10, with the manage-account setting item
        // last. The built header is kept in headerResult and also returned.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        profile6,
                        profile7,
                        profile8,
                        profile9,
                        profile10,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Row clicks are dispatched by the drawer item's identifier. An item that is
                    // not an IDrawerItem, or whose identifier is not listed, falls through with no
                    // action.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile ;)
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(
                                        newProfile
                                );
                            }
                        }else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100){
                            // profile1 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // The current profile is stored before the relaunch because the new
                            // instance reads it back through SharedPref.getCurrentProfile when it
                            // rebuilds this header.
                            try {
                                // The switch takes effect by starting this same activity class
                                // again. The current instance is not finished here, so it stays
                                // beneath the new one in the back stack.
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Zero enter and exit animations make the relaunch look like an
                                // in-place refresh instead of a screen transition.
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101){
                            // profile2 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102){
                            // profile3 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103){
                            // profile4 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104){
                            // profile5 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105){
                            // profile6 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106){
                            // profile7 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107){
                            // profile8 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108){
                            // profile9 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109){
                            // profile10 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000){
                            // profile clicked to open profile settings
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // Opening settings keeps p1, the profile loaded as current, as the
                            // stored current profile. It then uses a plain startActivity, so no
                            // result comes back to this activity.
                            try {
                                Intent intentRecommendedGroups=new Intent(GroupActivityM.this,SettingsActivity.class);
                                startActivity(intentRecommendedGroups);
                            }
                            catch(Exception e) {

                            }

                        }

                        //return true if we have consumed the event
                        return false;
                    }

                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // The image-click path repeats the row-click switch, so tapping an avatar
                        // and tapping its row behave alike. The identifier is read directly from
                        // IProfile, without the IDrawerItem check used above.
                        if(profile.getIdentifier() == 100){
                            // profile1 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // Same store-then-relaunch order as in the row listener: the current
                            // profile must already be saved when the new instance starts.
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile.getIdentifier() == 101){
                            // profile2 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile.getIdentifier() == 102){
                            // profile3 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 103){
                            // profile4 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 104){
                            // profile5 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 105){
                            // profile6 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 106){
                            // profile7 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 107){
                            // profile8 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 108){
                            // profile9 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());

                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 109){
                            // profile10 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());

                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        //return true if we have consumed the event
                        return false;
                    }

                    // Long presses on a profile image are left unhandled.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {



                        return false;
                    }
                })

                .withSavedInstance(savedInstance)
                .build();
        // Callers receive the same instance that is stored in headerResult.
        return headerResult;


    }
}
