/*
 * Builds each backend address by appending a fixed path to a base URL that is read from string
 * resources on every call. The paths fall in two groups, "api/" and "web/". Some pairs, such as
 * getOrderDetail and getORDER_DETAIL, differ only in that prefix.
 */
package com.fenberio.insta99.util.constants;

import com.fenberio.insta99.ApplicationSingleton;
import com.fenberio.insta99.R;

/**
 * Addresses of the backend's API and web pages. The base is the setting R.string.api_base_url.
 * getCART, getGetAddressList and getGetCategoryList already carry a query, since callers append
 * "&os_id=...".
 */
public class AppAPIConstants {

    /**
     * Read from resources each time, so ApplicationSingleton's instance must already exist and the
     * value follows the current configuration; the base must end with a slash, since paths are
     * joined without one.
     */
    private static String getBaseUrl() {
        return ApplicationSingleton.getInstance().getString(R.string.api_base_url);
    }

    public static String getUserApi() {
        return getBaseUrl() + "api/user/register";
    }

    public static String getProductCategories() {
        return getBaseUrl() + "api/categories";
    }

    public static String getGetStoresByCategory() {
        return getBaseUrl() + "api/stores";
    }

    public static String getGetProductsByCategory() {
        return getBaseUrl() + "api/products";
    }

    public static String getGetSuggestions() {
        return getBaseUrl() + "api/search/suggestions";
    }

    public static String getProductSuggestions() {
        return getBaseUrl() + "api/products/suggest";
    }

    public static String getAddToCart() {
        return getBaseUrl() + "api/cart/add";
    }

    public static String getLOGOUT() {
        return getBaseUrl() + "api/user/logout";
    }

    public static String getSendVerificationCodeApi() {
        return getBaseUrl() + "api/verify/send";
    }

    public static String getVerifyCodeApi() {
        return getBaseUrl() + "api/verify/code";
    }

    public static String getOrderDetail() {
        return getBaseUrl() + "api/order/detail";
    }

    public static String getGetCategoryList() {
        return getBaseUrl() + "web/categories?list=1";
    }

    /**
     * With a base ending in "/v1/" this gives ".../v1/web/cart?view=cart".
     */
    public static String getCART() {
        return getBaseUrl() + "web/cart?view=cart";
    }

    public static String getGetAddressList() {
        return getBaseUrl() + "web/addresses?view=list";
    }

    /**
     * This one has no query, so a caller's first parameter would need "?" rather than "&".
     */
    public static String getLoadProductBySearch() {
        return getBaseUrl() + "web/search";
    }

    public static String getABOUT() {
        return getBaseUrl() + "web/about";
    }

    public static String getFAQ() {
        return getBaseUrl() + "web/faq";
    }

    public static String getTNC() {
        return getBaseUrl() + "web/terms";
    }

    public static String getORDER_HISTORY() {
        return getBaseUrl() + "web/orders";
    }

    public static String getORDER_DETAIL() {
        return getBaseUrl() + "web/order";
    }
}
