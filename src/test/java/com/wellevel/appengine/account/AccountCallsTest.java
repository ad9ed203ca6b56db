package com.wellevel.appengine.account;

import android.database.Cursor;
import android.net.Uri;

import com.wellevel.appengine.R;
import com.wellevel.appengine.Reply;
import com.wellevel.appengine.account.response.GetAccountResponse;
import com.wellevel.appengine.account.response.GetUserAttrListInfoResponse;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UserAttributesInfoResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.database.UserAttributeDetailInfo;
import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.provider.WellevelContentProvider;
import com.wellevel.appengine.database.utils.UserAttributeDetailDBUtils;
import com.wellevel.appengine.database.utils.UserAttributesDBUtils;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;

/** The account calls the app does not reach, each from its public call against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    /** The system account of stubs/com/wellevel/cloud/devices.json. */
    public static final String SYSTEM_NAME = "febreze-system";
    public static final String SYSTEM_PASSWORD = "System-Pass1";
    public static final int APP_ID = 2062;

    private CloudStandIn cloud;
    private IAccountMgmt accounts;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        accounts = ObjectFactory.getInstance().getAccountMgmtInstance();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** System login, then an account made with the system token and a V1 login to it; returns its id. */
    public static int createAndLogIn(String name, String password) throws Exception {
        IAccountMgmt accounts = ObjectFactory.getInstance().getAccountMgmtInstance();
        Reply<UsersInfoResponse> system = new Reply<>();
        accounts.systemLogin(SYSTEM_NAME, SYSTEM_PASSWORD, system::add, system.error);
        system.get();
        Reply<UsersInfoResponse> created = new Reply<>();
        accounts.createAccount(name, password, created::add, created.error);
        int userId = created.get().getUsersInfo().getId();
        Reply<UsersInfoResponse> login = new Reply<>();
        accounts.login(name, password, APP_ID, login::add, login.error);
        assertEquals(userId, login.get().getUsersInfo().getId().intValue());
        return userId;
    }

    @Test
    public void systemLoginCreateAccountAndV1Login() throws Exception {
        Reply<UsersInfoResponse> system = new Reply<>();
        accounts.systemLogin(SYSTEM_NAME, SYSTEM_PASSWORD, system::add, system.error);
        UsersInfo systemUser = system.get().getUsersInfo();
        assertEquals(SYSTEM_NAME, systemUser.getName());
        assertEquals(APP_ID, systemUser.getAppId().intValue());

        Reply<UsersInfoResponse> created = new Reply<>();
        accounts.createAccount("ann@example.com", "Secret-1", created::add, created.error);
        UsersInfo newUser = created.get().getUsersInfo();
        assertEquals("ann@example.com", newUser.getName());
        assertEquals(APP_ID, newUser.getAppId().intValue());

        Reply<UsersInfoResponse> login = new Reply<>();
        accounts.login("ann@example.com", "Secret-1", APP_ID, login::add, login.error);
        assertEquals(newUser.getId().intValue(), login.get().getUsersInfo().getId().intValue());
        assertEquals(newUser.getId().intValue(), SessionUtils.getInstance().getInt("user_id", -1));
        assertEquals("ann@example.com", SessionUtils.getInstance().getString("user_name", null));
    }

    @Test
    public void getAccountAndUserAttributesList() throws Exception {
        int userId = createAndLogIn("bob@example.com", "Secret-2");
        HashMap<String, String> set = new HashMap<>();
        set.put("nickname", "Bobby");
        Reply<ReturnCodeResponse> updated = new Reply<>();
        accounts.updateAccount(set, updated::add, updated.error);
        updated.get();

        Reply<GetAccountResponse> account = new Reply<>();
        accounts.getAccount(userId, account::add, account.error);
        Map<String, String> values = new TreeMap<>();
        for (UserAttributesInfoResponse attr : account.get().getUserAttributesInfoResponseList()) {
            assertEquals(userId, attr.getUserId());
            values.put(attr.getName(), attr.getValue());
        }
        // devices.json's default termsSigned plus the value just set
        Map<String, String> expected = new TreeMap<>();
        expected.put("termsSigned", "false");
        expected.put("nickname", "Bobby");
        assertEquals(expected, values);

        // getAccount caches the values, which adds bare name rows to the attribute list cache
        TestCloud.waitFor(() -> UserAttributesDBUtils.getUserAttributesByUserId(userId).size() == 2);
        Reply<GetUserAttrListInfoResponse> list = new Reply<>();
        accounts.getUserAttributesList(list::add, list.error);
        Map<String, String> names = new TreeMap<>();
        for (UserAttributeDetailInfo attr : list.get().getAttrList()) {
            names.put(attr.getName(), attr.getDisplayName());
        }
        expected.put("termsSigned", "Terms signed");
        expected.put("nickname", "nickname");
        assertEquals(expected, names);
        // the cached list (answered when offline) takes the display names over the bare rows
        TestCloud.waitFor(() -> "Terms signed".equals(
                UserAttributeDetailDBUtils.getUserAttributeDetailByName("termsSigned").getDisplayName()));
        // the provider also finds the row by the name in its address
        Cursor byName = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.withAppendedPath(
                WellevelContentProvider.CONTENT_URI_USERATTRIBUTEDETAIL, "NAME/termsSigned"), null, null, null, null);
        assertEquals(1, byName.getCount());
        byName.close();
    }

    @Test
    public void deleteAccountByIdWithSystemToken() throws Exception {
        int userId = createAndLogIn("cid@example.com", "Secret-3");
        Reply<ReturnCodeResponse> deleted = new Reply<>();
        accounts.deleteAccount(userId, deleted::add, deleted.error);
        ReturnCodeResponse response = deleted.get();
        assertEquals(0, response.getRetCode());
        assertEquals(CommonUtils.getString(R.string.remove_success) + " user = " + userId, response.getRetMsg());

        // the account is gone from the cloud: logging in to it is refused (180)
        Reply<UsersInfoResponse> login = new Reply<>();
        accounts.login("cid@example.com", "Secret-3", APP_ID, login::add, login.error);
        assertEquals(180, login.failure().getErrorCode());
    }

    @Test
    public void logoutAfterOnlyASystemLoginIs2003() throws Exception {
        Reply<UsersInfoResponse> system = new Reply<>();
        accounts.systemLogin(SYSTEM_NAME, SYSTEM_PASSWORD, system::add, system.error);
        system.get();
        // no customer token: the system token stands in, and the missing user name is refused
        Reply<ReturnCodeResponse> logout = new Reply<>();
        accounts.logout(logout::add, logout.error);
        assertEquals(2003, logout.failure().getErrorCode());
    }

    @Test
    public void addEmailTemplateWithSystemToken() throws Exception {
        Reply<UsersInfoResponse> system = new Reply<>();
        accounts.systemLogin(SYSTEM_NAME, SYSTEM_PASSWORD, system::add, system.error);
        system.get();
        Reply<ReturnCodeResponse> added = new Reply<>();
        accounts.addEmailTemplate(APP_ID, "activation", "en", "noreply@example.com", "Febreze",
                "Your code", "Code: {code}", added::add, added.error);
        ReturnCodeResponse response = added.get();
        assertEquals(0, response.getRetCode());
        assertEquals(CommonUtils.getString(R.string.add_email_template_success), response.getRetMsg());
    }
}
