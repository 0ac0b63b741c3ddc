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
 * Activity that builds a drawer account header with the current profile first, followed by the
 * profiles whose ids come from generateSignificatnPID. Clicking an entry stores it as the current
 * profile and restarts this activity so it redraws for that profile.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {
    /**
     * p1 always holds the current profile read when a header is built. p2 to p5 follow pid_array
     * order. The click listeners read these fields when a click happens, not when the header is
     * built, so building another header reassigns them and changes which profile each identifier
     * selects.
     */
    Profile p1, p2, p3, p4, p5;
    /**
     * Passed to withSavedInstance so the header can restore its state. A null value means there is
     * nothing to restore.
     */
    Bundle savedInstance;
    /**
     * Every profile lookup in this class uses this same account id.
     */
    String account_id = null;

    /**
     * The add-profile branch of the listeners reads this field, which build() has set before any
     * click can arrive.
     */
    private AccountHeader headerResult = null;


    /**
     * Builds the header with the current profile and three more, using identifiers 100 to 103,
     * plus a manage-account entry with identifier 3000. pid_array must have at least three
     * entries.
     */
    public AccountHeader fourProfilesHeader() {

        // The current profile must be loaded first, because its id is the input that produces the
        // other profile ids.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Elements 0, 1 and 2 are read below. If the array has fewer than two entries, the log
        // call on the next line throws ArrayIndexOutOfBoundsException before any other profile is
        // loaded.
        String pid_array[] = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);

        // pid_array index i becomes p(i+2) and identifier 101+i. The listeners depend on this
        // mapping.
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);


        // Each block below uses the avatar_profile drawable when the profile's picture file does
        // not exist. Otherwise it uses a square crop of the bitmap at that file's path.
        final IProfile profile1, profile2, profile3, profile4;
        if (!getProfilePicture(p1).exists())
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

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

        // The identifiers given here (100 to 103 and 3000) must match the branches in both
        // listeners below. A profile with an unmatched identifier does nothing beyond the header's
        // default behaviour.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile1,
                        profile2,
                        profile3,
                        profile4,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Called when an entry in the header's profile list is chosen. The branches
                    // are matched by identifier, not by position in the list.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        // Identifier 1 is handled here, but no entry added by this method uses it.
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // With n entries returned by getProfiles(), count is 101 + n. For
                            // example, 5 entries gives 106, which becomes both the new identifier
                            // and the number in the name.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            final IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                // The new entry goes in two positions before the end of the list.
                                // For a list of 5 it is inserted at index 3.
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // The current profile is stored before this point. If starting the
                                // activity throws, the exception is ignored and the stored current
                                // profile stays changed. Request code 0 and the zero transition
                                // animations make the restart look like an in-place refresh. This
                                // activity is not finished, so it stays beneath the new instance.
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            //if manage settings option is clicked
                            //setting current profile to the profile owner of the default group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, going to settings activity
                            try {
                                // The settings entry first resets the current profile to p1, which
                                // was the current profile when this header was built. Any
                                // exception from opening settings is ignored.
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
                    // Clicking a profile image switches profiles the same way as choosing the
                    // entry, except that identifier 1 and the settings entry 3000 have no branch
                    // here.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean b) {
                        if (profile.getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }

                        // Returning false leaves the image click unconsumed, so the header's own
                        // handling also runs.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile iProfile, boolean b) {

                        // Long clicks are never consumed and take no action.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();

        // The same instance is also kept in headerResult for the listeners.
        return headerResult;
    }


    /**
     * Same as fourProfilesHeader, with a fifth profile from pid_array[3] under identifier 104.
     * pid_array must have at least four entries.
     */
    public AccountHeader fiveProfilesHeader() {

        // This reassigns p1, replacing any value set by an earlier header build.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Elements 0 to 3 are read below. As in fourProfilesHeader, the log call throws if the
        // array has fewer than two entries.
        String pid_array[] = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);

        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
        // p5 is the only field set only by this method. The 104 branches of both listeners depend
        // on it.
        p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[3]);


        final IProfile profile1, profile2, profile3, profile4, profile5;
        if (!getProfilePicture(p1).exists())
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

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

        // The fifth entry follows the same placeholder-or-crop rule, under identifier 104.
        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);


        // The builder's identifiers (100 to 104 and 3000) must match the listener branches below.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile1,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The settings entry is in the list, so it counts toward n. With 6
                            // entries, count is 107.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            final IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                // For a list of 6 entries, the new entry is inserted at index 4.
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // As in fourProfilesHeader, the current profile is written before
                                // the restart, and an exception while restarting is ignored.
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // Identifier 104 selects p5, the profile for pid_array[3].
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            //if manage settings option is clicked
                            //setting current profile to the profile owner of the default group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, going to settings activity
                            try {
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
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean b) {
                        // The image click branches cover identifiers 100 to 104 only. Clicking the
                        // settings image does not open settings.
                        if (profile.getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }

                        // Returning false leaves the image click for the header's default
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile iProfile, boolean b) {

                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();

        return headerResult;
    }


}
