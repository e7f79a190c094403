/*
 * Bridges native store code to a Provider class chosen at runtime. The constructor reads optional
 * JSON config from the package's STORE_CONFIG meta-data and builds the provider reflectively with
 * m_ProviderContext. That context gives the provider the native context, the config, localized
 * strings, and a path for request state changes back to native code. All public methods forward to
 * the provider, and Close releases it.
 */
package com.g5e;

import androidx.core.util.Consumer;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class KDNativeStore {
    protected KDNativeContext m_NativeContext;
    protected long m_NativeHandle;

    /**
     * Null after Close, so any later forwarding call throws NullPointerException.
     */
    protected Provider m_Provider;
    protected JSONObject m_Config;
    /**
     * Reads m_Config at call time, so the provider sees the parsed config, or null if none was
     * found or it failed to parse.
     */
    protected final Context m_ProviderContext = new Context() {
        @Override
        public KDNativeContext getNative() {
            return KDNativeStore.this.m_NativeContext;
        }

        @Override
        public JSONObject getConfig() {
            return m_Config;
        }

        @Override
        public String getString(String key) {
            return KDUtils.getLocalized(key);
        }

        @Override
        public void onRequestStateChanged(Request request) {
            OnRequestStateChanged(request);
        }
    };

    KDNativeStore(KDNativeContext context, long handle, Class<?> klass)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        m_NativeContext = context;
        m_NativeHandle = handle;

        System.out.println("[KDStoreImpl] creating provider: " + klass);

        String configJson = KDUtils.getMetaData(m_NativeContext.getActivity(),
                m_NativeContext.getActivity().getPackageName() + ".STORE_CONFIG");
        // The meta-data value itself is parsed as JSON; a missing key leaves m_Config null.
        if (configJson != null) {
            try {
                m_Config = new JSONObject(configJson);
                System.out.println("[KDStoreImpl] found config: " + m_Config);
            } catch (JSONException e) {
                // Ignore any parsing errors.
            }
        }

        // The provider needs a public constructor taking Context; reflection failures leave this
        // constructor through its declared exceptions.
        m_Provider = (Provider) klass.getConstructor(Context.class).newInstance(m_ProviderContext);
    }

    public void AskReview() {
        m_Provider.AskReview();
    }

    public Request BeginPurchase(Product product) {
        return m_Provider.BeginPurchase(product);
    }

    public void Close() {
        m_Provider.Close();
        // Clearing the handle after the provider is closed marks this store as released.
        m_Provider = null;
        m_NativeHandle = 0;
    }

    public void FinishPurchaseAsync(Request request, boolean consume, long callback) {
        // The provider must pass a non-null Integer, because the result is unboxed before the
        // native callback receives it with the caller's handle.
        m_Provider.FinishPurchaseAsync(request, consume, result -> OnFinishCallback(callback, result));
    }

    public String GetAppLink() {
        return m_Provider.GetAppLink();
    }

    public Product GetProduct(String id) {
        return m_Provider.GetProduct(id);
    }

    /**
     * Get the human-readable store name.
     */
    public String GetTitle() {
        return m_Provider.GetTitle();
    }

    public Request RestorePurchases() {
        return m_Provider.RestorePurchases();
    }

    //
    // CALLBACKS TO NATIVE CODE.
    //

    native void OnFinishCallback(long callback, int status);

    /**
     * Receives the provider's state changes forwarded through
     * m_ProviderContext.onRequestStateChanged.
     */
    native void OnRequestStateChanged(Request request);

    ///////////////////////////////////////////////////////////////////////////////
    // INTERFACE
    ///////////////////////////////////////////////////////////////////////////////

    public interface Context {
        /**
         * The provider reaches all shared services through these methods, with no direct link to
         * the store.
         */
        KDNativeContext getNative();

        JSONObject getConfig();
        String getString(String key);

        void onRequestStateChanged(Request request);
    }

    public interface Provider {
        void AskReview();

        Request BeginPurchase(Product product);

        void Close();

        /**
         * The callback receives the finish status that FinishPurchaseAsync passes on to
         * OnFinishCallback.
         */
        void FinishPurchaseAsync(Request request, boolean consume, Consumer<Integer> callback);

        String GetAppLink();

        Product GetProduct(String id);

        String GetTitle();

        Request RestorePurchases();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // PRODUCT IMAPLEMENTATION
    ///////////////////////////////////////////////////////////////////////////////

    public static abstract class Product {
        long m_NativeHandle;

        /**
         * Defaults return null or 0, so subclasses override only what their store supplies.
         */
        public String GetCurrencyCode() {
            return null;
        }

        public String GetID() {
            return null;
        }

        public String GetIconURL() {
            return null;
        }

        public String GetLocalizedDescription() {
            return null;
        }

        public String GetLocalizedPrice() {
            return null;
        }

        public String GetLocalizedTitle() {
            return null;
        }

        public int GetRewardAmount() {
            return 0;
        }

        public Object GetNativeObject() {
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // REQUEST IMPLEMENTATION
    ///////////////////////////////////////////////////////////////////////////////

    public static abstract class Request {
        /**
         * State codes from GetState: -1 while a purchase is pending, and 0 to 3 for the final
         * outcomes.
         */
        public static final int KD_STORE_PURCHASING = -1;
        public static final int KD_STORE_PURCHASED = 0;
        public static final int KD_STORE_FAILED = 1;
        public static final int KD_STORE_RESTORED = 2;
        public static final int KD_STORE_CANCELED = 3;

        long m_NativeHandle;

        public String GetLocalizedError() {
            return null;
        }

        public int GetQuantity() {
            return 1;
        }

        public String GetOrderID() throws JSONException {
            return null;
        }

        public String GetProductID() {
            return null;
        }

        /**
         * Get the purchase receipt.
         */
        public String GetReceipt() {
            return null;
        }

        public int GetState() {
            // Subclasses that do not override this report a purchase still in progress.
            return KD_STORE_PURCHASING;
        }

        public Object GetNativeObject() {
            return null;
        }
    }
}
