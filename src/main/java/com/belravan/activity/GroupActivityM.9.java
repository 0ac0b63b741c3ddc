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
 * An activity that builds a drawer account header of up to eight stored profiles, keyed by
 * account_id.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * These are kept as fields because both listeners read their ids after this method has
     * returned.
     */
    Profile p1, p2, p3, p4, p5, p6, p7, p8;
    /**
     * This must be set before eightProfilesHeader runs, because it is handed to withSavedInstance.
     * Null builds a fresh header.
     */
    Bundle savedInstance;
    /**
     * Passed unchanged to every profile lookup. It stays null unless set before the header is
     * built.
     */
    String account_id = null;
    /**
     * The listener reads this field rather than a local, so it sees the built header. It is null
     * until build() returns.
     */
    private AccountHeader headerResult = null;

    /**
     * Builds the account header from the current profile plus seven more, a settings entry with
     * identifier 3000, and two listeners. Both listeners switch profile by storing the choice and
     * relaunching this activity.
     */
    public AccountHeader eightProfilesHeader() {
        // The current profile always becomes p1 and gets identifier 100. Both listeners map
        // identifiers 100 to 107 back to p1 to p8, so the load order and the identifiers must stay
        // in step.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        //add more profiles
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This reads index 1, so an array with fewer than two entries throws here before any
        // header is built. The loads below need at least seven entries, indexes 0 to 6.
        Log.d("Tester", pid_array[1]);

        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);

        IProfile profile;
        // With no stored picture file the default avatar is used. Otherwise the file is cropped
        // square for the icon. The same rule repeats for every profile below.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        }

        IProfile newProfile2;
        if (!getProfilePicture(p2).exists()) {
            newProfile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);

        } else {
            newProfile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        }

        IProfile newProfile3;
        if (!getProfilePicture(p3).exists()) {
            newProfile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);

        } else {
            newProfile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        }

        IProfile newProfile4;
        if (!getProfilePicture(p4).exists()) {
            newProfile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);

        } else {
            newProfile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        }

        IProfile newProfile5;
        if (!getProfilePicture(p5).exists()) {
            newProfile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);

        } else {
            newProfile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);

        }

        IProfile newProfile6;
        if (!getProfilePicture(p6).exists()) {
            newProfile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);

        } else {
            newProfile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);

        }

        IProfile newProfile7;
        if (!getProfilePicture(p7).exists()) {
            newProfile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);

        } else {
            newProfile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);

        }

        IProfile newProfile8;
        if (!getProfilePicture(p8).exists()) {
            newProfile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);

        } else {
            newProfile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);

        }

        //create the AccountHeader
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall).addProfiles(profile, newProfile2, newProfile3,
                newProfile4, newProfile5, newProfile6, newProfile7, newProfile8,
                new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                Intent newIntent;
                // Each branch checks for IDrawerItem before reading the identifier. The
                // image-click listener below reads it straight from IProfile.
                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                    // The new identifier is 100 plus the list size plus one. With eight profiles
                    // and the settings entry the list holds 9, so the new item gets 110, above the
                    // fixed range of 100 to 107.
                    int count = 100 + headerResult.getProfiles().size() + 1;
                    IProfile newProfile = new ProfileDrawerItem()
                            .withNameShown(true)
                            .withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                    if (headerResult.getProfiles() != null) {
                        // Inserting at size minus 2 puts the item before the last two entries.
                        // With 9 entries it lands at index 7.
                        headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                    } else {
                        headerResult.addProfiles(newProfile);
                    }
                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {

                    // The choice is stored before the relaunch, so the new instance reads it back
                    // through getCurrentProfile and builds its header with this profile first. It
                    // stays stored even when the launch below throws, because any exception is
                    // caught and ignored.
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        // Zero enter and exit animations make the relaunch look like an in-place
                        // profile switch.
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                    // Opening settings sets the current profile to p1, which is the profile
                    // already shown as current.
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        Intent intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                        startActivity(intentRecommendedGroups);
                    } catch (Exception ex) {

                    }

                }

                //false if you have not consumed the event and it should close the drawer

                return false;
            }
        }).withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
            @Override
            public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                Intent newIntent;
                // Only identifiers 100 to 107 are handled. The settings entry and any other
                // identifier fall through, and the click does nothing.
                if (profile.getIdentifier() == 100) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                }
                // As in onProfileChanged, returning false leaves the event unconsumed.
                return false;
            }

            @Override
            public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {

                // Long presses on a profile image are never consumed and trigger nothing.
                return false;
            }
        }).withSavedInstance(savedInstance).build();
        // The same object stays in headerResult, where the listeners use it.
        return headerResult;
    }

}
