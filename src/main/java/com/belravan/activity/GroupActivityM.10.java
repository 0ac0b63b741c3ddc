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
 * Activity whose drawer header lists the current profile and up to eight related profiles, and
 * switches between them by restarting this activity.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    Bundle savedInstance;
    /**
     * p1 is the current profile and p2 to p9 come from the ids derived from it. Both header
     * listeners read these fields when clicked, so they must stay assigned for as long as the
     * header built from them is shown.
     */
    Profile p1, p2, p3, p4, p5, p6, p7, p8, p9;
    String account_id = null;
    private AccountHeader headerResult = null;

    /**
     * Builds the drawer's account header and stores it in headerResult. Header item identifiers
     * 100 to 108 map in order to p1 to p9, and 3000 is the manage-account item. Both listeners
     * below depend on this mapping, so any change to an identifier must be made in all three
     * places.
     */
    public AccountHeader nineProfilesHeader() {
        // The current profile id stored in SharedPref decides p1, and through p1 every other
        // entry. Switching profiles works by changing that stored id and building this header
        // again.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
        // pid_array must hold at least eight entries. Indexes 0 to 7 are read below, and a shorter
        // array throws ArrayIndexOutOfBoundsException before the header is built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This logs index 1 before the lookups, so an array with fewer than two entries fails here
        // first.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);
        // Create the AccountHeader
        IProfile profile;
        // If no picture file exists, the bundled avatar is shown. Otherwise the stored picture is
        // loaded from its absolute path and cropped square. The same rule is repeated for each of
        // the nine entries.
        if (!getProfilePicture(p1).exists())
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        // Each entry's identifier is 100 plus its position, so profile2 is 101 and profile9 is
        // 108.
        IProfile profile2;
        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        IProfile profile3;
        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        IProfile profile4;
        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        IProfile profile5;
        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        IProfile profile6;
        if (!getProfilePicture(p6).exists())
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        IProfile profile7;
        if (!getProfilePicture(p7).exists())
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        IProfile profile8;
        if (!getProfilePicture(p8).exists())
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        IProfile profile9;
        if (!getProfilePicture(p9).exists())
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        // Profiles appear in the order given. The current profile comes first and the
        // manage-account item comes last.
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
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Handles a tap on a profile entry in the header list. Returning false lets
                    // the library apply its default handling after this code runs.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile ;)
                        if (profile instanceof IDrawerItem) {
                            if (((IDrawerItem) profile).getIdentifier() == 1) {
                                int count = 100 + headerResult.getProfiles().size() + 1;
                                IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                                if (headerResult.getProfiles() != null) {
                                    headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                                } else {
                                    headerResult.addProfiles(newProfile);
                                }
                            } else {
                                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                                    // The new current id must be saved before the new instance
                                    // starts, because that instance reads it in nineProfilesHeader
                                    // to pick p1.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        // A zero transition makes the restart look like an
                                        // in-place switch instead of a screen change.
                                        GroupActivityM.this.overridePendingTransition(0,0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                                    // Identifier 101 selects p2. Each branch below follows the
                                    // same pattern, up to 108 for p9.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                                    // p1 is already the current profile, so this writes back the
                                    // same id before opening the settings screen. Unlike the
                                    // profile branches, this one does not restart this activity.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                    try {
                                        Intent intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                                        startActivity(intentRecommendedGroups);
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Handles a tap on a profile's image. Identifiers 100 to 108 switch to p1 to
                    // p9 exactly as in onProfileChanged.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // Unlike onProfileChanged, this does not check for IDrawerItem before
                        // calling getIdentifier. Any other identifier, including 3000, matches no
                        // branch and only the default handling applies.
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // Save the id, then start the new instance, in the same order as
                                // in onProfileChanged so the new instance sees the chosen profile.
                                Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0,0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        }

                        // Returning false leaves the library's default image-click handling in
                        // place.
                        return false;
                    }

                    // Long presses on an image are not handled here. Returning false passes them
                    // on to the library's default handling.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The same header is kept in headerResult, which onProfileChanged reads when it counts and
        // inserts profiles.
        return headerResult;
    }
}
