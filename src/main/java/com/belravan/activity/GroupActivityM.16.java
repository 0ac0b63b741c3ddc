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

@SuppressWarnings("unchecked")
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {
    private AccountHeader headerResult = null;
    /**
     * Holds the state that withSavedInstance hands to the header; it has to be assigned before
     * fifteenProfilesHeader runs for that state to reach the header.
     */
    Bundle savedInstance;
    /**
     * Passed unchanged as the first argument of every profile lookup in fifteenProfilesHeader.
     */
    String account_id = null;
    /**
     * The profile that was current when the header was built. It is a field rather than a local so
     * the anonymous listeners can still reach it after fifteenProfilesHeader returns.
     */
    Profile p1;
    /**
     * Fields for the same reason as p1. Each call to fifteenProfilesHeader overwrites all of them,
     * so the listeners always act on the profiles from the latest build.
     */
    Profile p2,
            p3,
            p4,
            p5,
            p6,
            p7,
            p8,
            p9,
            p10,
            p11,
            p12,
            p13,
            p14,
            p15;

    /**
     * Builds the account header: the current profile, fourteen further profiles and a settings
     * entry. Slots use identifiers 100 to 114 and the settings entry uses 3000. Both listeners
     * below switch on these same numbers, so any change to them has to be made in all three
     * places.
     */
    public AccountHeader fifteenProfilesHeader() {
        // This lookup must come first, because the id of the current profile is the input that
        // picks the other fourteen.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        // The array must hold at least 14 entries, since indexes 0 to 13 are read below. Entry i
        // fills slot p(i+2), so index 0 becomes p2 and index 13 becomes p15. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // Reads index 1, so an array with fewer than two entries already fails here.
        Log.d("Tester", pid_array[1]);

        // 2
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);

        // 3
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);

        //4
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);

        //5
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);

        //6
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);

        //7
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);

        //8
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);

        //9
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);

        //10
        p10 = SharedPref.getParsedProfileById(this, account_id, pid_array[8]);

        //11
        p11 = SharedPref.getParsedProfileById(this, account_id, pid_array[9]);

        //12
        p12 = SharedPref.getParsedProfileById(this, account_id, pid_array[10]);

        //13
        p13 = SharedPref.getParsedProfileById(this, account_id, pid_array[11]);

        //14
        p14 = SharedPref.getParsedProfileById(this, account_id, pid_array[12]);

        //15
        p15 = SharedPref.getParsedProfileById(this, account_id, pid_array[13]);


        // profileN gets identifier 99 + N. For example, profile7 is 106 and profile15 is 114. The
        // listeners map an identifier back to pN by the same offset.
        IProfile profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13, profile14, profile15;
        // With no stored picture on disk, the bundled avatar is used. Otherwise the file is loaded
        // and cropped square. Every slot below repeats this rule with its own identifier.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        }
        if (!getProfilePicture(p2).exists()) {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        } else {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        }
        if (!getProfilePicture(p3).exists()) {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        } else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        }
        if (!getProfilePicture(p4).exists()) {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        } else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        }
        if (!getProfilePicture(p5).exists()) {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        } else {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }
        if (!getProfilePicture(p6).exists()) {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        } else {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }
        if (!getProfilePicture(p7).exists()) {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        } else {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }
        if (!getProfilePicture(p8).exists()) {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        } else {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }
        if (!getProfilePicture(p9).exists()) {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        } else {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }
        if (!getProfilePicture(p10).exists()) {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        } else {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }
        if (!getProfilePicture(p11).exists()) {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        } else {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);
        }
        if (!getProfilePicture(p12).exists()) {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        } else {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);
        }
        if (!getProfilePicture(p13).exists()) {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(112);
        } else {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath())).withIdentifier(112);
        }
        if (!getProfilePicture(p14).exists()) {
            profile14 = new ProfileDrawerItem().withName(p14.getRoleTypeForSidebar(p14)).withEmail(p14.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(113);
        } else {
            profile14 = new ProfileDrawerItem().withName(p14.getRoleTypeForSidebar(p14)).withEmail(p14.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p14).getAbsolutePath())).withIdentifier(113);
        }
        if (!getProfilePicture(p15).exists()) {
            profile15 = new ProfileDrawerItem().withName(p15.getRoleTypeForSidebar(p15)).withEmail(p15.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(114);
        } else {
            profile15 = new ProfileDrawerItem().withName(p15.getRoleTypeForSidebar(p15)).withEmail(p15.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p15).getAbsolutePath())).withIdentifier(114);
        }

        // The order passed to addProfiles is the order shown. The settings entry goes last, and
        // its identifier 3000 lies outside 100 to 114, so it never matches a profile slot.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall)
                .addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13, profile14, profile15, new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000))
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View v, IProfile profile, boolean current) {
                        // Profiles that are not drawer items skip every branch and fall through to
                        // return false.
                        if (profile instanceof IDrawerItem) {
                            if (profile != null && ((IDrawerItem) profile).getIdentifier() == 1) {
                                // The identifier is derived from the current list size. With 16
                                // entries (15 profiles plus settings) it gives 100 + 16 + 1 = 117,
                                // which is above the 100 to 114 slot range.
                                int newProfileSettingIdentifier = 100 + headerResult.getProfiles().size() + 1;
                                IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + newProfileSettingIdentifier).withEmail("batman" + newProfileSettingIdentifier + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(newProfileSettingIdentifier);
                                if (headerResult.getProfiles() != null) {
                                    // Inserts ahead of the last two entries. With 16 entries the
                                    // new item lands at index 14.
                                    headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                                } else {
                                    headerResult.addProfiles(newProfile);
                                }
                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 100) {
                                // The id has to be stored before the launch. fifteenProfilesHeader
                                // reads p1 from getCurrentProfile, so a new instance building its
                                // header only shows the chosen profile if this write already
                                // happened.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    // Starts a fresh instance of this same activity, which
                                    // rebuilds the header around the newly stored profile.
                                    startActivityForResult(newIntent, 0);
                                    // Zero enter and exit animations make the switch look like an
                                    // in-place refresh rather than a screen change.
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 101) {
                                // Same pattern for every slot from 101 to 114. The identifier
                                // minus 99 names the pN field whose id is stored, so 101 stores p2
                                // and 114 stores p15.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 102) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 103) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 104) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 105) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 106) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 107) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 108) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 109) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 110) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 111) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 112) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 113) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 114) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p15.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 3000) {
                                // Writes back the profile that was current when the header was
                                // built, then opens settings. No relaunch of this activity happens
                                // on this path.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                Intent intentRecommendedGroups = null;
                                try {
                                    // Started with startActivity instead of
                                    // startActivityForResult, so this path does not relaunch this
                                    // activity the way the profile slots do.
                                    intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                                    startActivity(intentRecommendedGroups);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Returning false leaves the event unconsumed, so the library's default
                        // handling still runs after these branches.
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Tapping a profile image switches profiles exactly like selecting the entry
                    // does. Only identifiers 100 to 114 are handled; 3000 and anything else do
                    // nothing here.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // Unlike onProfileChanged, this reads the identifier straight from the
                        // IProfile with no instanceof test. The mapping still has to stay in step
                        // with the identifiers assigned above.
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
                            // The last slot groups here follow the same identifier-minus-99 rule,
                            // ending with 114 storing p15.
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

                        } else if (profile.getIdentifier() == 113) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 114) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p15.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        }
                        // Returning false leaves the library's own click handling in effect after
                        // the switch.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // No long-press action; returning false leaves the event to the library.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The same object is kept in headerResult. The listeners read it there, and build() has
        // assigned it before any callback can fire.
        return headerResult;
    }


}
