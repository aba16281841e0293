/*
 * Shows one order page in a WebView. On view creation the fragment reads the category and
 * subcategory positions, store id and display flag from its arguments and binds its views.
 * loadContent then loads either the category-list URL, with the device id appended, or the
 * subcategory's base URL; with no network it shows a retry view instead. Every load broadcasts the
 * cart action intent and starts a keyboard-state check. A search term arriving with request code
 * 301 is turned into a search URL and loaded. createChooser stores cart fields and opens a
 * camera-or-gallery chooser with request 302, and the picked image's file path goes to an
 * AddToCartTask. Once either of these paths runs, isSkipReload stops onResume from reloading.
 */
package com.fenberio.insta99.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.callbacks.KeyBoardStateListener;
import com.fenberio.insta99.util.callbacks.SelectImageResponseListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddToCartTask;
import unnamed.OrderProductClickListener;
import unnamed.OrderProductWebViewClient;

/**
 * The select-image callbacks are left empty. The public cart fields keep the values given to
 * createChooser after it returns, and they stay reachable through the fragment that processImage
 * hands to AddToCartTask.
 */
public class OrderProductFragmentWeb extends BaseFragment implements SelectImageResponseListener {

    RelativeLayout rootLayout;
    int categoryPosition, subcategoryPosition, fragmentIndex;
    String storeId = "";
    private View rootView;
    private ImageView backgroundImageView;
    private WebView webView;
    private View loadingView;
    private View noNetworkView;
    private TextView retryTextView;
    /**
     * This is the file the camera is asked to write to. onActivityResult falls back to it when the
     * result carries no data URI, since a capture written to EXTRA_OUTPUT returns none.
     */
    private Uri cameraImageUri = null;
    /**
     * Because it is static, one counter serves every instance. nextHistoryIndex raises it and
     * manageBackPress lowers it, so it does not follow any single WebView's own history list.
     */
    private static int historyIndex = 0;
    /**
     * It starts false, so onResume reloads the page. searchResult and createChooser set it true,
     * and nothing here sets it back, so after either one the page is not reloaded on resume.
     */
    private boolean isSkipReload = false;
    public String cartOsId,cartProductId,cartProductName,cartQuantity,cartStoreId;
    public Bitmap bitmap;
    public boolean isSelectImageDialogGenerated = false;
    Intent cartIntent;
    /**
     * Comes from the DISPLAY_CATEGORY argument. In loadContent, true loads the category-list URL
     * and false loads the subcategory base URL.
     */
    public boolean isCategoryToDisplay = false;
    /**
     * Set in onAttach to the host activity. Network checks, preference reads, the JavaScript
     * bridge and toasts all use it, so they need the fragment attached first.
     */
    private Context context;

    // Static accessors for this fragment's state
    public static View getLoadingView(OrderProductFragmentWeb fragment) {
        return fragment.loadingView;
    }

    public static Context getHostContext(OrderProductFragmentWeb fragment) {
        return fragment.context;
    }

    public static void reloadContent(OrderProductFragmentWeb fragment) {
        fragment.loadContent();
    }

    /**
     * Forwards to injectFileUri, which calls setFileUri in the loaded page with the given text.
     */
    public static void pushFileUri(OrderProductFragmentWeb fragment, String image) {
        fragment.injectFileUri(image);
    }

    /**
     * Uses pre-increment, so the first call returns 1 and leaves the shared counter at 1, ready
     * for manageBackPress to walk back.
     */
    public static int nextHistoryIndex() {
        return ++historyIndex;
    }

    /*
     * Creates new instance of the fragment
     */
    public static OrderProductFragmentWeb newInstance(int categoryPosition, int subcategoryPosition, String storeId, int fragmentIndex, boolean displayCategory) {

        // The values go into the arguments bundle rather than fields, so they survive the system
        // recreating the fragment. readArguments reads them back under the same keys.
        OrderProductFragmentWeb fragment = new OrderProductFragmentWeb();
        // Store the values in the bundle intent
        Bundle bundle = new Bundle();
        bundle.putInt("selected_category_position", categoryPosition);
        bundle.putInt("selected_subcategory_position", subcategoryPosition);
        bundle.putString("selected_store_id", storeId);
        bundle.putInt("selected_fragment_index", fragmentIndex);
        bundle.putBoolean("DISPLAY_CATEGORY", displayCategory);

        // Set the bundle to fragment
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Fragment life cycle onAttach
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking the screen view
        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_ORDER_PRODUCT, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters. readArguments must come before bindViews, which uses the positions
        // for the background image. bindViews must come before loadContent, which uses
        // loadingView, noNetworkView, retryTextView and cartIntent.
        rootView = inflater.inflate(R.layout.fragment_order_product_web, container, false);

        // Read the arguments
        readArguments();

        // Bind the views with their inflated controls
        bindViews();

        // Load the url
        loadContent();

        setHasOptionsMenu(true);
        return rootView;
    }

    /*
     * Reads the arguments
     */
    private void readArguments() {

        // getArguments() must be non-null, so the fragment has to be built through newInstance.
        // Missing keys give 0, null or false.
        categoryPosition = getArguments().getInt("selected_category_position");
        subcategoryPosition = getArguments().getInt("selected_subcategory_position");
        storeId = getArguments().getString("selected_store_id");
        fragmentIndex = getArguments().getInt("selected_fragment_index");
        isCategoryToDisplay = getArguments().getBoolean("DISPLAY_CATEGORY");

    }

    /*
     * Bind the views with their layout controls
     */
    private void bindViews() {

        // rootLayout later serves as the anchor view for the keyboard-state check in loadContent.
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_holder);

        // Loader
        loadingView = rootView.findViewById(R.id.pb_loader);

        // Retry view
        retryTextView = (TextView) rootView.findViewById(R.id.tv_retry);
        noNetworkView = rootView.findViewById(R.id.include_retry);

        // Background image
        backgroundImageView = (ImageView) rootView.findViewById(R.id.iv_background);

        // After the WebView is bound, the background image for the current positions is resized to
        // the full screen. One drawable shows while it loads and another if it fails. The cart
        // intent is built once here and carries only the cart action string.
        webView = (WebView) rootView.findViewById(R.id.rwv_web_view);

        // Setting the background image
        Picasso.with(context).load(CategoryImpl.getInstance().getBackgroundImage(context, categoryPosition, subcategoryPosition))
                .resize(DeviceManager.getScreenWidth(getActivity()), DeviceManager.getScreenHeight(getActivity()))
                .placeholder(context.getResources().getDrawable(R.drawable.order_products_background_replacement))
                .error(context.getResources().getDrawable(R.drawable.order_products_background)).into(backgroundImageView);

        // Cart update broadcast
        cartIntent = new Intent();

        // Action to identify cart action
        cartIntent.setAction("com.fenberio.insta99.new.cart");
    }

    /*
     * Gets the url and loads the content, if fails display the failed screen
     */
    private void loadContent() {

        // Check if a network is available
        if (DeviceManager.isNetworkAvailable(context)) {

            // The category-list URL is built even when the base URL is the one loaded. os_id is
            // joined with '&', which expects getGetCategoryList to return a URL that already has a
            // query part; for example "...?x=1" becomes "...?x=1&os_id=<android id>".
            String urlAllCategories = AppAPIConstants.getGetCategoryList();

            // Device id
            urlAllCategories += "&os_id=" + DeviceManager.getAndroidID(context);

            // The base URL is looked up by the same category and subcategory positions that chose
            // the background image.
            String url = CategoryImpl.getInstance().getBaseURL(categoryPosition, subcategoryPosition);

            // Check whether the category list is to be displayed
            if (isCategoryToDisplay) {

                // Load the URL with loader
                loadPage(urlAllCategories);
            } else {

                // Load the URL with loader
                loadPage(url);
            }


        } else {

            // Render network error page
            noNetworkView.setVisibility(View.VISIBLE);

            // Retry on click
            retryTextView.setOnClickListener(new OrderProductClickListener(this));
        }

        // Send update cart intent
        getActivity().sendBroadcast(cartIntent);

        // Like the broadcast just before it, this runs on every call, online or offline. The host
        // activity is cast to KeyBoardStateListener, so an activity that does not implement it
        // throws ClassCastException here.
        AppFlowManager.checkKeyBoardState(getActivity(), (KeyBoardStateListener) getActivity(), rootLayout);
    }

    /*
     * Action Items
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void networkState() {
    }
    @Override
    public void selectImageDialogResponse(boolean isCameraSelected) {
    }
    @Override
    public void onSelectImageDialogCancel(boolean isCameraSelected) {
    }

    private void loadPage(String url) {

        loadingView.setVisibility(View.VISIBLE);

        noNetworkView.setVisibility(View.GONE);

        if (!url.contains("http")) {
            url = "http://" + url;
        }

        // A new bridge object built on the host context is exposed to page scripts under the name
        // "Android" on every load.
        InstaJavaScriptInterface ijsi = new InstaJavaScriptInterface(context);
        webView.addJavascriptInterface(ijsi, "Android");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportMultipleWindows(true);

        // The two file-URL access settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(url);

        webView.setWebViewClient(new OrderProductWebViewClient(this));

    }

    /**
     * Reloads whatever page the WebView is showing, including right after the first load, because
     * onResume follows onCreateView. This stops only once isSkipReload is true.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reloading page on resume
        if (!isSkipReload)
            webView.reload();
    }

    /**
     * Returns true when it handled the back press. For example, with historyIndex at 3 it loads
     * the original URL of entry 2 of this WebView's copied history and lowers the index to 2. With
     * the index at 0 or a null item it returns false, leaving the back press to the caller.
     */
    public boolean manageBackPress() {
        if (webView != null) {

            WebBackForwardList history = webView.copyBackForwardList();

            if (historyIndex > 0) {

                WebHistoryItem item = history.getItemAtIndex(historyIndex - 1);

                if (item != null) {
                    webView.loadUrl(item.getOriginalUrl());
                    historyIndex--;

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Search list response
     *
     * @param message the search keyword
     */
    public void searchResult(String message) {

        // Skip reload
        isSkipReload = true;

        // Builds base?os_id=..&lat=..&lon=..&keyword=..&type=1, with each value form-encoded as
        // UTF-8; for example the keyword "red shoes" becomes keyword=red+shoes.
        String baseUrl = AppAPIConstants.getLoadProductBySearch();

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(context)));

        // If reading latitude or longitude throws, that parameter is left out and a debug toast is
        // shown, but the search still loads.
        try {
            params.add(new BasicNameValuePair("lat", SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude")));
        } catch (Exception e) {
            ToastManager.raiseDebugToastLong(context, "KeyKey_Location_Latitudenot found");
        }

        try {
            params.add(new BasicNameValuePair("lon", SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Longitude")));
        } catch (Exception e) {
            ToastManager.raiseDebugToastLong(context, "KeyKey_Location_Longitudenot found");
        }

        params.add(new BasicNameValuePair("keyword", message));

        params.add(new BasicNameValuePair("type", "1"));

        String paramString = URLEncodedUtils.format(params, "UTF-8");

        baseUrl = baseUrl + "?" + paramString;

        // Load the page
        loadPage(baseUrl);
    }

    /**
     * Stores the cart fields for the later image step. It then builds a timestamped JPEG path
     * under the public Pictures folder in a subfolder named after the app, for the camera to write
     * to. Finally it starts a chooser of gallery content, with the camera capture added as an
     * extra option.
     */
    public void createChooser(String osId,String productId,String productName,String quantity,String productStoreId) {

        // Skip reload
        isSkipReload = true;

        cartOsId =  osId;
        cartProductId = productId;
        cartProductName = productName;
        cartQuantity = quantity;
        cartStoreId = productStoreId;

        try
        {
            File cameraFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            if (!cameraFolder.exists()) {
                cameraFolder.mkdirs();
            }

            String fileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File cameraImageFile = new File(cameraFolder + File.separator + fileName);
            cameraImageUri = Uri.fromFile(cameraImageFile);

            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            // Create camera captured image file path and name
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

            // Filesystem.
            final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

            // Started from the activity, so request 302 is delivered to the activity's
            // onActivityResult. It reaches this fragment only when forwarded, as the holder
            // fragment does for the visible page.
            getActivity().startActivityForResult(chooserIntent, 302);
        }
        catch (Exception e)
        {
            // Any failure in building the folder, file or intents ends in a toast showing the
            // exception text.
            ToastManager.raiseToastSmall(getActivity(), e.toString());
        }
    }

    /**
     * Any result other than OK, for either request, shows the cancelled toast. 301 expects the
     * search term in the SELECTED_ITEM extra. For 302, a result with no data URI means a camera
     * capture, so the stored cameraImageUri path is used directly. A gallery content URI is first
     * turned into a file path through toRealUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 301:
                    searchResult(data.getStringExtra("SELECTED_ITEM"));
                    break;
                case 302:
                    try {
                        Uri selectedImageUri;
                        if(data==null || data.getData()==null) {
                             selectedImageUri = cameraImageUri;
                        }
                        else
                            selectedImageUri = data.getData();

                        String filemanagerstring ;
                        if(data==null || data.getData()==null) {
                            filemanagerstring = selectedImageUri.getPath();
                        }
                        else {
                            filemanagerstring = toRealUri(selectedImageUri).getPath();
                        }

                        // Any exception thrown while resolving the path shows the gallery error
                        // toast, and the image is not processed.
                        processImage(filemanagerstring);

                    } catch (Exception e) {
                        ToastManager.raiseToastSmall(context,getString(R.string.error_while_retrieving_image_from_gallery));
                    }
                    break;
            }
        } else {
            ToastManager.raiseToastSmall(context,getString(R.string.add_scan_activity_result_cancelled));
        }

    }

    /**
     * Returns the real uri from a content uri.
     *
     * @param contentUri is the content uri.
     * @return real uri.
     */
    private Uri toRealUri(Uri contentUri)
    {
        return getRealPathFromURI(getActivity(), contentUri);
    }

    /**
     * For a document URI with an id such as "image:42", it looks up _ID 42 in the external
     * MediaStore images and reads the DATA column. An id that does not split into exactly two
     * parts, or a lookup with no row, gives an empty path wrapped as a file URI. Other URIs go to
     * getRealPathFromURI_API11to18. The lint suppression covers DocumentsContract, which needs API
     * 19.
     */
    @SuppressLint("NewApi")
    public  Uri getRealPathFromURI(Context context, Uri contentUri) {

        String result, wholeID;
        Cursor cursor;
        Uri fileUri;

        if (DocumentsContract.isDocumentUri(context, contentUri)) {

            wholeID = DocumentsContract.getDocumentId(contentUri);

            // Split at colon, use second item in the array
            String[] idParts = wholeID.split(":");

            if (idParts.length == 2) {
                String id = idParts[1];

                String[] column = {MediaStore.Images.Media.DATA};

                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";

                cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);

                int columnIndex = cursor.getColumnIndex(column[0]);

                if (cursor.moveToFirst()) {
                    result = cursor.getString(columnIndex);
                } else {
                    result = "";
                }
                cursor.close();
            } else {
                result = "";
            }

            fileUri = Uri.fromFile(new File(result));

        } else {
            fileUri = getRealPathFromURI_API11to18(context, contentUri);
        }

        return fileUri;
    }
    /**
     * Queries the given URI for the DATA column through CursorLoader.loadInBackground, which runs
     * on the calling thread, and reads the first row. If the cursor is null, result stays null,
     * the File constructor throws, and onActivityResult shows the gallery error toast.
     */
    @SuppressLint("NewApi")
    public  Uri getRealPathFromURI_API11to18(Context context, Uri contentUri) {

        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        if(cursor != null){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return Uri.fromFile(new File(result));
    }
    /**
     * This method sets the file uri to web view.
     * @param image is the image path.
     */
    private void injectFileUri(String image) {
        final StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("setFileUri(");
        stringBuffer.append(image);
        stringBuffer.append(")");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(stringBuffer.toString(), null);
        } else {
            webView.loadUrl("javascript:" + stringBuffer.toString());
        }
    }

    /**
     * Processes the selected image.
     *
     * @param getselecteduri is the selected image path.
     */
    private void processImage(final String getselecteduri) {

        final AddToCartTask addToCartTask = new AddToCartTask(this,getselecteduri);

        addToCartTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
