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

public class GroupActivityM extends ActionBarActivity implements
		ActivityStateManager {

	String account_id = null;
	Profile p1, p2, p3, p4,
			p5, p6;
	Bundle savedInstance;

	private AccountHeader headerResult = null;

	/**
	 * Builds the drawer header: the current profile plus the five profiles taken from
	 * generateSignificatnPID, and a "manage account" setting entry. Item identifiers 100 to 105
	 * stand for p1 to p6 in that order, and both listeners below depend on that mapping, so change
	 * them together.
	 */
	public AccountHeader sixProfilesHeader() {

		// p1 is the profile marked current in SharedPref. It is loaded first because the other
		// five ids come from its id.
		p1 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
		
		// The same account_id and the current profile's id drive every lookup below, so account_id
		// must be set before this is called. The array must hold at least five ids, because
		// indexes 0 to 4 fill p2 to p6 and index 1 is logged first.
		String[] pid_array = generateSignificatnPID(p1.getId());
		Log.d("Tester", pid_array[1]);
		p2 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[0]);
		p3 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[1]);
		p4 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[2]);
		p5 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[3]);
		p6 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[4]);

		IProfile profile1, profile2, profile3, profile4, profile5, profile6;

		// When no picture file exists, the bundled avatar is shown instead of a cropped bitmap.
		// The same check repeats for each profile.
		if (!getProfilePicture(p1).exists()) {
			profile1 = new ProfileDrawerItem()
					.withName(
							p1
									.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(100);
		} else {
			profile1 = new ProfileDrawerItem()
					.withName(
							p1
									.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath()))
					.withIdentifier(100);
		}

		if (!getProfilePicture(p2).exists()) {
			profile2 = new ProfileDrawerItem()
					.withName(
							p2
									.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(101);
		} else {
			profile2 = new ProfileDrawerItem()
					.withName(
							p2
									.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath()))
					.withIdentifier(101);
		}

		if (!getProfilePicture(p3).exists()) {
			profile3 = new ProfileDrawerItem()
					.withName(
							p3
									.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(102);
		} else {
			profile3 = new ProfileDrawerItem()
					.withName(
							p3
									.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath()))
					.withIdentifier(102);
		}

		if (!getProfilePicture(p4).exists()) {
			profile4 = new ProfileDrawerItem()
					.withName(
							p4
									.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(103);
		} else {
			profile4 = new ProfileDrawerItem()
					.withName(
							p4
									.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath()))
					.withIdentifier(103);
		}

		if (!getProfilePicture(p5).exists()) {
			profile5 = new ProfileDrawerItem()
					.withName(
							p5
									.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(104);
		} else {
			profile5 = new ProfileDrawerItem()
					.withName(
							p5
									.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath()))
					.withIdentifier(104);
		}

		if (!getProfilePicture(p6).exists()) {
			profile6 = new ProfileDrawerItem()
					.withName(
							p6
									.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(105);
		} else {
			profile6 = new ProfileDrawerItem()
					.withName(
							p6
									.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath()))
					.withIdentifier(105);
		}

		// Create the AccountHeader
		headerResult = new AccountHeaderBuilder()
				.withActivity(GroupActivityM.this)
				.withHeaderBackground(R.drawable.wall)
				.addProfiles(
						profile1,
						profile2,
						profile3,
						profile4,
						profile5,
						profile6,
						new ProfileSettingDrawerItem()
								.withName(
										getResources().getString(
												R.string.manage_account))
								.withIcon(
										getResources().getDrawable(R.drawable.dummy))
								.withIdentifier(3000))
				.withOnAccountHeaderListener(
						new AccountHeader.OnAccountHeaderListener() {
							@Override
							public boolean onProfileChanged(View view,
									IProfile profile, boolean current) {
								// sample usage of the onProfileChanged listener
								// if the clicked item has the identifier 1 add
								// a new profile ;)
								if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 1) {
									// Each new entry gets an identifier one above 100 plus the
									// profile count. With seven entries, count is 108.
									int count = headerResult.getProfiles()
											.size() + 100 + 1;
									IProfile newProfile = new ProfileDrawerItem()
											.withNameShown(true)
											.withName("Batman" + count)
											.withEmail("batman" + count
													+ "@mail.example")
											.withIcon(
													R.drawable.avatar_profile)
											.withIdentifier(count);
									// The new profile goes in at size minus 2, ahead of the last
									// entries, so the setting item stays at the end.
									if (headerResult.getProfiles() != null) {
										headerResult
												.addProfile(
														newProfile,
														headerResult
																.getProfiles()
																.size() - 2);
									} else {
										headerResult
												.addProfiles(newProfile);
									}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 100) {
									// The chosen profile is saved as current before GroupActivityM
									// is started again. Passing 0, 0 to overridePendingTransition
									// removes the switch animation. Any exception from the launch
									// is swallowed, but the saved profile stays changed. Branches
									// 101 to 105 follow the same pattern for p2 to p6.
									SharedPref.setCurrentProfile(GroupActivityM.this ,p1.getId());	
									
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 101) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p2.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 102) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p3.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 103) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p4.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 104) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p5.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 105) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p6.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 3000) {

									// The "manage account" item makes p1 current again before
									// opening SettingsActivity.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
									   Intent intentRecommendedGroups = new Intent(GroupActivityM.this,SettingsActivity.class);
										startActivity(intentRecommendedGroups); 
									} catch (Exception e) {
									}
									return false;
								}


								return false;
							}
						})
				.withOnAccountHeaderProfileImageListener(
						new AccountHeader.OnAccountHeaderProfileImageListener() {
							@Override
							public boolean onProfileImageClick(View view,
									IProfile profile, boolean current) {
								// This listener reads getIdentifier straight from the profile
								// without the IDrawerItem check used above. It handles only 100 to
								// 105, so clicking the setting item's image does nothing here.
								if (profile.getIdentifier() == 100) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p1.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 101) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p2.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 102) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p3.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 103) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p4.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 104) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p5.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 105) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p6.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								}

								return false;
							}

							@Override
							public boolean onProfileImageLongClick(
									View view, IProfile profile,
									boolean current) {
								// A long press on a profile image is not handled.
								return false;
							}
						}).withSavedInstance(savedInstance).build();

		// headerResult is also read by the listeners above, so they act on the header built here.
		return headerResult;

	}
}
