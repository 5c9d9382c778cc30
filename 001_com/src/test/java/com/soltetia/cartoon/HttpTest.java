/*
 * Drives the app's HTTP layer against a local MangaServer started fresh for each test. Each test
 * sends a request through ApiRequests or a bare HttpRequest and gives it a Rec callback. It then
 * pumps the main looper until onOver marks the request finished, and checks which callback fired
 * and what it received. Some tests first reroute a server path so that it stalls or echoes the
 * request back. Others check the default base URLs and the device-offline path.
 */
package com.soltetia.cartoon;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.bean.GetRgtBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import server.MangaServer;
import server.Req;
import server.Route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transport: requests through ApiRequests to the server stand-in, parsed back to their MHRCallbackListener. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // saveAnonyUser in the first test stores a user that UserSession keeps past the test, and
        // a later test such as the error-envelope one relies on no user being saved.
        UserSession.clearAnonyUser();
    }

    /** Records what the request hands its callback. */
    abstract static class Rec<T> extends MHRCallbackListener<T> {
        /**
         * Each field stays null or false until its callback runs, so a test can tell from the
         * fields alone whether the request took the success, error-envelope or failure path.
         */
        T result;
        String code;
        String message;
        HttpException failure;
        /**
         * Set last, in onOver, and polled by await and settleUntil as the sign that no other
         * callback is still to come.
         */
        boolean over;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onCustomException(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void onFailure(HttpException error) {
            failure = error;
        }

        @Override
        public void onOver() {
            over = true;
        }

        /**
         * Settles 100 ms at a time for at most 100 rounds (10000 ms), stopping early once over is
         * set, then fails the test if it never was. Returns this so that a call can chain straight
         * to .result.
         */
        Rec<T> await() throws Exception {
            for (int waited = 0; waited < 10000 && !over; waited += 100) {
                AppHost.settle(100);
            }
            assertTrue("request finished", over);
            return this;
        }
    }

    @Test
    public void anonymousUserAndItsTokenComeBackParsed() throws Exception {
        Rec<MHRAnonyUserBean> user = new Rec<MHRAnonyUserBean>() { };
        ApiRequests.createAnonyUser2(user);
        MHRAnonyUserBean bean = user.await().result;
        assertNotNull(bean);
        Map<String, Object> kept = server.store().user(bean.getUserId());
        assertNotNull("the server made this user", kept);
        // The token the app parsed out of the response must equal the one the server stored for
        // the same user id.
        assertEquals(kept.get("token"), bean.getTokenResult().getParameter());

        // the device registration names the saved user (its signed params) and gets a fresh token for it
        UserSession.saveAnonyUser(bean);
        Rec<GetRgtBean> rgt = new Rec<GetRgtBean>() { };
        ApiRequests.registerDevice("" + bean.getUserId(), "", "device", rgt);
        String token = rgt.await().result.getTokenResult().getParameter();
        // The server maps the token returned by registration back to the anonymous user's id,
        // showing the registration was tied to that saved user.
        assertEquals(Integer.valueOf(bean.getUserId()), server.store().userIdForToken(token));
    }

    @Test
    public void serverErrorReachesOnCustomExceptionWithItsCodeAndMessage() throws Exception {
        // no user saved on this device: the server answers with its error envelope
        Rec<GetRgtBean> rgt = new Rec<GetRgtBean>() { };
        ApiRequests.registerDevice("-1", "", "device", rgt);
        rgt.await();
        assertEquals("10001", rgt.code);
        assertEquals("unknown user", rgt.message);
        assertNull(rgt.result);
        // A parsed error envelope reaches onCustomException alone: neither onSuccess nor onFailure
        // runs.
        assertNull(rgt.failure);
    }

    /** A server that sends part of its answer and then stalls: the request ends in onFailure rather than waiting on. */
    @Test
    public void aStalledAnswerEndsInOnFailure() throws Exception {
        server.route("v1/user/createAnonyUser2", new Route() {
            @Override
            public Object handle(Req req) {
                // Answers 200 with 20000 zero bytes under a JSON content type, so the client can
                // neither finish reading nor parse a result.
                return new Route.Raw(200, "application/json; charset=utf-8", new byte[20000], 60000);
            }
        });
        Rec<MHRAnonyUserBean> stalled = new Rec<MHRAnonyUserBean>() { };
        ApiRequests.createAnonyUser2(stalled);
        // Uses a 20000 ms limit, twice await's 10000 ms, so the client's own timeout has room to
        // fire before the test gives up.
        AppHost.settleUntil(() -> stalled.over, 20000);
        assertTrue("request finished", stalled.over);
        assertNotNull(stalled.failure);
        assertNull(stalled.result);
    }

    /** Left to its defaults, the app reaches its club, log and ads servers over https, as its other servers. */
    @Test
    public void theDefaultClubLogAndAdsServersAreReachedOverHttps() {
        for (String key : new String[]{"set_club_baseurl_config", "set_log_baseurl_config", "set_ads_baseurl_config"}) {
            SaveDataStore.putString(key, "");
        }
        // The base URL fields are static, so they keep the values they were given earlier until
        // this reload rereads the cleared keys.
        ApiUrls.reloadAllBaseUrls();
        for (String url : new String[]{ApiUrls.clubBaseUrl, ApiUrls.logBaseUrl, ApiUrls.adsBaseUrl}) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    /** A JSON POST through the Apache stack that brings headers of its own still says its body is JSON. */
    @Test
    public void aPostWithItsOwnHeadersKeepsItsJsonContentType() throws Exception {
        server.route("v1/echo", new Route() {
            @Override
            public Object handle(Req req) {
                Map<String, Object> seen = new HashMap<String, Object>();
                seen.put("contentType", req.contentType);
                seen.put("referer", req.header("Referer"));
                seen.put("title", req.json.get("title"));
                return seen;
            }
        });
        RequestParams params = new RequestParams();
        // The cast picks the put overload that takes an Object value rather than a String one.
        params.put("title", (Object) "hello");
        Rec<JSONObject> echo = new Rec<JSONObject>() { };
        HttpRequest request = new HttpRequest(server.baseUrl() + "v1/echo", HttpRequest.Method.POST,
                new Header[]{new BasicHeader("Referer", server.baseUrl())}, params, echo);
        request.setBodyType(HttpRequest.BodyType.JSON);
        request.setStackType(0);
        request.executeLimited();
        JSONObject seen = echo.await().result;
        // Checked by prefix because a charset parameter may follow the media type.
        assertTrue(seen.getString("contentType"), seen.getString("contentType").startsWith("application/json"));
        assertEquals(server.baseUrl(), seen.getString("referer"));
        assertEquals("hello", seen.getString("title"));
    }

    @Test
    public void noNetworkReachesOnFailureAndOfflineDeviceOnCustomException() throws Exception {
        // With nothing listening, the connection itself fails, which must reach onFailure and
        // leave both code and result null.
        server.stop();
        Rec<MHRAnonyUserBean> refused = new Rec<MHRAnonyUserBean>() { };
        ApiRequests.createAnonyUser2(refused);
        refused.await();
        assertNotNull("server unreachable: onFailure", refused.failure);
        assertNull(refused.code);
        assertNull(refused.result);

        // the device itself reports no network: told before the request goes out
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow now reports no active network. The request is expected
        // to end in onCustomException with CODE_NO_NETWORK and the app's no-network string, not in
        // onFailure as the refused connection did.
        shadowOf(cm).setActiveNetworkInfo(null);
        Rec<MHRAnonyUserBean> offline = new Rec<MHRAnonyUserBean>() { };
        ApiRequests.createAnonyUser2(offline);
        offline.await();
        assertEquals(MHRCallbackListener.CODE_NO_NETWORK, offline.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_nonetworker), offline.message);
    }
}
