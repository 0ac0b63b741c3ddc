package com.belravan.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import butterknife.InjectView;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;

import java.io.File;
import java.util.ArrayList;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    String account_id = null;

    @InjectView(R.id.groupToolbar)
    Toolbar mGroupToolbar;

    @InjectView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    FloatingActionButton floatingActionButton2;

    Profile mActiveProfile;

    Bitmap bitmap;
    Profile[] allProfiles;

    boolean mActive = true;

    //save our header or result
    private AccountHeader headerResult = null;
    private Drawer result = null;


    public String getRoleType(Profile profile) {
        // getRoleType yields an Integer, so a null role throws on unboxing.
        int role_int = profile.getRoleType();
        String role_type;
        // Any value other than 1 or 2, including 0, is reported as Student.
        if (role_int == 1) {
            role_type = "Teacher";
        } else if (role_int == 2) {
            role_type = "Parent";
        } else {
            role_type = "Student";
        }
        return role_type;
    }
    public File getProfilePicture(Profile profile){
        File existing_ppic = Belravan.getProfilePicFile(profile);
        return existing_ppic;
    }

    public Profile[] getAllProfiles() {
        String account_json = SharedPref.getAccount(this);
        try {
            JSONObject accnt_obj = new JSONObject(account_json);
            // This local hides the field of the same name, so the account_id field is left
            // unchanged.
            String account_id = accnt_obj.getString("_id");
            allProfiles = SharedPref.getParsedProfiles(GroupActivityM.this,account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this returns whatever the last successful call stored, or null if
        // none ever succeeded.
        return allProfiles;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle bundle = result.saveInstanceState(outState);

        // The drawer writes its state first and the header adds to that same bundle, so both must
        // be set up before this runs.
        super.onSaveInstanceState(headerResult.saveInstanceState(bundle));
    }

    /* Returns the ids of all profiles except for the given pids */
    public String[] generateSignificatnPID(String... pid) {
        Profile[] pid_array = getAllProfiles();
        ArrayList<String> pid_list = new ArrayList<>();

        for (int i = 0; i <= pid_array.length - 1; i++) {
            pid_list.add(pid_array[i].getId());
        }
        for (String exis_pid : pid) {
            // remove(Object) drops only the first matching id, and ids not in the list are
            // ignored.
            pid_list.remove(exis_pid);
        }
        return pid_list.toArray(new String[pid_list.size()]);
    }
    public Bitmap getSquareCropDimensionForBitmap(String src){

        // The previous bitmap is only dereferenced here and is never recycled.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap = null;
        }
        // If the file cannot be decoded this is null, and null is returned without cropping.
        bitmap = BitmapFactory.decodeFile(src);
        if(bitmap != null){
            int dimension;
            // The shorter side becomes the square's edge. For example, 400x300 gives 300, and
            // extractThumbnail then centre-crops to 300x300.
            if(bitmap.getWidth() >= bitmap.getHeight()){
                dimension= bitmap.getHeight();
            }else {
                dimension= bitmap.getWidth();
            }
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension);
        }
        return bitmap;
    }
    /**
     * Minimizes the app instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "showcase sequence");

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                                            @Override
                                            public void onShow(MaterialShowcaseView itemView, int position) {
                                                // Position 1 is the second item, the FAB hint, so
                                                // the drawer is closed before that target is shown.
                                                if (position == 1) {
                                                    result.closeDrawer();
                                                }
                                            }
                                        }

        );

        sequence.setConfig(config);


        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(mGroupToolbar)
                        .setDismissText("GOT IT")
                        .setContentText("Click to know your profile")
                        .build()
        );

        // role type 1 is a teacher
        if (mActiveProfile.getRoleType().intValue() == 1) {
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(floatingActionButton2)
                            .setDismissText("GOT IT")
                            .setContentText("Create Groups to get Started")
                            .build()
            );
        } else {
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(fabMenu)
                            .setDismissText("GOT IT")
                            .setContentText("Join Groups to get Started")
                            .build()
            );
        }

        sequence.start();

    }
public void showExpiredPopup(){
        Intent intent = new Intent(this,RefreshTokenExpiredPopupActivity.class);
        startActivity(intent);
}
    @Override
    public boolean getActive() {
        return mActive;
    }

    @Override
    public boolean setActive(Boolean active) {
        mActive = active;
        // Always returns false, whatever value is set.
        return false;
    }
}
