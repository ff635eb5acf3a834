package cc.talrilin.a;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: registers each with TalrilinApplication so that
 * killActivity() can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    /** 唯一设备号: the device token sent for push messages. */
    protected String device_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device_token = TalrilinApplication.getDeviceId_2();
        TalrilinApplication.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        TalrilinApplication.unregisterActivity(this);
        super.onDestroy();
    }
}
