/*
 * Reads devotional entries from the devocional table of the database managed by the shared
 * SQLiteHelper. Each public query first calls openDataBase, which stores a writable handle in db,
 * or keeps the earlier value if opening throws. It then checks db for null before querying. Rows
 * become Devocional objects by column position, so the SELECT column order and the cursor-based
 * preencheDevocional must stay in step.
 */
package br.com.garvotor.versiculosdabiblia.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.garvotor.versiculosdabiblia.Utilitario;

public class RepositorioDevocional {

    private SQLiteHelper sqLiteHelper;
    private final String TABLE_NAME = "devocional";
    private SQLiteDatabase db;
    private String path;
    private  final String TAG = getClass().getSimpleName();
    private Utilitario utilitario;


    public RepositorioDevocional(Context context) {
        this.utilitario = new Utilitario();
        this.sqLiteHelper = SQLiteHelper.getInstance(context);
    }


    private void openDataBase(){
        try {
            this.db = this.sqLiteHelper.getWritableDatabase();
        }
        catch (SQLException sqlE){
            Log.e(TAG,sqlE.getMessage());
        }
    }


    /**
     * Keys must equal the devocional column names, because ContentValues matches columns by name,
     * not by position.
     */
    private ContentValues preencheDevocional(Devocional devocional){
        ContentValues values = new ContentValues();
        values.put("mes",devocional.getMes());
        values.put("dia",devocional.getDia());
        values.put("mensagem",devocional.getMensagem());
        values.put("reflexao",devocional.getReflexao());
        values.put("oracao",devocional.getOracao());


        return values;
    }

    /**
     * Reads by index: 0 is DIA, 1 MES, 2 MENSAGEM, 3 REFLEXAO and 4 ORACAO, as in the SELECT of
     * encontraDevocionalByDiaMes. Reordering that query's columns would put values into the wrong
     * fields.
     */
    private Devocional preencheDevocional(Cursor cursor){
        Devocional devocional = new Devocional();
        devocional.setDia(cursor.getInt(0));
        devocional.setMes(cursor.getInt(1));
        devocional.setMensagem(cursor.getString(2));
        devocional.setReflexao(cursor.getString(3));
        devocional.setOracao(cursor.getString(4));

        return devocional;
    }


    /**
     * Returns 0 when the database can't be opened, or the count query throws or yields no row.
     */
    public int quantidadeRegistros(){
        openDataBase();
        int quantidadeRegistros=  0;
        if (db == null)
            return quantidadeRegistros;
        try {
            // COUNT(*) yields one row even for an empty table, so an empty devocional table
            // returns 0 through getInt(0).
            Cursor cursor = db.rawQuery("SELECT COUNT(*) as QUANTIDADE_REGISTROS FROM devocional",null);
            if(cursor.moveToFirst())
                quantidadeRegistros = cursor.getInt(0);
            cursor.close();

        }catch (SQLException sqlh){
            Log.e(TAG,"quantidadeRegistros: "+sqlh.getMessage());

        }

        return quantidadeRegistros;
    }

    /**
     * Returns null when no row matches dia and mes, or when the database can't be opened or the
     * query throws. Only the first matching row is used.
     */
    public Devocional encontraDevocionalByDiaMes(String dia,String mes){
        // The arguments bind in order to the two ? placeholders: index 0 to DIA and index 1 to
        // MES. For example, dia "25" and mes "12" selects day 25 of month 12.
        String[] argumentos = new String[2];
        argumentos[0] =dia;
        argumentos[1] = mes;
        Cursor cursor = null;
        Devocional devocional=null;

        openDataBase();
        if (db == null)
            return devocional;
        // endTransaction in the finally block runs whether or not setTransactionSuccessful was
        // reached, so the transaction is closed on every path.
        db.beginTransaction();

        try {
            cursor = db.rawQuery("SELECT  DIA, MES," +
                    "MENSAGEM, REFLEXAO, ORACAO FROM devocional WHERE DIA = ? AND MES = ?",argumentos);

            if(cursor.moveToFirst()){

                devocional = preencheDevocional(cursor);

            }
            cursor.close();
            db.setTransactionSuccessful();

        }catch (SQLException sqlh){
            Log.e(TAG,"SQLException: "+sqlh.getMessage());

        }catch (IllegalArgumentException iae){
            Log.e(TAG,"IllegalArgumentException" +iae.getMessage());

        }finally {
            db.endTransaction();

        }

        return devocional;
    }

    
}
