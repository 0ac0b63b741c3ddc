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

// Builds the account header of the drawer for one, two or three profiles and wires up the click handling for each entry.
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    /**
     * Read by the click listeners when a click arrives, not when the header is built, so the
     * latest header method to run decides which profile each identifier switches to.
     */
    Profile p1;
    Profile p2;
    Profile p3;
    /**
     * Passed to withSavedInstance when a header is built, so it must be set before any header
     * method runs for the drawer to restore its earlier state.
     */
    Bundle savedInstance;
    String account_id = null;
    /**
     * Assigned by build() and read inside the listeners. Clicks can only arrive after build() has
     * returned, so the listeners always see it set.
     */
    private AccountHeader headerResult = null;

    /**
     * Builds a header holding only the current profile (identifier 100) plus the manage-account
     * entry (identifier 3000). This variant is for an account with a single profile.
     */
    public AccountHeader oneProfilesHeader() {
        // The current profile always goes in the first row with identifier 100. Every listener
        // below maps 100 back to p1.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));

        IProfile placeHolder;
        // If no picture file exists for the profile, the row uses the bundled avatar_profile
        // drawable instead.
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);

        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Row clicks are dispatched on identifier. 100 switches to p1 and 3000 opens
                    // SettingsActivity. Changing an identifier in addProfiles means changing it
                    // here as well.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }

                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            // Stores the tapped profile as current before starting a fresh
                            // GroupActivityM. The new instance reads this value when it builds its
                            // header, so the tapped profile becomes its first row.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Passing 0 for both animations makes the restart with the new
                                // profile appear in place, with no visible slide.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // Re-stores p1, the profile this header was built around, so
                            // SettingsActivity opens with it as the current profile.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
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
                    // Only the current profile's picture (identifier 100) reacts to a tap. Any
                    // other identifier falls through to return false.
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
                        }
                        // False leaves the tap unconsumed, so the drawer's default handling still
                        // runs after the switch.
                        return false;
                    }

                    // Long presses on a picture are never consumed and trigger nothing here.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }

    /**
     * Builds a header with the current profile (100), one more profile (101) and the
     * manage-account entry (3000).
     */
    public AccountHeader twoProfilesHeader() {
        // p1 is re-read from SharedPref on every call, so the header always starts with whatever
        // profile is stored as current.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Only index 0 is read here, so the array must hold at least one id. The first entry
        // becomes the second row, with identifier 101.
        String[] pid_array = generateSignificatnPID(p1.getId());
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        IProfile placeHolder, placeHolder2;
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        // p2 gets the same picture-or-avatar choice as p1.
        if (getProfilePicture(p2).exists()) {
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        } else
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        placeHolder2,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // 100 switches to p1, 101 to p2, and 3000 opens SettingsActivity for p1. The
                    // identifiers must match the ones given in addProfiles.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            // Stores p2 as current, so the restarted activity builds its header
                            // with p2 in the first row.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // The settings entry always re-stores p1, never p2, before opening
                            // SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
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
                    // A tap on either profile picture switches profiles just like a tap on its
                    // row. The settings entry has no picture branch.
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
                        }
                        // False leaves the tap unconsumed, so default handling continues.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }

    /**
     * Builds a header with the current profile (100), two more profiles (101, 102) and the
     * manage-account entry (3000).
     */
    public AccountHeader threeProfilesHeader() {
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Both index 0 and index 1 are read below, so the array must hold at least two ids. Index
        // 0 becomes identifier 101 and index 1 becomes 102.
        String[] pid_array = generateSignificatnPID(p1.getId());
        Log.d("Tester",pid_array[1]);
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        // p3 comes from the second entry of the same array that supplied p2.
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        IProfile placeHolder, placeHolder2, placeHolder3;
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        if (getProfilePicture(p2).exists()) {
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        } else
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        // p3 gets the same picture-or-avatar choice as the other profiles.
        if (getProfilePicture(p3).exists()) {
            placeHolder3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }else
            placeHolder3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        placeHolder2,
                        placeHolder3,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // 100, 101 and 102 switch to p1, p2 and p3. 3000 opens SettingsActivity for
                    // p1. The identifiers must stay in step with addProfiles.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            // Stores p3 as current, so the restarted activity lists p3 first.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // As in the other headers, the settings entry re-stores p1 before
                            // opening SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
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
                    // Picture taps mirror row taps for the three profiles. Identifier 3000 is not
                    // handled here.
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
                        }
                        else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        // False leaves the tap unconsumed, so default handling continues.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }

}
