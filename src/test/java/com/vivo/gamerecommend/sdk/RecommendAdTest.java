/*
 * Robolectric tests that drive RecommendAd against a platform service installed by Host, in an
 * activity that Host launches afresh before each test. Each listener callback is logged as a short
 * string, and each request the service received is logged as key:adType[/reportType]. events() and
 * sent() empty their logs, so each assertion covers only what happened since the previous check.
 * Banner ads (type 1) are checked through the BannerView added to the window's decor view. The
 * other types are checked only through callbacks and forwarded requests.
 */
package com.vivo.gamerecommend.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.k7k7.goujihd.Host;
import com.vivo.gamerecommend.main.HybridService;
import com.vivo.gamerecommend.sdk.hybrid.Hybrid;
import com.vivo.gamerecommend.sdk.localbanner.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class RecommendAdTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Extra map from the latest onAdLoad, whether it succeeded or not; tests read gameName from
     * it.
     */
    private Map<String, String> loaded;
    private Activity activity;
    private HybridService service;

    private final IRecommendAdListener listener = new IRecommendAdListener() {
        public void onAdLoad(int code, Map<String, String> extra) {
            // A success is logged as plain "load0", while a failure adds its errorMessage, as in
            // "load310 bitmap is null".
            events.add("load" + code + (code == 0 ? "" : " " + extra.get("errorMessage")));
            loaded = extra;
        }

        public void onAdShow(int code, Map<String, String> extra) {
            events.add("show" + code);
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdClose(Map<String, String> extra) {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        Host.reset();
        activity = Host.launch(null);
    }

    /**
     * Returns the log as a list string such as "[show306, load0]" and empties it for the next
     * phase.
     */
    private String events() {
        String s = events.toString();
        events.clear();
        return s;
    }

    /** The requests the service got since the last call: key:adType[/reportType]. */
    private String sent() throws Exception {
        List<String> keys = new ArrayList<>();
        for (String json : service.requests) {
            JSONObject r = new JSONObject(json);
            JSONObject p = r.getJSONObject("Request_mParams");
            // For example, key adBannerClickOrReport with adType 1 and reportType 2 becomes
            // "adBannerClickOrReport:1/2", and a request without reportType becomes just
            // "adOnLoad:1".
            keys.add(r.getString("Request_mRequestKey") + ":" + p.getInt("adType")
                    + (p.has("reportType") ? "/" + p.getInt("reportType") : ""));
        }
        service.requests.clear();
        return keys.toString();
    }

    /**
     * Looks only at direct children of the decor view and gives null when none is a BannerView,
     * which tests use to assert that the banner is gone.
     */
    private BannerView banner() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof BannerView) {
                return (BannerView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private int gravity() {
        return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
    }

    @Test
    public void bannerLoadsShowsReportsClosesAndIsDestroyed() throws Exception {
        service = Host.installVivoService();
        RecommendAd ad = new RecommendAd(activity, 1, Collections.singletonMap("position", "up"), listener);
        // Showing before any load fails with 306 and sends nothing.
        ad.show();
        ad.load();
        Host.idle();
        assertEquals("Tile Match", loaded.get("gameName"));
        // A second load after the first has finished answers load0 again without a new adOnLoad
        // request, as the sent() check shows.
        ad.load();
        assertEquals("[show306, load0, load0]", events());
        assertEquals("[adOnLoad:1]", sent());

        ad.show();
        Host.idle();
        BannerView banner = banner();
        // The "up" position in the extras puts the banner at the top; with null extras it goes to
        // the bottom, as the last phase checks.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        Bitmap picture = ((BitmapDrawable) banner.imageView.getDrawable()).getBitmap();
        assertEquals(64, picture.getWidth());
        assertEquals(activity.getString(R.string.game_recommend_install), banner.textView.getText().toString());
        banner.findViewById(R.id.game_commend_banner_img).performClick();
        banner.findViewById(R.id.game_recommend_tv_install_click).performClick();
        // Showing while the banner is already up fails with 312.
        ad.show();
        // Closing through the back button fires onAdClose and removes the banner, but unlike
        // hide() it sends no hideAd request.
        banner.findViewById(R.id.game_commend_banner_back).performClick();
        Host.idle();
        assertNull(banner());
        assertEquals("[show0, click, click, show312, close]", events());
        assertEquals("[adBannerClickOrReport:1/1, adBannerClickOrReport:1/2, adBannerClickOrReport:1/3]", sent());

        ad.show();
        ad.hide();
        Host.idle();
        assertNull(banner());
        ad.show();
        assertNotNull(banner());
        ad.destroy();
        Host.idle();
        assertNull(banner());
        // picture was taken at the first show, so its being recycled here shows that destroy()
        // frees the bitmap kept across hide and re-show.
        assertTrue(picture.isRecycled());
        ad.show();
        assertEquals("[show0, close, show0, show306]", events());
        assertEquals("[adBannerClickOrReport:1/1, hideAd:1, adBannerClickOrReport:1/1, destroyAd:1]", sent());

        // With adGameType 2 the button text switches from the install string to start_game.
        service.ad.put("adGameType", 2);
        ad = new RecommendAd(activity, 1, null, listener);
        ad.load();
        Host.idle();
        ad.show();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
        assertEquals(activity.getString(R.string.start_game), banner().textView.getText().toString());
    }

    @Test
    public void failedBannerLoads() {
        service = Host.installVivoService();
        RecommendAd ad = new RecommendAd(activity, 1, null, listener);
        service.picture = null;
        ad.load();
        Host.idle();
        service.picture = new byte[] {1, 2, 3};
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ad.load();
        Host.idle();
        // Dropping the connection first forces the next load to rebind, which the deleted package
        // and the unbindable action make fail.
        Hybrid.disconnect(activity);
        shadowOf(activity.getPackageManager()).deletePackage(Hybrid.UNION_SERVER_PKG);
        shadowOf(activity.getApplication()).declareActionUnbindable("com.vivo.gamerecommend.main.BindHybrid");
        ad.load();
        Host.idle();
        ad.show();
        assertEquals("[load306 pfd is null, load310 bitmap is null, load306 get data fail, show306]", events());
        assertNull(banner());
    }

    @Test
    public void otherTypesGoThroughTheService() throws Exception {
        service = Host.installVivoService();
        for (int type : new int[] {10002, 10001, 1000, 10000}) {
            RecommendAd ad = new RecommendAd(activity, type, null, listener);
            ad.show();
            ad.click(2);
            ad.load();
            Host.idle();
            assertEquals("Tile Match", loaded.get("gameName"));
            ad.show();
            Host.idle();
            ad.click(3);
            ad.hide();
            ad.destroy();
            Host.idle();
            ad.show();
            assertEquals("[show306, load0, show0, click, close, show306]", events());
            // Type 10002 reports its show as adNativeClickOrReport with reportType 1, and the
            // other types as showAd; click(3) sends reportType 3 for every type.
            assertEquals(((type == 10002 ? "[adOnLoad:T, adNativeClickOrReport:T/1, " : "[adOnLoad:T, showAd:T, ")
                    + "adNativeClickOrReport:T/3, hideAd:T, destroyAd:T]").replace("T", "" + type), sent());
        }
    }
}
