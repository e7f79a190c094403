/*
 * Stand-in for the billing service, which is not rebuilt here. It implements KDNativeStore.Provider
 * and always answers unpaid: a purchase ends failed, a restore finds nothing bought, and finishing
 * reports failure. Each request's state change goes back through the store's Context.
 */
package com.g5e.store;

import androidx.core.util.Consumer;

import com.g5e.KDNativeStore;

public class UnpaidStore implements KDNativeStore.Provider {
    private final KDNativeStore.Context context;

    public UnpaidStore(KDNativeStore.Context context) {
        this.context = context;
    }

    static final class Unpaid extends KDNativeStore.Request {
        private final String productId;
        private int state = KD_STORE_PURCHASING;

        Unpaid(String productId) {
            this.productId = productId;
        }

        @Override public String GetProductID() { return productId; }

        @Override public int GetState() { return state; }

        @Override public String GetLocalizedError() { return "Not paid"; }
    }

    private KDNativeStore.Request answer(String productId) {
        Unpaid request = new Unpaid(productId);
        request.state = KDNativeStore.Request.KD_STORE_FAILED;
        context.onRequestStateChanged(request);
        return request;
    }

    @Override public void AskReview() {}

    @Override public KDNativeStore.Request BeginPurchase(KDNativeStore.Product product) {
        return answer(product.GetID());
    }

    @Override public void Close() {}

    @Override public void FinishPurchaseAsync(KDNativeStore.Request request, boolean consume, Consumer<Integer> callback) {
        callback.accept(KDNativeStore.Request.KD_STORE_FAILED);
    }

    /**
     * The config's "app_link", when the manifest gives one.
     */
    @Override public String GetAppLink() {
        return context.getConfig() == null ? null : context.getConfig().optString("app_link", null);
    }

    @Override public KDNativeStore.Product GetProduct(final String id) {
        return new KDNativeStore.Product() {
            @Override public String GetID() { return id; }
        };
    }

    @Override public String GetTitle() {
        return "Unpaid store";
    }

    @Override public KDNativeStore.Request RestorePurchases() {
        return answer(null);
    }
}
