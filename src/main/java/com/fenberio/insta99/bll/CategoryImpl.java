/*
 * Loads the category list, keeps it in a lazily created singleton and answers index-based lookups
 * from that cached response. getCategoryList answers from the cache when it is set. Otherwise it
 * starts a GET with request code 112 through NetworkTaskUtility, whose completion reaches
 * parseCategoryResponse, which caches a status-1 response and then calls the stored callBack. Most
 * getters read the subcategory at subCategory when the category has subcategories, and otherwise
 * read the category itself and ignore subCategory. The index lookups read categoryResponse without
 * a null check, so they need a loaded response first.
 */
package com.fenberio.insta99.bll;

import android.content.Context;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CategoryImpl implements Category, AsyncOperationListener {
	
	/**
	 * Created on the first getInstance call and shared by every caller afterwards, so the cached
	 * response outlives any one screen.
	 */
	private static CategoryImpl instance=null;	
	/**
	 * Overwritten by every getCategoryList call, so the response goes only to the most recent
	 * listener.
	 */
	CategoryCallBack callBack;
	private CategoryTypeResponse categoryResponse;
	/**
	 * Set by getCategoryList, getBackgroundImage and getThumbnail; the request, the URL builder
	 * and the toasts all use whichever context was stored last.
	 */
	private Context context;
	
	private CategoryImpl()
	{
	}
	
	
	public static CategoryImpl getInstance()
	{
		if(instance==null)
			instance=new CategoryImpl();
		return instance;
	}

	@Override
	public void getCategoryList(Context mContext, CategoryCallBack listener) {
		
		context = mContext;
		callBack = listener;
		
		// A cached response is handed back at once, without a call to onServerRequestStart.
		if(categoryResponse == null)
		{
			loadCategories();
		}
		else
			callBack.onServerResponseReceived(categoryResponse);
		
	}

	@Override
	public String getID(int index, int subCategory) {
		// With subcategories, subCategory must be a valid subcategory index; without them it is
		// ignored and the category's own id is returned.
		if(isSubCategoryAvailable(index))
			return categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].get_id();
		else
			return categoryResponse.getObject().getCategories()[index].get_id();		
	}

	@Override
	public String getTitle(int index, int subCategory) {
		
		if(isSubCategoryAvailable(index))
			return categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getTitle();
		else
			return categoryResponse.getObject().getCategories()[index].getTitle();
	}

	@Override
	public String getDescription(int index, int subCategory) {
		
		if(isSubCategoryAvailable(index))
			return categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getDesc();
		else
			return categoryResponse.getObject().getCategories()[index].getDesc();
	}

	@Override
	public String getBackgroundImage(Context context, int index,int subCategory) {
		
		this.context = context;
		
		// the image is chosen by the screen density
        String backgoundImage="";
		
		String densityName = DeviceManager.screenDensityCategory(this.context);
		
		if(isSubCategoryAvailable(index))
		{
			// Density names other than mdpi, hdpi and xhdpi, such as xxhdpi, fall through to the
			// xhdpi image.
			if(densityName.equalsIgnoreCase("mdpi"))
				backgoundImage=categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getMdpi();
			else if(densityName.equalsIgnoreCase("hdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getHdpi();
			else if(densityName.equalsIgnoreCase("xhdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getXhdpi();
			else
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getXhdpi();
		}
		else
		{	
			if(densityName.equalsIgnoreCase("mdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getMdpi();
			else if(densityName.equalsIgnoreCase("hdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getHdpi();
			else if(densityName.equalsIgnoreCase("xhdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getXhdpi();
			else
				backgoundImage= categoryResponse.getObject().getCategories()[index].getXhdpi();
		}
		
			return backgoundImage;
	}

	@Override
	public String getThumbnail(Context context, int index, int subCategory) {

		// the image is chosen by the screen density
        String backgoundImage="";
		
		this.context = context;
		
		String densityName = DeviceManager.screenDensityCategory(this.context);
		
		if(isSubCategoryAvailable(index))
		{
			// Makes the same density choice as getBackgroundImage, but reads the intro image
			// fields.
			if(densityName.equalsIgnoreCase("mdpi"))
				backgoundImage=categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getIntro_mdpi();
			else if(densityName.equalsIgnoreCase("hdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getIntro_hdpi();
			else if(densityName.equalsIgnoreCase("xhdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getIntro_xhdpi();
			else
				backgoundImage= categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getIntro_xhdpi();
		}
		else
		{	
			if(densityName.equalsIgnoreCase("mdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getIntro_mdpi();
			else if(densityName.equalsIgnoreCase("hdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getIntro_hdpi();
			else if(densityName.equalsIgnoreCase("xhdpi"))
				backgoundImage= categoryResponse.getObject().getCategories()[index].getIntro_xhdpi();
			else
				backgoundImage= categoryResponse.getObject().getCategories()[index].getIntro_xhdpi();
		}
		
			return backgoundImage;
	}
	
	/**
	 * Replaces the cache directly; later getCategoryList calls answer from it instead of loading.
	 */
	public void setObjCategoryTypeResponse(CategoryTypeResponse response) {
		categoryResponse=response;
	}

	public CategoryTypeResponse getObjCategoryTypeResponse() {
		return categoryResponse;
	}

	@Override
	public CategoryTypeResponse.Categories getCategory(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the category array.
		return categoryResponse.getObject().getCategories()[index];
	}

	@Override
	public CategoryTypeResponse.SubCategories getSubCategory(int index, int subCategory) {
		return categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory];
	}

	@Override
	public CategoryTypeResponse.SubCategories[] getSubCategoryList(int index) {
		return categoryResponse.getObject().getCategories()[index].getSubCategories();
	}

	@Override
	public String getBaseURL(int index, int subCategory) {
				
		// Makes the same subcategory-or-category choice, through getSubCategory and getCategory.
		if(isSubCategoryAvailable(index))
			return getSubCategory(index, subCategory).getBase_url();
		else
			return getCategory(index).getBase_url();
	}

	@Override
	public boolean isSubCategoryAvailable(int index) {
		
		// A null subcategory array and an empty one both count as having no subcategories.
		if(categoryResponse.getObject().getCategories()[index].getSubCategories() == null || categoryResponse.getObject().getCategories()[index].getSubCategories().length == 0)
			return false;
		else 
			return true;
	}

	@Override
	public int getCategoryIndex(String id) {
		// Stays -1 when no category id matches; with duplicate ids the first match wins.
		int index = -1;
		CategoryTypeResponse.Categories[] categories;		
		categories = categoryResponse.getObject().getCategories();
		
		for(int i=0; i < categories.length; i++){
			if(categories[i].get_id().equals(id)){
				index = i;
				break;
			}
		}
		
		return index;
	}

	@Override
	public int getSubCategoryIndex(int index, String id) {
		// Also stays -1 when the category has no subcategories, without reading the id.
		int subCategoryIndex = -1;
		CategoryTypeResponse.SubCategories[] subCategories;
		
		if(isSubCategoryAvailable(index)){
			subCategories = categoryResponse.getObject().getCategories()[index].getSubCategories();
			
			for(int i=0; i < subCategories.length; i++){				
				if(subCategories[i].get_id().equals(id)){
					subCategoryIndex = i;
					break;
				}
				
			}
		}
		
		return subCategoryIndex;
	}

	@Override
	public int totalPagesToBeCreated(int index) {

		// A category with 3 subcategories gives 3 pages, and one with none gives 1 page for the
		// category itself, matching isSubCategoryAvailable.
		if(categoryResponse.getObject().getCategories()[index].getSubCategories() == null || categoryResponse.getObject().getCategories()[index].getSubCategories().length == 0)
			return 1;
		else 
			return categoryResponse.getObject().getCategories()[index].getSubCategories().length;		
	}

	@Override
	public String pageTitle(int index, int subCategory) {
		
		// Unlike getTitle, a subcategory is titled by its name field here, while a category keeps
		// its title.
		if(isSubCategoryAvailable(index))
			return categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getName();
		else
			return categoryResponse.getObject().getCategories()[index].getTitle();
	}

	@Override
	public String getAvailabilityStatus(int index, int subCategory) {
		return "";
	}

	@Override
	public boolean isImageAvailable(int index, int subCategory) {
		return false;
	}

	@Override
	public int getFieldIndex(int index, int subCategory, String id) {
		return 0;
	}

	@Override
	public String getAutoSuggestValue(int index, int subCategory) {
		
		// String.valueOf turns the auto-suggest field into text at either level.
		if(isSubCategoryAvailable(index))
			return String.valueOf(categoryResponse.getObject().getCategories()[index].getSubCategories()[subCategory].getAuto_suggest());
		else
			return String.valueOf(categoryResponse.getObject().getCategories()[index].getAuto_suggest());
	}

	@Override
	public String getCartCount() {
		// Null checks at each level let this run before the list is loaded, answering "0".
		return categoryResponse != null && categoryResponse.getObject() != null && categoryResponse.getObject().getCart() != null 
				? categoryResponse.getObject().getCart().getQuantity() : "0";
	}
	
	public void resetCartCount() {
		// Changes only the cached copy; nothing is sent to the server.
		if(categoryResponse != null && categoryResponse.getObject() != null && categoryResponse.getObject().getCart() != null)
			categoryResponse.getObject().getCart().setQuantity("0");
			
	}
	
	@Override
	public String getUserStatus() {
		// Answers null, not an empty string, when no user data is cached.
		return categoryResponse != null && categoryResponse.getObject() != null && categoryResponse.getObject().getUser() != null 
			? categoryResponse.getObject().getUser().getStatus() : null;
	}
	

	/*************************************************************************************************
	 * Private Methods
	 *************************************************************************************************/
	
	private void loadCategories() 
	{
		
		try {

			// This object is the listener, so start and completion come back to
			// onAsyncOperationStart and onAsyncOperationComplete; the code 112 must match the case
			// there.
			new NetworkTaskUtility(context, buildCategoryUrl(), null, "GET", this, 112).execute();
			

		} catch (UnsupportedEncodingException e) {
			
			// Only an encoding failure while building the URL is caught here; no request is sent,
			// and the listener never hears a response.
			ToastManager.raiseDebugToastLong(context, e.toString());

		}		

		
	}

	/**
	 * Builds the product categories URL with the required URL encoded query parameters.
	 *
	 * @return the built URL
	 */

	private String buildCategoryUrl() throws UnsupportedEncodingException {

		List <NameValuePair> parameterList = new ArrayList <NameValuePair>();


		// based on latitude and longitude
		try {
			// Each location value is added on its own: if reading or encoding it throws, that
			// parameter is left out, a debug toast is shown and the rest are still added.
			parameterList.add(new BasicNameValuePair("lat", URLEncoder.encode(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Latitude"), "UTF-8")));	
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(context, "KeyKey_Location_Latitudenot found");
		}	
		try {
			parameterList.add(new BasicNameValuePair("lon", URLEncoder.encode(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Longitude"), "UTF-8")));			
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(context, "KeyKey_Location_Longitudenot found");
		}			
		// based on address
		try {
			parameterList.add(new BasicNameValuePair("address", URLEncoder.encode(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Location_Address"), "UTF-8")));	
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(context, "KeyKey_Location_Addressnot found");
		}	

		// os_id is not guarded like the location values, so a failure here leaves this method; an
		// UnsupportedEncodingException is caught by loadCategories.
		parameterList.add(new BasicNameValuePair("os_id", URLEncoder.encode(DeviceManager.getAndroidID(context), "UTF-8")));

		// URLEncodedUtils.format joins the pairs as name=value separated by "&", in the order they
		// were added.
		return AppAPIConstants.getProductCategories() + "?" + URLEncodedUtils.format(parameterList, "UTF-8");
	}
	
	private void parseCategoryResponse(String serverResponse)
	{
		// Only a response with status 1 is cached; after any other, the next getCategoryList call
		// loads again.
		CategoryTypeResponse response = null;
		try
		{
			response = new Gson().fromJson(serverResponse, CategoryTypeResponse.class);
			// Gson returns null for empty input, which gets the generic server error.
			if(response!=null)
			{
				if (response.getStatus() == 1) 
				{
					setObjCategoryTypeResponse(response);
				} 
				else
				{
					ToastManager.raiseToastSmall(context,
							response.getMessage());
				}
			}		
			else
			{
				ToastManager.raiseToastSmall(context, context.getString(R.string.error_server_not_responding));
			}
		}
		catch (Exception e){
			// Malformed JSON lands here with response still null.
			ToastManager.raiseToastSmall(
					context,
					context.getString(R.string.error_server_not_responding));

		}finally
		{
			// The listener is always called with this response, even with null after a parse failure.
			callBack.onServerResponseReceived(response);
		}
	}
	
	
	/***
	 ************************************************************************************************
	 * callbacks
	 ************************************************************************************************/

	@Override
	public void onAsyncOperationStart() {
		// Forwards to the listener stored by the latest getCategoryList call.
		callBack.onServerRequestStart();
		
	}

	@Override
	public void onAsyncOperationComplete(int requestCode, String response) {
		switch(requestCode)
		{
		// Codes other than 112 are ignored.
		case 112:
			parseCategoryResponse(response);
			break;
		}		
	}
	

}
