/*
 * Runs UserApi calls against the local backend that BackendRule provides and waits for each result
 * through BackendRule.await.
 */
package com.telrotro.api;

import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void createSimpleApiParsesTheAnswerIntoTheDto() throws Throwable {
        UserInfo tom = BackendRule.await(UserApi.getUserInfo(2, true));
        assertEquals(2, tom.getId());
        assertEquals("tom", tom.getName());
        assertEquals(1, tom.getApprove());
        // Photo URLs come back under that backend's own base URL followed by files/.
        assertTrue(tom.photo.get("80x80").getAsString().startsWith(backend.backend().url() + "files/"));
    }

    @Test
    public void aRejectedTokenSignsInAgainWithTheStoredCredentials() throws Throwable {
        // A stored sign-in whose token is expired but which keeps the email and password lets the
        // client sign in again.
        UserAuthInfo stale = Api.apiGson().fromJson(
                "{\"id\":1,\"token\":\"expired\",\"email\":\"lily@example.com\",\"password\":\"secret1\"}", UserAuthInfo.class);
        Personalization.get().setAuthInfo(stale);

        HashMap status = BackendRule.await(UserApi.checkSignInStatus());

        // Gson reads the number into a Double in a raw HashMap, hence 0.0; the token must have
        // been replaced while the user id stays 1.
        assertEquals(0.0, status.get("has_sign_in"));
        assertNotEquals("expired", Personalization.get().getAuthInfo().getToken());
        assertEquals(1, Personalization.get().getAuthInfo().getId());
    }
}
