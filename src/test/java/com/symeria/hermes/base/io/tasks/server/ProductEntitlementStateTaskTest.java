/*
 * Checks the reader's entitlement in two places: the DecryptKey returned by productState() or
 * subscribe(), and the ProductState kept in BaobabAccountPreferences. The tests cover a reader
 * after checkIn() only, a registered subscription, a stored token replaced by "stale", and a
 * RegisterPlayStoreAction whose purchase token the store rejects.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.ProductState;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.PlayStoreRegisterResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ProductEntitlementStateTaskTest extends HermesServerTest {

    @Test
    public void newReaderIsNotEntitled() throws Exception {
        checkIn();
        // With only checkIn() done, the key and the stored state both say not entitled, with no
        // key source and STATE_UNAUTHORIZED.
        DecryptKey key = productState();
        assertFalse(key.isEntitled());
        ProductState state = BaobabAccountPreferences.get().getProductState(context);
        assertFalse(state.isEntitled());
        assertTrue(state.isKeySourceNone());
        assertEquals(DecryptKey.STATE_UNAUTHORIZED, state.getState());
    }

    @Test
    public void registeredPurchaseEntitlesTheReader() throws Exception {
        checkIn();
        // After subscribe(), the stored state names the subscription as the key source and has a
        // positive day count.
        DecryptKey key = subscribe("sub@example.org");
        assertTrue(key.isEntitled());
        ProductState state = BaobabAccountPreferences.get().getProductState(context);
        assertTrue(state.isEntitled());
        assertTrue(state.isKeySourceSubscription());
        assertTrue(state.getDaysLeft() > 0);
    }

    @Test
    public void staleTokenIsRenewedWithTheStoredPasswordAndTheRequestRetried() throws Exception {
        checkIn();
        subscribe("renew@example.org");
        // With the token overwritten, the request must still come back entitled. The stored token
        // must differ from "stale" afterwards, which shows it was replaced.
        BaobabAccountPreferences.get().setAcountSecurityToken(context, "stale");
        assertTrue(productState().isEntitled());
        assertNotEquals("stale", BaobabAccountPreferences.get().getAccountSecurityToken(context));
    }

    @Test
    public void purchaseTheStoreDidNotConfirmEntitlesNothing() throws Exception {
        checkIn();
        Outcome<PlayStoreRegisterResult> o = new Outcome<>();
        // The purchase JSON carries purchaseToken "forged", so the action fails and the product
        // state stays not entitled.
        run(new RegisterPlayStoreAction(context, "signature",
                "{\"productId\":\"hermes.monthly\",\"purchaseToken\":\"forged\"}", o), o);
        assertTrue(o.failed);
        assertFalse(productState().isEntitled());
    }
}
