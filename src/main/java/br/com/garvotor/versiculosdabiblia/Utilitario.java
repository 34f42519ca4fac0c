/*
 * Groups helpers used across the app: rendering a view to a bitmap, shortening text, checking
 * connectivity, showing a yes/no dialog, reading raw SQL resources and formatting a calendar as
 * text. The bitmap and SQL readers are instance methods and the rest are static, and none of them
 * shares state.
 */
package br.com.garvotor.versiculosdabiblia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Utilitario {
    private static final String TAG = "Utilitario";
    public static final int APP_REQUEST_UPDATE_CODE = 1200;

    /**
     * Draws the view at its current laid-out size, so it must already be measured. A view with
     * zero width or height makes createBitmap throw, and areas the view leaves undrawn stay
     * transparent.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    public Bitmap getBitmapFromView(View view, int defaultColor) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Filling the bitmap first makes transparent parts of the view show this color instead of
        // transparency.
        canvas.drawColor(defaultColor);
        view.draw(canvas);
        return returnedBitmap;
    }

    public static String ellipsize(String input, int maxLength, String ellipse) {
        if (ellipse == null) ellipse = "...";
        // Null input comes back unchanged, and a null ellipse becomes three dots. Text longer than
        // maxLength keeps maxLength minus the ellipse length in characters, so the result is
        // exactly maxLength long: 10 characters with maxLength 5 and "..." gives the first 2
        // characters plus "...".
        if (input == null || input.length() <= maxLength || input.length() < ellipse.length()) {
            return input;
        }
        return input.substring(0, maxLength - ellipse.length()).concat(ellipse);
    }

    public static boolean checarConexaoInternet(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when a connectivity service exists and its active network is both available
        // and connected.
        return !(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected());
    }

    public static void mostrarPerguntaSimNao(Context context, String title, String menssage,
                                             DialogInterface.OnClickListener listenerSim, DialogInterface.OnClickListener listenerNao) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(menssage);
        builder.setPositiveButton("Sim", listenerSim);
        builder.setNegativeButton("Não", listenerNao);
        builder.show();
    }

    public String leArquivoSQL(Context context, int sqlID) {
        InputStream sqlInputStream = context.getResources().openRawResource(sqlID);
        BufferedReader reader = new BufferedReader(new InputStreamReader(sqlInputStream));
        String script = "";
        String line;
        try (reader) {
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so the break between two lines disappears.
                // On an IOException, the text read so far is returned.
                script = script.concat(line);
            }
            Log.i(TAG, "Arquivo SQL lido com sucesso");
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            Log.i(TAG, "Erro ao ler script sql: " + e.getMessage());
        }
        return script;
    }

    public List<String> leArquivoSQLLista(Context context, int sqlID) {
        InputStream sqlInputStream = context.getResources().openRawResource(sqlID);
        BufferedReader reader = new BufferedReader(new InputStreamReader(sqlInputStream));
        List<String> queries = new ArrayList();
        String line;
        try (reader) {
            while ((line = reader.readLine()) != null) {
                // Each line becomes one element, blank lines included. A read error returns the
                // lines collected up to that point.
                queries.add(line);
            }
            Log.i(TAG, "Arquivo SQL lido com sucesso");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "Erro ao ler script " + context.getResources().getResourceEntryName(sqlID));
        }
        return queries;
    }

    public static String dataAtualCalendario(GregorianCalendar calendar) {
        int ano = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the plus one. Day, month and minute are
        // zero-padded but the hour is not: day 5, month index 2, hour 9 and minute 7 give 05/03/,
        // then the year, a space and 9:07.
        int mes = calendar.get(Calendar.MONTH) + 1;
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        int minuto = calendar.get(Calendar.MINUTE);

        return ColocaZeroData(dia) + "/" +
                ColocaZeroData(mes) + "/" +
                ano + " " + hora + ":" +
                ColocaZeroData(minuto);
    }

    private static String ColocaZeroData(int numero) {
        String resultado = String.valueOf(numero);
        if (numero < 10) {
            resultado = "0" + numero;
        }
        return resultado;
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
