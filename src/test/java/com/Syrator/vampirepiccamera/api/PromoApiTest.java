/*
 * Checks that AdsApi parses the ad switch and the promo list, and that it reports an error status.
 * Each test starts a MockWebServer and points the JVM's http proxy properties at it, so the
 * client's requests reach it. It queues canned responses, which are served in request order, and
 * clears the properties afterwards.
 */
package com.Syrator.vampirepiccamera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Syrator.vampirepiccamera.model.AdSwitch;
import com.Syrator.vampirepiccamera.model.PromoApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;

/** The promo server can't be had here: the JVM's proxy settings send the client's requests to a local server. */
public class PromoApiTest {

    /**
     * JUnit makes a new instance of the class for each test, so every test has its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Only plain http requests follow these properties. They are set before any call so the
        // first connection already goes to the local server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown so later tests in the same JVM are not routed to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void adCheckAndHomeAdsAreReadFromServer() throws Exception {
        // The first call gets the switch object and the second gets the two-element list.
        server.enqueue(new MockResponse().setBody("{\"ad\": true}"));
        server.enqueue(new MockResponse().setBody("[{\"packageName\": \"com.one\", \"link\": \"http://one\"}, {\"packageName\": \"com.two\"}]"));
        AdsApi api = RetrofitClient.getRetrofit().create(AdsApi.class);

        AdSwitch adSwitch = api.getAdCheck().execute().body();
        assertTrue(adSwitch.getAdEnabled());
        // A request through a proxy names the whole address.
        assertEquals("GET http://promo.example/adCheck.php HTTP/1.1", server.takeRequest().getRequestLine());

        List<PromoApp> apps = api.getHomeAds().execute().body();
        assertEquals("GET http://promo.example/api.php HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals(2, apps.size());
        assertEquals("com.one", apps.get(0).getPackageName());
        assertEquals("http://one", apps.get(0).getLink());
        // The second element has no "link" key, so that field stays null.
        assertNull(apps.get(1).getLink());
    }

    @Test
    public void errorStatusGivesUnsuccessfulResponse() throws Exception {
        // For a 500, Retrofit marks the response unsuccessful and leaves body() null; the error
        // body is not checked.
        server.enqueue(new MockResponse().setResponseCode(500));
        Response<AdSwitch> response = RetrofitClient.getRetrofit().create(AdsApi.class).getAdCheck().execute();
        assertFalse(response.isSuccessful());
        assertNull(response.body());
    }
}
