package br.com.garvotor.versiculosdabiblia.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.garvotor.versiculosdabiblia.R;
import br.com.garvotor.versiculosdabiblia.RemoteConfigUtil;
import br.com.garvotor.versiculosdabiblia.fragments.CategoryFragment;
import br.com.garvotor.versiculosdabiblia.fragments.LatestFragment;
import br.com.garvotor.versiculosdabiblia.notificacao.NotificacaoReceiverBroadcast;

import java.util.Calendar;

/**
 * Holds the themes list, and the verses opened from it, in fragment_container. Schedules the daily
 * reminder and, when opened from it, shows the devotional of the day.
 */
public class MainActivity extends AppCompatActivity {

    // CategoryAdapter opens a theme's verses through this manager.
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();
        // The themes list reads total_categorias, so the remote config is loaded before it.
        RemoteConfigUtil.carregaRemoteConfig(this);
        agendaNotificacaoDiaria();

        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, new CategoryFragment()).commit();
        }

        // SplashActivity hands on "notificacao" when the daily reminder was tapped.
        if (getIntent().getBooleanExtra("notificacao", false)) {
            startActivity(new Intent(this, ActivityDevocional.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the list on screen, themes or verses. An empty query gives it all back.
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    ((Filterable) recyclerView.getAdapter()).getFilter().filter(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ultimos) {
            // Without arguments LatestFragment loads the latest verses. Back returns to the list.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, new LatestFragment()).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends NotificacaoReceiverBroadcast every morning at 7. The same request code and intent give
     * the same PendingIntent, so scheduling again replaces the alarm instead of adding one.
     */
    private void agendaNotificacaoDiaria() {
        Intent intent = new Intent(this, NotificacaoReceiverBroadcast.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // A time already past would fire at once, so the first reminder then goes to tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
