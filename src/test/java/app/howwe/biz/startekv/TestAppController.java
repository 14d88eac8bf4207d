package app.howwe.biz.startekv;

/**
 * Robolectric uses this in place of AppController in tests and runs. Retrofit and OkHttp tell
 * Android from the JVM name: on Dalvik's, Retrofit delivers callbacks on the main looper, as
 * on a device.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        super.onCreate();
    }
}
