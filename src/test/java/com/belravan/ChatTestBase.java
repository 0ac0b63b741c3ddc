package com.belravan;

import com.belravan.model.SharedPref;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

/** Chat tests: a signed-in profile in a group on the stand-in, and other members of it. */
public abstract class ChatTestBase extends AppTestBase {

    protected State.Account account;
    protected State.Profile me;

    protected ChatRoutes chat() {
        return server.module(ChatRoutes.class);
    }

    /** Signs in with one profile of the role; it is the current profile. */
    protected void signInAs(int role) {
        account = signIn(role);
        me = state().profilesOf(account.id).get(0);
    }

    /** A group on the stand-in with the signed-in profile as a member of the type, kept on the app as a join keeps it. */
    protected State.Group groupWithMe(int groupType, int memberType) {
        State.Group group = state().addGroup("Physics 101", groupType);
        state().addMember(group.id, me.id, memberType);
        SharedPref.addGroup(app, me.id, StubServer.GSON.toJson(group), true);
        SharedPref.setGroupMemberType(app, me.id, group.id, memberType);
        return group;
    }

    /** Another account's profile, a member of the group. */
    protected State.Profile otherMember(State.Group group, String name, int type) {
        State.Account other = state().createAccount("91", "90000" + (10000 + state().membersOfGroup(group.id).size()));
        State.Profile p = state().addProfile(other.id, name, State.STUDENT);
        state().addMember(group.id, p.id, type);
        return p;
    }
}
