/*
 * Dialog button handler on the splash screen that opens the system location settings page.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fenberio.insta99.ui.activities.SplashActivity;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener{


    final SplashActivity activity;

    public LocationSettingsClickListener(SplashActivity splashActivity){
        activity = splashActivity;
    }
    /**
     * buttonID is not checked, so whichever dialog button this is attached to opens the settings.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int buttonID){

        // Button that takes the user to the configuration page

        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

    }
}
