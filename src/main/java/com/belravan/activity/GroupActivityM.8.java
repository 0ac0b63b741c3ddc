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
 * Activity whose account header lists the current profile and six related profiles, and relaunches
 * itself when the user switches between them.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * The current profile is p1 and the six related ones are p2 to p7. They are kept as fields
     * because the header listeners read their ids after sevenProfilesHeader has returned.
     */
    Profile p1, p2, p3, p4, p5, p6, p7;
    /**
     * Passed to the header builder so the header can restore its state. Set it before calling
     * sevenProfilesHeader.
     */
    Bundle savedInstance;
    String account_id = null;
    /**
     * Assigned at the end of sevenProfilesHeader. The add-profile branch reads it, which works
     * because that listener only fires after build() has stored the header here.
     */
    private AccountHeader headerResult = null;

    /**
     * Builds the header with seven profile items plus a "manage account" item. The ids 100 to 106
     * map to p1 to p7 in that order, and 3000 marks the settings item. Both listeners depend on
     * this mapping, so any change to these ids must be made in all three places.
     */
    public AccountHeader sevenProfilesHeader() {
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
        // Indices 0 to 5 are read below, so the array must hold at least six ids. A shorter one
        // throws ArrayIndexOutOfBoundsException before the header is built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        IProfile profile;
        // If no picture file exists on disk, the bundled avatar is used. Otherwise the saved file
        // is square-cropped by its path. The same rule applies to each of the seven items below.
        if (!getProfilePicture(p1).exists()) {
            // Identifier 100 means "current profile" to both listeners.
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
        // Profiles appear in the order given, with the settings item (id 3000) last.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall)
                .addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The new id is placed above the existing ones. For example, with
                            // eight entries in the header the count is 100 + 8 + 1 = 109, which is
                            // clear of 100 to 106.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                //insert the new profile above the last two entries
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        }
                        //Setting current profile
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            // The new current profile is stored before the relaunch so the new
                            // instance reads it when it builds its header. Reversing these steps
                            // would show the old profile.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                // Passing zero for both animations makes the relaunch look like an
                                // in-place refresh, not a new screen sliding in.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // Opening the account settings also resets the current profile to p1.
                            // Since p1 is already the current profile, this rewrites the same id.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // Any failure to open settings is swallowed, so the click then
                                // does nothing.
                                Intent intentRecommendedGroups = new Intent(GroupActivityM.this, com.belravan.activity.SettingsActivity.class);
                                startActivity(intentRecommendedGroups);
                            } catch (Exception e) {
                            }
                        }
                        //event not consumed
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Tapping a profile image follows the same id-to-profile mapping as
                    // onProfileChanged but has no branch for 1 or 3000. Any change to the ids must
                    // be made here as well.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        //Setting current profile
                        if (profile.getIdentifier() == 100) {
                            // As in onProfileChanged, the choice is stored first and the activity
                            // is then restarted without animation.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        //event not consumed
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // Long presses on a profile image are not handled, and returning false
                        // leaves the event unconsumed.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance).build();
        // The same instance is also held in headerResult for the listeners to use.
        return headerResult;
    }
}
