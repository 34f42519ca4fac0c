/*
 * Loads Firebase Remote Config for the app and exposes one string value from it.
 * carregaRemoteConfig creates the shared instance, applies the XML defaults and starts a fetch
 * tied to the activity's lifecycle. getTotalCategoriasExibidas reads the current value and relies
 * on that call having already set instance.
 */
package br.com.garvotor.versiculosdabiblia;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigUtil {

    /**
     * Null until getInstance runs, and every method here uses it directly, so
     * getTotalCategoriasExibidas throws NullPointerException if carregaRemoteConfig was never
     * called.
     */
    public static FirebaseRemoteConfig instance;

    private static final String TOTAL_CATEGORIAS_EXIBIDAS = "total_categorias";

    private static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = FirebaseRemoteConfig.getInstance();
        }
        return instance;
    }

    private void setDeveloperMode() {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60).build();
        instance.setConfigSettingsAsync(configSettings);
    }

    public static void carregaRemoteConfig(Activity activity) {
        getInstance();

        instance.setDefaultsAsync(R.xml.remote_config);
        instance.fetch(3600).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    instance.fetchAndActivate();
                }
            }
        });
    }

    public static String getTotalCategoriasExibidas() {
        return instance.getString(TOTAL_CATEGORIAS_EXIBIDAS);
    }

}
