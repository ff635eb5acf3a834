/*
 * Shows one image full screen. Glide loads the URL from the launching intent into the bound view,
 * and tapping the image closes the activity.
 */
package cc.talrilin.a.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.a.R;

import com.bumptech.glide.Glide;

public class ImageViewMaxActivity extends Activity {

    @BindView(R.id.iv_imaeviewmax)
    ImageView ivImaeviewmax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewmax);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The launching intent must carry an extras bundle holding the "mainUrl" string.
        String mainUrl = intent.getExtras().getString("mainUrl");
        Glide.with(this).load(mainUrl).into(ivImaeviewmax);
        ivImaeviewmax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
