/*
 * Scans QR codes continuously with the camera and acts on each newly decoded text. onCreate asks
 * for camera permission. onCreateView wires up the views and gets a configuration, either already
 * loaded or built from the LiveWave's plist, and only then starts decoding. Numeric text looks up
 * a route in the configuration's Messages, text containing "//" opens as a link, and any other
 * text is routed directly. _routeKey keeps the last handled text so repeats are ignored until
 * clearBarCode resets it. The camera is resumed and paused with the fragment's lifecycle.
 */
package com.pelvalia.userreg.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.pelvalia.livewaveacoustic.configurationPlistObject;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzConsumer;
import com.pelvalia.mobilecore.models.LiveWave;
import com.pelvalia.mobilecore.repositories.LiveWaveRepository;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.userreg.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ScanQrFragment extends Fragment {
    private BarcodeView barcodeView;
    private TextView barcode;
    /**
     * Static, so its value is shared by every instance of this fragment and lasts beyond any one
     * of them.
     */
    public static boolean flashMode = false;
    /**
     * Request code matched in onRequestPermissionsResult to pick out the camera request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 234;
    /**
     * Parsed configuration; numeric codes are looked up under its "Messages" object.
     */
    private JSONObject _cfg;
    /**
     * Last decoded text that was handled, compared with each new result to skip repeats.
     */
    private String _routeKey;
    private BeepManager beepManager;
    private static final String ARG_USER_PROFILE_ID = "arg_user_profile_id";
    public ScanQrFragment() {
        // Required empty public constructor
    }

    public static ScanQrFragment newInstance(String userProfileId) {
        ScanQrFragment fragment = new ScanQrFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_PROFILE_ID, userProfileId);
        fragment.setArguments(args);
        return fragment;
    }

    /*
  Check that we have the camera permission and if not, ask for it.
   */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested through the fragment's own requestPermissions, so the result is delivered to
        // this fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array, which happens when the request is interrupted, is treated
                // like a denial. The alert only informs the user and nothing else is stopped.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Scanner cannot function without camera permission");
                            alertDialogBuilder.setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                    //Show Alert
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
        }
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Continuous decoding reports the same code over and over while it stays in view, so
            // text equal to the last handled one is dropped. A different code, or a call to
            // clearBarCode, lets it through again.
            if (result.getText() == null || result.getText().equals(_routeKey)) {
                return;
            }
            _routeKey = result.getText();
            barcode.setText(_routeKey);
            beepManager.playBeepSoundAndVibrate();
            boolean isNumeric;
            // Integer.parseInt decides the branch: "42" is numeric, while "12ab" and "99999999999"
            // (beyond int range) are not.
            try {
                Integer.parseInt(_routeKey);
                isNumeric = true;
            } catch (Exception e) {
                isNumeric = false;
            }
            if (isNumeric) {
                try {
                    // Reads Messages.<code>.Params.RouteKey. A missing key throws, and the catch
                    // block only prints the exception, so no routing happens.
                    JSONObject messageCfg = _cfg.getJSONObject("Messages").getJSONObject(_routeKey);
                    if(messageCfg!=null){
                        String routeKey = messageCfg.getJSONObject("Params").getString("RouteKey");
                        AppRouter.routeTo(getActivity(), routeKey);
                        HashMap<String, String> cfg = new HashMap<String, String>();
                        cfg.put("RouteKey", routeKey);
                        PelvaliaApplication.logAppEvent("LiveWaveRoutePerformed", cfg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if(_routeKey.contains("//")){
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    linkIntent.setData(Uri.parse(_routeKey));
                    try {
                        startActivity(linkIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                else AppRouter.routeTo(getActivity(), _routeKey);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_scan_qr, container, false);

        barcode = v.findViewById(R.id.textView);
        barcodeView = v.findViewById(R.id.barcode_scanner);

        // Flashlight toggle button
        Button flashButton = v.findViewById(R.id.button3);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFlashMode(v);
            }
        });


        // First check to see if the configuration local repo has any entries.
        _cfg = configurationPlistObject.getConfigObject();

        // If the configuration isn't present, load it from the LiveWave. If that fails, we just won't be able to read any codes
        // Then initialize the BarcodeView callback
        if (_cfg == null) {
            // With no configuration loaded, the LiveWave's plist is fetched and its
            // {LiveWaveToken} placeholder is replaced with the current token, where a token of 0
            // becomes "-1" and 17 stays "17". Decoding starts only inside this callback, so
            // nothing is scanned until the configuration loads, and an encoding failure is logged
            // without decoding ever starting.
            LiveWaveRepository.getLiveWave(MobileAppRepository.getMobileApp().LiveWaveId, new TzConsumer<LiveWave>() {
                @Override
                public void accept(LiveWave liveWave) {
                    try {
                        int lwtoken = CurrentUser.getCurrentLiveWaveToken();
                        String configPlist = liveWave.ConfigPList.replace("{LiveWaveToken}", Integer.toString(lwtoken == 0 ? -1 : lwtoken));
                        InputStream configStream = new ByteArrayInputStream(configPlist.getBytes("UTF-8"));
                        configurationPlistObject.loadConfigObject(getActivity(), configStream);
                        _cfg = configurationPlistObject.getConfigObject();
                        barcodeView.decodeContinuous(callback);
                    } catch (UnsupportedEncodingException e) {
                        PelvaliaApplication.logError(e);
                    }
                }
            });
        } else {
            barcodeView.decodeContinuous(callback);
        }


        // Method used to vibrate on read
        beepManager = new BeepManager(this.getActivity());

        return v;
    }

    /**
     Method used to toggle the Flashlight
     Allows users to scan tickets in the dark
     */

    public void toggleFlashMode(View v){

        // flashMode records the torch state, so each call flips it: off becomes on and on becomes
        // off.
        if (!flashMode) {

            flashMode = true;
            // Set Flashmode on
            barcodeView.setTorch(true);
            return;
        }
        flashMode = false;
        barcodeView.setTorch(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the camera preview again; onPause releases it when the fragment is no longer in
        // the foreground.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }


    /**
     * Pauses the camera just as onPause does, but can be called directly with a View argument.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }


    /**
     * Returns the last handled text, or null before the first scan or after clearBarCode.
     */
    public String getBarCode() {

        return _routeKey;
    }

    /**
     * Clearing the last text lets the same code trigger its action again on the next scan.
     */
    public void clearBarCode() {

        _routeKey = null;
    }
}
