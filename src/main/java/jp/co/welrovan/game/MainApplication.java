/*
 * Runs once per process, before any Activity, to start session tracking in IgawCommon and
 * configure the Adjust SDK from string resources.
 */
package jp.co.welrovan.game;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.igaworks.IgawCommon;

import jp.co.welrovan.lovedistance.R;

public class MainApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        IgawCommon.autoSessionTracking(this);

        // for AdJust
        String adJustToken = getString(R.string.adjust_token);
        String is_test_mode = getString(R.string.adjust_is_test_mode);
        String environment;
        // Only the exact string "false" selects production; any other value, such as "False" or
        // "true", falls back to sandbox.
        if (is_test_mode.equals("false")) {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        } else {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        Log.i("Adjust::", "Adjust: token=" + adJustToken + " is_test_mode=" + is_test_mode);
        AdjustConfig adtConfig = new AdjustConfig(this, adJustToken, environment);
        // Verbose logging is set in both the production and sandbox environments.
        adtConfig.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(adtConfig);
    }

}
