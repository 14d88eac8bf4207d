package app.howwe.biz.startekv;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric uses this in place of AppController in tests and runs, and does here what Android
 * does at a start: Retrofit and OkHttp tell Android by Dalvik's JVM name (Retrofit then delivers
 * callbacks on the main looper), and the manifest's providers, Picasso's here, are created.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
