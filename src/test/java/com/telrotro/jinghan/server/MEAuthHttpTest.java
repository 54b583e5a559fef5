package com.telrotro.jinghan.server;

import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.net.RequestParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MEAuthHttpTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void attachAuthInfoSendsTheStoredTokenAndKeepsACallersUserId() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();

        RequestParams own = new RequestParams();
        MEAuthHttp.instance().attachAuthInfo(own);
        // The signed-in account has id 1 in the starting content.
        assertEquals("1", own.get("user_id"));
        assertEquals(authInfo.getToken(), own.get("token"));
        RequestParams other = new RequestParams();
        other.put("user_id", "2");
        MEAuthHttp.instance().attachAuthInfo(other);
        // A user_id the caller already set is left as it is.
        assertEquals("2", other.get("user_id"));

        // the server takes the token as the signed-in user: the follow is lily's
        BackendRule.await(Api.SNS().createRelation(2));
        assertEquals(0, BackendRule.await(UserApi.getUserInfo(2, true)).getViewer_relation_status());
    }

    @Test
    public void errorCodeAnswersBecomeTheirExceptions() throws Throwable {
        try {
            BackendRule.await(AccountApi.userLogin("lily", "wrong".toCharArray()));
            // fail() throws an AssertionError, which neither catch clause takes, so a call that
            // succeeds fails the test.
            fail();
        } catch (ResponseResultExceptionEx e) {
            assertEquals(AccountApi.ERR_CODE_INCORRECT_USER_OR_PWD, e.errorCode);
        }
        try {
            // The address already belongs to an account in the starting content; the exception
            // message names it.
            BackendRule.await(AccountApi.registerByEmail("lily@example.com", "lily2", "pw".toCharArray()));
            fail();
        } catch (MEAuthHttp.MEEmailAlreadyExistException e) {
            assertTrue(e.getMessage().contains("lily@example.com"));
        }
    }
}
