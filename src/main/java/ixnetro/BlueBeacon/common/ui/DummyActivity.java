package ixnetro.BlueBeacon.common.ui;

import app.alerts.RegexUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import ixnetro.BlueBeacon.view.main.MainActivity;

public class DummyActivity extends Activity {

    private String intentData;

    @Override
    protected void onCreate(Bundle savedInstaceState){
        super.onCreate(savedInstaceState);

        Intent intent = getIntent();
        Uri data = intent.getData();

        Log.d("TEST01", String.valueOf(data));
        Log.d("TEST02", getIntent().getScheme());

        // String.valueOf turns missing data into the text "null", which does not match the
        // pattern, so nothing is started.
        intentData = String.valueOf(getIntent().getData());

        if(RegexUtils.matchesPattern(intentData, "sampleradio://r/\\d{5}")){
            MainActivity.locationCode = intentData.substring(intentData.length() - 5);

            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }

        // Finishes after handing off to MainActivity, and at once for a link without a code.
        finish();


    }
}
