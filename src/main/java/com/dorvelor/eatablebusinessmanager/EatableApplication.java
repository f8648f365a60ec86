package com.dorvelor.eatablebusinessmanager;

import android.app.Application;
import android.content.ContextWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.network.util.ProgressUrlLoader;
import com.google.firebase.FirebaseApp;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.InputStream;

/**
 * Sets up what every screen takes for granted: Prefs, the sound player, Firebase, and Glide's URL
 * loader that reports download progress to ProgressTarget.
 */
public class EatableApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Prefs reads and writes the default shared preferences of the app.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        EatableSoundUtil.init(this);

        FirebaseApp.initializeApp(this);

        Glide.get(this).register(GlideUrl.class, InputStream.class, new ProgressUrlLoader.Factory());
    }
}
