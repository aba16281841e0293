/*
 * Shows product suggestions for a search keyword, which the user either types or speaks. The
 * static helpers let listener objects built with this activity set the private keyword, start a
 * fetch or start voice input. The keyword must be set before a fetch, because the request URL
 * reads it only when the request is built. The reply comes back through onAsyncOperationComplete
 * under id 101, is parsed with Gson and replaces the shared products list shown by the adapter.
 * Spoken text is written into the search box, so it takes the same path as typed text.
 */
package com.fenberio.insta99.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.AutoCompleteSearchResultAdapter;
import com.fenberio.insta99.bll.model.SearchSuggestionsResponse;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.SearchTextWatcher;
import unnamed.SearchItemClickListener;
import unnamed.SearchItemButtonClickListener;

public class SearchItemActivity extends ActionBarActivity implements
        AsyncOperationListener {
    private ListView resultsList;
    private EditText searchInput;
    private ImageView voiceSearchButton;
    private Toolbar toolbar;
    /**
     * Read only by buildSuggestionUrl, and it stays null until setKeyword is first called.
     */
    private String keyword;
    private ProgressBar progressBar;
    private int pageIndex = 1;
    /**
     * One list instance is kept for the activity's lifetime and is refilled in place on each
     * successful response.
     */
    ArrayList<SearchSuggestionsResponse.Products> products = new ArrayList<SearchSuggestionsResponse.Products>();

    /**
     * Returns the same keyword it stores, so a caller can set it and use it in one expression.
     */
    public static String setKeyword(SearchItemActivity activity, String keyword) {
        activity.keyword = keyword;
        return keyword;
    }

    /**
     * Fetches with whatever keyword was stored last, so calling it before setKeyword sends a null
     * keyword.
     */
    public static void loadSuggestions(SearchItemActivity activity) {
        activity.fetchSuggestions();
    }

    public static void launchVoiceSearch(SearchItemActivity activity) {
        activity.startVoiceSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_item);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        resultsList = (ListView) findViewById(R.id.search_items_lv);
        searchInput = (EditText) findViewById(R.id.search_input);
        voiceSearchButton = (ImageView) findViewById(R.id.voice_search_button);
        // handleSuggestionsResponse casts getAdapter() back to this type, so a different adapter
        // class here would make every response end in the no-data toast.
        resultsList.setAdapter(new AutoCompleteSearchResultAdapter(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        resultsList.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // The toolbar must be installed first, because the getSupportActionBar() calls below act
        // on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_search_items_activity));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_recent_floatingcart);
        getSupportActionBar().setElevation(10.0F);
        voiceSearchButton.setOnClickListener(new SearchItemButtonClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The activity is passed both as the context and as the listener, so the progress bar and the
     * response handling run through the callbacks below.
     */
    private void fetchSuggestions() {
        try {
            // 101 identifies the suggestions request in onAsyncOperationComplete
            new NetworkTaskUtility(this,
                    buildSuggestionUrl(),
                    null,
                    "GET",
                    this,
                    101).execute();
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and only a debug toast appears.
            ToastManager.raiseDebugToastLong(this, e.toString());
        }
    }

    /**
     * Builds a GET query such as "?os_id=...&lat=...&lon=...&keyword=red+apple&type=1", in which
     * URLEncodedUtils turns spaces into '+'.
     */
    private String buildSuggestionUrl() throws UnsupportedEncodingException {
        String url = AppAPIConstants.getGetSuggestions();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
        // Latitude and longitude each have their own try, so a failed read drops only that one
        // parameter while the rest are still sent.
        try{
        params.add(new BasicNameValuePair("lat", SharedPrefsManager.getStringPref(SearchItemActivity.this,
                "Shared_Pref_Login",
                "Key_Location_Latitude")));}
        catch (Exception e){
        ToastManager.raiseDebugToastLong(this,"KeyKey_Location_Latitudenot found");
        }try{
        params.add(new BasicNameValuePair("lon", SharedPrefsManager.getStringPref(SearchItemActivity.this,
                "Shared_Pref_Login",
                "Key_Location_Longitude")));
        }
        catch (Exception e){
            ToastManager.raiseDebugToastLong(this,"KeyKey_Location_Longitudenot found");
        }
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("type", "1"));
        url = url + "?" + URLEncodedUtils.format(params, "UTF-8");

        return url;
    }

    /**
     * A status of "1" means success, and any exception while parsing or reading fields ends in the
     * no-data toast.
     */
    private void handleSuggestionsResponse(String response) {
        try {
            Gson gson = new Gson();
            SearchSuggestionsResponse searchSuggestionsResponse = gson.fromJson(response, SearchSuggestionsResponse.class);
            if (searchSuggestionsResponse != null && searchSuggestionsResponse.getStatus().equals("1")) {
                // Each successful reply replaces the results rather than adding to them, so only
                // the latest keyword's matches are shown.
                products.clear();
                products.addAll(searchSuggestionsResponse.getObject().getProducts());
                ((AutoCompleteSearchResultAdapter) resultsList.getAdapter()).updateAdapter(products);
            } else {
                ToastManager.raiseToastSmall(this, searchSuggestionsResponse.getMessage());
            }
        } catch (Exception e) {
            ToastManager.raiseToastSmall(this, getString(R.string.error_no_data_found_message));
        }
    }

    @Override
    public void onAsyncOperationStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAsyncOperationComplete(int operationId, String response) {
        progressBar.setVisibility(View.GONE);
        // An empty response is reported as a network error before the JSON check, and only valid
        // JSON reaches the dispatch by operation id.
        if (!Util.hasValue(response)) {
            ToastManager
                    .raiseToastSmall(this,
                            getString(R.string.error_no_network_message));
            return;
        } else if (!Util.isValidJSON(response)) {
            ToastManager.raiseToastSmall(this,
                    getString(R.string.error_invalid_json_message));
            return;
        } else {
            switch (operationId) {
                case 101:
                    handleSuggestionsResponse(response);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            toReturn = true;
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    /**
     * Requests free-form speech in the device's default locale; on devices with no speech
     * recognizer, the ActivityNotFoundException becomes a toast.
     */
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak));
        try {
            // 303 is the request code of the voice search result
            startActivityForResult(intent, 303);
        } catch (ActivityNotFoundException e) {
            ToastManager.raiseToastSmall(this, getString(R.string.voice_feature_not_supported));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 303:
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first candidate in the recognizer's list. Because setText fires
                    // the text watcher, the spoken words trigger a suggestion fetch just as typing
                    // does.
                    searchInput.setText(result.get(0));
                    break;
                default:
                    break;
            }
        }
    }
}
