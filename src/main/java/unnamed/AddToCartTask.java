/*
 * Sends one cart item to the add-to-cart endpoint off the main thread and reports the outcome on
 * the fragment. onPreExecute shows the fragment's loading view. doInBackground builds a multipart
 * request from the fragment's cart fields and the image at the given path, re-encoded as JPEG.
 * onPostExecute hides the loading view, then either shows a toast or passes the JSON reply to the
 * fragment. The upload also overwrites the fragment's bitmap field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.view.View;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class AddToCartTask extends AsyncTask<Void, Void, String>
{
    final OrderProductFragmentWeb fragment;
    /**
     * Used twice: sent as a text part, and read from disk to produce the uploaded image bytes.
     */
    final String                  imagePath;

    public AddToCartTask(OrderProductFragmentWeb orderProductFragmentWeb, String path)
    {
        this.fragment = orderProductFragmentWeb;
        this.imagePath = path;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before the background work starts, so the loading view stays
        // visible for the whole request.
        OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // Runs on a worker thread; the returned string is handed to onPostExecute on the UI
        // thread.
        return postAddToCart(params);
    }


    @Override
    protected void onPostExecute(String result)
    {
        handleResponse(result);

    }

    /**
     * Returns one of three things: the response body, null when there is no network, or the empty
     * string when any step throws, because the catch leaves the initial value in place.
     */
    protected String postAddToCart(Void... params)
    {
        // The empty string stays the result when an exception skips the assignments below.
        String result = "";
        AndroidHttpClient client = null;
        try
        {

            String url = AppAPIConstants.getAddToCart();
            client = AndroidHttpClient.newInstance("Android");
            HttpPost postRequest = new HttpPost(url);

            MultipartEntity reqEntity = new MultipartEntity();
            // Each cart field is read from the fragment when the task runs, not when it is
            // constructed.
            reqEntity.addPart("os_id", new StringBody(fragment.cartOsId));
            reqEntity.addPart("productId", new StringBody(fragment.cartProductId));
            reqEntity.addPart("name", new StringBody(fragment.cartProductName));
            reqEntity.addPart("quantity", new StringBody(fragment.cartQuantity));
            reqEntity.addPart("storeId", new StringBody(fragment.cartStoreId));
            reqEntity.addPart("image_local_path", new StringBody(this.imagePath));


            File file = new File(this.imagePath);

            fragment.bitmap = null;
            // decodeFile returns null when the file cannot be decoded; compress then throws, the
            // catch runs and the task ends with an empty result.
            fragment.bitmap = BitmapFactory.decodeFile(imagePath);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 80 whatever the source format, so the uploaded bytes
            // differ from the file on disk, while the part keeps the file's own name.
            fragment.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] data = bos.toByteArray();


            reqEntity.addPart("product_image", new ByteArrayBody(data, file.getName()));


            // Connectivity is checked only after the image work; when offline, nothing is sent and
            // the result is null.
            if (DeviceManager.isNetworkAvailable(fragment.getActivity()))
            {

                postRequest.setEntity(reqEntity);
                HttpResponse response = client.execute(postRequest);


                // The body is read as a string whatever the HTTP status, so bodies returned with
                // an error status also reach handleResponse.
                result = EntityUtils.toString(response.getEntity());


            }
            else
            {
                result = null;
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The client's connections are released on every path.
            if (client != null)
                client.close();
        }
        return result;


    }

    /**
     * Picks one of three outcomes: null gives the network toast, valid JSON gives a debug toast
     * and goes to pushFileUri, and anything else, including the empty string from a failed upload,
     * gives the failure toast.
     */
    protected void handleResponse(String response)
    {
        OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.INVISIBLE);

        // Only null (offline) means no network; an empty result from a failed step falls through
        // to the failure message below.
        if (response == null)
        {
            ToastManager.raiseToastSmall(fragment.getActivity(),fragment.getString(R.string.toast_msg_network_disconnected));

            OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.INVISIBLE);

        }
        else
        {
            if (Util.isValidJSON(response))
            {

                OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.INVISIBLE);

                ToastManager.raiseDebugToastSmall(fragment.getActivity(), response);


                try
                {
                    // If the fragment throws while handling the reply, the user sees the same
                    // failure message as for a non-JSON reply.
                    OrderProductFragmentWeb.pushFileUri(fragment, response);
                }
                catch (Exception e)
                {

                    ToastManager.raiseToastSmall(fragment.getActivity(),fragment.getString(R.string.product_details_add_to_cart_failure_msg));
                }

            }
            else
            {
                OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.INVISIBLE);

                // A body that is not JSON, such as an error page, is not the cart's reply.
                ToastManager.raiseToastSmall(fragment.getActivity(),fragment.getString(R.string.product_details_add_to_cart_failure_msg));
            }
        }

    }
}
