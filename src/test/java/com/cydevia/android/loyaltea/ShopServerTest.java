package com.cydevia.android.loyaltea;

import android.app.Application;

import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.Data;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.RequestObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import retrofit.RetrofitError;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The shop's stand-in server through the app's own REST client (issue 3): sign-up, login, a coupon redeemed once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopServerTest {

    @Test
    public void signsUpLogsInAndRedeemsACouponOnce() throws Exception {
        System.setProperty("app.endpoint", ShopServer.start(0));
        ContentProviderModule module = new ContentProviderModule();
        AppApiService api = module.provideAppApiService(module.provideRestAdapter(RuntimeEnvironment.getApplication(),
                module.provideUrlConnectionClient(), null, module.provideRequestInterceptor(), module.provideObjectMapper()));

        LoginResponse signedUp = api.usersignup(credentials("kim@example.com", "hojicha")).getResponse();
        assertEquals("kim@example.com", signedUp.getData().getUsername());
        assertNotNull(signedUp.getSessionToken());

        try {
            api.userLogin(credentials("kim@example.com", "sencha"));
            fail("a wrong password signs in");
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
        String token = api.userLogin(credentials("kim@example.com", "hojicha")).getResponse().getSessionToken();

        RequestObject<Coupon> find = new RequestObject<Coupon>();
        find.setData(new Coupon());
        Coupon coupon = null;
        for (Data<Coupon> result : api.find(token, find).getResult().getResults()) {
            Coupon c = result.getData();
            if (coupon == null && !c.isExpired() && c.getValidFromDate().before(new Date())) {
                coupon = c;
            }
        }
        assertFalse(coupon.isRedeemed());
        RequestObject<Coupon> redeem = new RequestObject<Coupon>();
        redeem.setData(coupon);
        assertTrue(api.update(token, redeem).getResult().getData().isRedeemed());
        try {
            api.update(token, redeem);
            fail("a coupon redeems twice");
        } catch (RetrofitError e) {
            assertEquals(410, e.getResponse().getStatus());
        }
    }

    static LoginRequest credentials(String email, String password) {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(password);
        return request;
    }
}
