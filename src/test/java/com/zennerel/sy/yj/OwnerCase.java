package com.zennerel.sy.yj;

import android.app.Application;

import com.zennerel.sy.yj.utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the job tests: the stub server runs, each test has a new logged-in owner (uid), its screens close after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OwnerCase {
    protected Application app;
    protected String uid;

    @Before
    public void newOwner() throws Exception {
        Stub.start();
        app = RuntimeEnvironment.getApplication();
        Stub.newUser(app);
        uid = PreferenceUtil.getPrefString(app, "UserID", "");
    }

    /** Closes the screens, so that none stays registered with EventBus or a stand-in. */
    @After
    public void closeScreens() throws Exception {
        Screens.closeAll();
    }

    /**
     * Gives the owner a house of its own (9号楼1单元1层, number = uid): the back office releases it with the owner card
     * "YJ" + uid and the owner buys the scheme for it. Returns its addressID.
     */
    protected String ownHouse(String houseType, String scheme) throws Exception {
        Stub.api("admin", "addhouse", "housetypeid", houseType, "build", "9号楼", "unit", "1单元", "floor", "1层", "num", uid,
                "htnum", "YJ" + uid);
        JSONObject r = Stub.api("Buyhome", "subOrderZhucai", "userid", uid, "contrivanceid", scheme, "build", "9号楼",
                "unit", "1单元", "floor", "1层", "num", uid, "htnum", "YJ" + uid);
        Assert.assertEquals(r.getString("Msg"), 0, r.getInt("Code"));
        return r.getString("Response");
    }
}
