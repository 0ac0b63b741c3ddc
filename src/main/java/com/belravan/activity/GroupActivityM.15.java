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
 * Activity that shows a header of fourteen switchable profiles plus a settings entry. Choosing a
 * profile stores it as current and relaunches this activity.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

	/**
	 * Passed to withSavedInstance so the header can restore its state when it is rebuilt.
	 */
	Bundle savedInstance;
	/*
	 * The Account Header
	 */
	private AccountHeader headerResult = null;
	/**
	 * Passed unchanged as the account argument to every profile lookup in this class; it starts as
	 * null.
	 */
	String account_id = null;
	/**
	 * Kept as fields rather than locals so the anonymous listeners can reach them. The listeners
	 * read whatever values the fields hold at click time.
	 */
	Profile p1;
	Profile p2,p3,p4,p5,p6,p7,p8,p9,p10,p11,p12,p13,p14;

	/**
	 * Builds and returns the account header for the current profile and the thirteen profiles
	 * derived from its id. It reads SharedPref and resources, so it needs a live activity context.
	 */
	public AccountHeader fourteenProfilesHeader() {
		// p1 is the stored current profile, and the other thirteen ids are derived from its id, so
		// the whole header depends on this lookup. Every profile returned here and below is
		// dereferenced without a null check, so each lookup must yield a profile.
		p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
		// pid_array must hold at least 13 entries, because indices 0 through 12 are read below
		// without a length check. A shorter array throws ArrayIndexOutOfBoundsException before any
		// header is built.
		String[] pid_array = generateSignificatnPID(p1.getId());
		Log.d("Tester", pid_array[1]);
		// pid_array[0] through pid_array[12] fill p2 through p14 in order. This order must match
		// the identifiers 101 to 113 assigned below, or a click would switch to the wrong profile.
		p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
		p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
		p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
		p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id,  pid_array[3]);
		p6 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[4]);
		p7 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[5]);
		p8 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[6]);
		p9 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[7]);
		p10 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[8]);
		p11 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[9]);
		p12 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[10]);
		p13 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[11]);
		p14 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[12]);
		IProfile profile;
		// Without a stored picture file the bundled avatar is used; otherwise the file is
		// square-cropped before it becomes the icon. The same two-way choice repeats for each of
		// the fourteen profiles below, differing only in the profile and its identifier.
		if(!getProfilePicture(p1).exists())
		{		
			profile = new ProfileDrawerItem()
					.withName(p1.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(100);
		}else{
			profile = new ProfileDrawerItem()
					.withName(p1.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath()))
					.withIdentifier(100);
		}

		IProfile profile2;
		if(!getProfilePicture(p2).exists())
		{		
			profile2 = new ProfileDrawerItem()
					.withName(p2.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(101);
		}else{
			profile2 = new ProfileDrawerItem()
					.withName(p2.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath()))
					.withIdentifier(101);
		}


		IProfile profile3;
		if(!getProfilePicture(p3).exists())
		{		
			profile3 = new ProfileDrawerItem()
					.withName(p3.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(102);
		}else{
			profile3 = new ProfileDrawerItem()
					.withName(p3.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath()))
					.withIdentifier(102);
		}
		IProfile profile4;
		if(!getProfilePicture(p4).exists())
		{		
			profile4 = new ProfileDrawerItem()
					.withName(p4.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(103);
		}else{
			profile4 = new ProfileDrawerItem()
					.withName(p4.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath()))
					.withIdentifier(103);
		}  
		IProfile profile5;
		if(!getProfilePicture(p5).exists())
		{		
			profile5 = new ProfileDrawerItem()
					.withName(p5.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(104);
		}else{
			profile5 = new ProfileDrawerItem()
					.withName(p5.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath()))
					.withIdentifier(104);
		}
		IProfile profile6;
		if(!getProfilePicture(p6).exists())
		{		
			profile6 = new ProfileDrawerItem()
					.withName(p6.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(105);
		}else{
			profile6 = new ProfileDrawerItem()
					.withName(p6.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath()))
					.withIdentifier(105);
		}
		IProfile profile7;
		if(!getProfilePicture(p7).exists())
		{		
			profile7 = new ProfileDrawerItem()
					.withName(p7.getRoleTypeForSidebar(p7))
					.withEmail(p7.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(106);
		}else{
			profile7 = new ProfileDrawerItem()
					.withName(p7.getRoleTypeForSidebar(p7))
					.withEmail(p7.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath()))
					.withIdentifier(106);
		}
		IProfile profile8;
		if(!getProfilePicture(p8).exists())
		{		
			profile8 = new ProfileDrawerItem()
					.withName(p8.getRoleTypeForSidebar(p8))
					.withEmail(p8.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(107);
		}else{
			profile8 = new ProfileDrawerItem()
					.withName(p8.getRoleTypeForSidebar(p8))
					.withEmail(p8.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath()))
					.withIdentifier(107);
		}
		IProfile profile9;
		if(!getProfilePicture(p9).exists())
		{		
			profile9 = new ProfileDrawerItem()
					.withName(p9.getRoleTypeForSidebar(p9))
					.withEmail(p9.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(108);
		}else{
			profile9 = new ProfileDrawerItem()
					.withName(p9.getRoleTypeForSidebar(p9))
					.withEmail(p9.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath()))
					.withIdentifier(108);
		}
		IProfile profile10;
		if(!getProfilePicture(p10).exists())
		{		
			profile10 = new ProfileDrawerItem()
					.withName(p10.getRoleTypeForSidebar(p10))
					.withEmail(p10.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(109);
		}else{
			profile10 = new ProfileDrawerItem()
					.withName(p10.getRoleTypeForSidebar(p10))
					.withEmail(p10.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath()))
					.withIdentifier(109);
		}
		IProfile profile11;
		if(!getProfilePicture(p11).exists())
		{		
			profile11 = new ProfileDrawerItem()
					.withName(p11.getRoleTypeForSidebar(p11))
					.withEmail(p11.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(110);
		}else{
			profile11 = new ProfileDrawerItem()
					.withName(p11.getRoleTypeForSidebar(p11))
					.withEmail(p11.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath()))
					.withIdentifier(110);
		}
		IProfile profile12;
		if(!getProfilePicture(p12).exists())
		{		
			profile12 = new ProfileDrawerItem()
					.withName(p12.getRoleTypeForSidebar(p12))
					.withEmail(p12.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(111);
		}else{
			profile12 = new ProfileDrawerItem()
					.withName(p12.getRoleTypeForSidebar(p12))
					.withEmail(p12.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath()))
					.withIdentifier(111);
		}
		IProfile profile13;
		if(!getProfilePicture(p13).exists())
		{		
			profile13 = new ProfileDrawerItem()
					.withName(p13.getRoleTypeForSidebar(p13))
					.withEmail(p13.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(112);
		}else{
			profile13 = new ProfileDrawerItem()
					.withName(p13.getRoleTypeForSidebar(p13))
					.withEmail(p13.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath()))
					.withIdentifier(112);
		}
		IProfile profile14;
		if(!getProfilePicture(p14).exists())
		{		
			profile14 = new ProfileDrawerItem()
					.withName(p14.getRoleTypeForSidebar(p14))
					.withEmail(p14.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(113);
		}else{
			profile14 = new ProfileDrawerItem()
					.withName(p14.getRoleTypeForSidebar(p14))
					.withEmail(p14.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p14).getAbsolutePath()))
					.withIdentifier(113);
		}



		// Identifiers follow the rule 100 + position: p1 gets 100, p2 gets 101, and so on up to
		// p14 with 113. The settings item uses 3000. Both listeners below branch on these same
		// numbers, so changing an identifier here means changing the matching branch in each
		// listener.
		headerResult = new AccountHeaderBuilder()
				.withActivity(this)
				.withHeaderBackground(R.drawable.wall)
				.addProfiles(
						profile,
						profile2,
						profile3,profile4,profile5,profile6,profile7,profile8,profile9,profile10,profile11,profile12,profile13,profile14,
						new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
						)

						.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
							@Override
							public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
								//if the clicked item has the identifier 1 add a new profile
								if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
									// With the 14 profiles plus the settings item the header holds
									// 15 entries, so size is 15 + 100 + 1 = 116. The new item is
									// then named "Batman116".
									int size = headerResult.getProfiles().size() + 100 + 1;
									// The new item's identifier equals size, 116 in the example
									// above, which lies outside the 100 to 113 range the branches
									// below react to.
									IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + size).withEmail("batman" + size + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(size);
									if (headerResult.getProfiles() != null) {
										// With 15 entries the insert index is 15 - 2 = 13, so the
										// new profile lands just before the last two entries, p14
										// and the settings item.
										headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
									} else {
										headerResult.addProfiles(newProfile);
									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 100)){
									// The current profile is stored before the activity is started
									// because the new instance reads it back through
									// SharedPref.getCurrentProfile when it builds its header.
									// Reversing the order would open it on the previous profile.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										// Restarts this same activity with request code 0 so the
										// header is rebuilt around the newly selected profile. Any
										// exception from starting it is caught and ignored, so the
										// click then has no further effect.
										startActivityForResult(intentSettings, 0);
										// Passing 0 for both animations suppresses the transition,
										// so the switch looks like an in-place refresh.
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 101)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 102)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}


								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 103)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 104)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 105)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 106)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 107)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 108)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 109)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 110)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 111)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 112)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								} else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 113)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 3000)){

									// Before opening settings, the current profile is stored as
									// p1, the profile this header was built around.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent intentRecommendedGroups = new Intent(
												GroupActivityM.this,
												SettingsActivity.class);
										startActivity(intentRecommendedGroups);
									} catch (Exception e) {

									}
								}

								// Returning false reports the event as not consumed, so the header
								// library continues with its default handling.
								return false;
							}
						})
						.withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
							@Override
							public boolean onProfileImageClick(View view, IProfile profile, boolean currentProfile) {
								// This listener compares identifiers directly, with no instanceof
								// check, and has no branch for 1 or 3000. Any other identifier
								// falls through to return false, so the library's default handling
								// applies.
								if(profile.getIdentifier() == 100){
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if(profile.getIdentifier() == 101){
									SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 102){
									SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 103){
									SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 104){
									SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 105){
									SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 106){
									SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 107){
									SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 108){
									SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}  else if(profile.getIdentifier() == 109){
									SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 110){
									SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 111){
									SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 112){
									SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 113){
									SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
									try {
										Intent intentSettings = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(intentSettings, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}
								return false;
							}

							@Override
							public boolean onProfileImageLongClick(View view, IProfile profile, boolean currentProfile) {
								// Long clicks on a profile image are never consumed here.
								return false;
							}
						}).withSavedInstance(savedInstance)
						.build();

		// The same object is held in headerResult, which the profile-change listener reads when
		// adding a profile. The field is assigned before any click can reach that listener.
		return headerResult;
	}



}
