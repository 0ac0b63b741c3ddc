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
 * Activity whose account header lets the user switch between up to thirteen stored profiles.
 * Choosing one records it as the current profile and starts a fresh instance of this same
 * activity.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * Passed unchanged to every SharedPref.getParsedProfileById call. It is null unless assigned
     * before thriteenProfilesHeader runs.
     */
    String account_id = null;
    /**
     * p1 is the current profile and p2 to p13 come from the generated id array. The listeners read
     * these fields when a click happens, not when the header is built.
     */
    Profile p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13;
    /**
     * Set only by thriteenProfilesHeader. The click listeners read it, so it stays null until the
     * first build finishes.
     */
    private AccountHeader headerResult = null;
    /**
     * Handed to withSavedInstance when the header is built, so it has to be set before
     * thriteenProfilesHeader is called if state is to carry over.
     */
    Bundle savedInstance;

    /**
     * Builds an account header with thirteen profile entries and one settings entry, and stores it
     * in headerResult. It also reloads p1 to p13 from SharedPref on every call, so calling it
     * again replaces the values the click listeners use.
     */
    public AccountHeader thriteenProfilesHeader() {
        // p1 is always the stored current profile, so it always gets identifier 100. The same
        // SharedPref call with account_id resolves every later id.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // The array must hold at least twelve ids because indexes 0 to 11 are read below; a
        // shorter array throws ArrayIndexOutOfBoundsException before any drawer item is built. The
        // ids fill profiles p2 to p13 in array order.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This reads pid_array[1], so it fails on an array of fewer than two entries, even before
        // the profile lookups below.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[7]);
        p10 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[8]);
        p11 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[9]);
        p12 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[10]);
        p13 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[11]);

        IProfile profile;
        // When no picture file exists, the bundled avatar_profile drawable is used. Otherwise the
        // file at its absolute path is passed to getSquareCropDimensionForBitmap. The same rule
        // repeats for each of p2 to p13, differing only in the profile and its identifier.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {

            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        }

        IProfile profile2;
        if (!getProfilePicture(p2).exists()) {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        } else {

            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        }

        IProfile profile3;
        if (!getProfilePicture(p3).exists()) {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        } else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }

        IProfile profile4;
        if (!getProfilePicture(p4).exists()) {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        } else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        }

        IProfile profile5;
        if (!getProfilePicture(p5).exists()) {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        } else {

            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }

        IProfile profile6;
        if (!getProfilePicture(p6).exists()) {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        } else {

            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }

        IProfile profile7;
        if (!getProfilePicture(p7).exists()) {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        } else {

            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }

        IProfile profile8;
        if (!getProfilePicture(p8).exists()) {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        } else {

            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }

        IProfile profile9;
        if (!getProfilePicture(p9).exists()) {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        } else {

            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }

        IProfile profile10;
        if (!getProfilePicture(p10).exists()) {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        } else {

            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }

        IProfile profile11;
        if (!getProfilePicture(p11).exists()) {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        } else {

            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);
        }

        IProfile profile12;
        if (!getProfilePicture(p12).exists()) {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        } else {

            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);
        }

        IProfile profile13;
        if (!getProfilePicture(p13).exists()) {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(112);
        } else {

            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath())).withIdentifier(112);
        }

        // The order passed to addProfiles is the order shown in the header. Identifiers 100 to 112
        // follow p1 to p13, and 3000 marks the settings entry. Both listeners below match on these
        // same numbers, so a change here has to be made in the listeners too.
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // The listener runs only when an entry is clicked, after build() has returned
                    // and headerResult has been assigned. That is why it can read headerResult and
                    // the p fields. It reads whatever the fields hold at click time, so a later
                    // call to this method changes the profile each identifier switches to.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The new identifier is 101 plus the current number of entries in the
                            // header. With 14 entries it is 100 + 14 + 1 = 115.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@mail.example").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            // With a non-null list, the new entry goes in at index size() - 2.
                            // With 14 entries it lands at index 12, ahead of the last two.
                            if (headerResult.getProfiles() != null) {
                                //insert the new profile above the last two entries
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                // This branch runs only when getProfiles() returned null; the new
                                // entry is then added without a position.
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            // Exceptions from starting the activity are discarded. The stored
                            // current profile from the line above stays changed even if no new
                            // screen opens.
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Passing zero for both animations swaps screens without a
                                // transition, so the switch looks like it happens in place. It has
                                // to run right after startActivityForResult to apply to that
                                // start.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 112) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // The settings entry also resets the current profile to p1 before
                            // opening SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // This uses startActivity without overridePendingTransition, so
                                // SettingsActivity opens with the default animation and no result
                                // is requested.
                                Intent intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(intentRecommendedGroups);
                            } catch (Exception e) {

                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Clicking a profile image follows the same switch path as selecting the
                    // profile entry itself.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // This repeats the identifier mapping from onProfileChanged, but only for
                        // 100 to 112. Clicking the image of the 3000 entry changes nothing, and no
                        // instanceof check is made before getIdentifier.
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);

                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);

                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 109) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 112) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }


                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }


                    // This is a required member of OnAccountHeaderProfileImageListener; only the
                    // short click above acts on a profile.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // Long clicks on the profile image are not handled. Returning false leaves
                        // the event unconsumed.
                        return false;
                    }


                })
                .withSavedInstance(savedInstance)
                .build();
        // This is the same object stored in headerResult, which the listeners use for later
        // changes.
        return headerResult;

    }
}
