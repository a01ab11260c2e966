package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

import base.BaseActivity;

/** The settings screen: so far it holds no setting, only the way back. */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
