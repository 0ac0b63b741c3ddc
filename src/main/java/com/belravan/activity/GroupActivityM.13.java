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
 * Activity whose drawer header lists the current profile and eleven others. Clicking one of them
 * stores it as the current profile and relaunches this same activity.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * Passed unchanged to every profile lookup. It starts out null.
     */
    String account_id = null;
    /**
     * Handed to the header builder so it can restore state from a previous instance.
     */
    Bundle savedInstance;
    /**
     * Stays null until twelveProfilesHeader builds the header.
     */
    private AccountHeader headerResult = null;
    /**
     * These are fields rather than locals so the anonymous listeners can read them when a click
     * arrives. They hold whatever the latest twelveProfilesHeader call loaded.
     */
    Profile p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12;

    /**
     * Builds the account header from twelve profiles of account_id plus a settings entry. It
     * stores the header in headerResult and returns it.
     */
    public AccountHeader twelveProfilesHeader() {

        // p1 is the profile currently stored as current, and it always becomes the first item with
        // identifier 100. A null result fails on getId in the next line.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));

        // generateSignificatnPID must return at least eleven ids. Indexes 0 to 10 fill p2 to p12,
        // and a shorter array throws ArrayIndexOutOfBoundsException at the first missing index.
        String[] pid_array = generateSignificatnPID(p1.getId());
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

        // Each drawer item gets identifier 100 plus its slot: p1 is 100, p2 is 101, and so on up
        // to p12 at 111. The settings entry is 3000. Both listeners below map a clicked identifier
        // back to p1..p12 by these numbers, so any change here must be mirrored in both.
        IProfile profile = null;
        IProfile profile2 = null;
        IProfile profile3 = null;
        IProfile profile4 = null;
        IProfile profile5 = null;
        IProfile profile6 = null;
        IProfile profile7 = null;
        IProfile profile8 = null;
        IProfile profile9 = null;
        IProfile profile10 = null;
        IProfile profile11 = null;
        IProfile profile12 = null;

        // With no picture file the bundled avatar is used; otherwise the file at that path is
        // cropped square for the icon. Each of p1 to p12 must be non-null, because its methods are
        // called whichever branch runs.
        if (!getProfilePicture(p1).exists())
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);

        if (!getProfilePicture(p6).exists())
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);

        if (!getProfilePicture(p7).exists())
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);

        if (!getProfilePicture(p8).exists())
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);

        if (!getProfilePicture(p9).exists())
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);

        if (!getProfilePicture(p10).exists())
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        else
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);

        if (!getProfilePicture(p11).exists())
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        else
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);

        // p12 gets 111, the last identifier that both listeners check.
        if (!getProfilePicture(p12).exists())
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        else
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);


        // Create the AccountHeader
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
                        profile11,
                        profile12,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile<ProfileDrawerItem> newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            // The chosen id is written as the current profile before the relaunch.
                            // If starting the activity throws, the empty catch swallows it, but
                            // the stored current profile has already changed. Relaunching this
                            // activity makes it rebuild the header around the new current profile.
                            // overridePendingTransition(0, 0) drops the transition animation.
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, GroupActivityM.this.p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 111) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {

                            // p1 was read as the current profile when the header was built. This
                            // writes that profile back before settings opens, replacing any
                            // current profile stored since then.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //not consume the event
                            try {
                                // Settings is started with startActivity, unlike the profile
                                // switches, which use startActivityForResult with request code 0.
                                // An exception on launch is swallowed.
                                Intent intentRecommendedGroups = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(intentRecommendedGroups);
                            } catch (Exception e) {
                            }
                        }

                        // Every path returns false, so the header never consumes the event. Its
                        // default handling still runs after a profile switch or the settings
                        // launch.
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Uses the same identifier-to-profile mapping as onProfileChanged, but reads
                    // the identifier straight from IProfile without the IDrawerItem check.
                    // Identifier 3000 has no case here, so clicking the settings item's image only
                    // returns false.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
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
                        }
                        return false;
                    }

                    // Long clicks on a profile image do nothing here and are left to the header's
                    // default handling.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;

                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The header is also kept in headerResult, which the onProfileChanged listener reads when
        // it runs.
        return headerResult;
    }

}
