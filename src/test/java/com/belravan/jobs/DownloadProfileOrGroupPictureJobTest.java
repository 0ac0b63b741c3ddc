package com.belravan.jobs;

import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class DownloadProfileOrGroupPictureJobTest extends AppTestBase {

    /** Collects the GroupPicChangeEvents posted. */
    public static class Listener {
        final List<String> groupIds = new ArrayList<>();

        public void onEvent(GroupPicChangeEvent event) {
            groupIds.add(event.getGroupId());
        }
    }

    @Test
    public void n15_groupPictureIsSavedFromStandInAndAnnounced() throws Exception {
        signIn(State.STUDENT);
        State.Group group = state().addGroup("Physics", 2);
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        group.gpic = state().putFile("physics.jpg", jpeg, "image/jpeg");
        SharedPref.setGroupPictureUrl(app, group.id, group.gpic);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            app.getJobManager().addJobInBackground(new DownloadProfileOrGroupPictureJob(group.id,
                    DownloadProfileOrGroupPictureJob.ContentType.GROUP_PIC));

            waitFor(() -> listener.groupIds.contains(group.id));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        File saved = Belravan.getGroupPicFile(app, group.id);
        assertEquals("physics.jpg", saved.getName());
        assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
    }
}
