/*
 * Provides one process-wide SQLiteOpenHelper for a database file that ships as an asset and is
 * copied into the app's database directory instead of being built with SQL. getInstance creates
 * the helper from the application context on the first call. prepareDataBase must run before the
 * first getWritableDatabase: once the helper opens the path, the file exists and checkDataBase
 * would skip the copy. copyDataBase streams the asset of the same name into myPath.
 */
package br.com.garvotor.versiculosdabiblia.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 *  Classe responsável pela criação do banco de dados
 */

public class SQLiteHelper extends SQLiteOpenHelper {

    public static final boolean CONFIGURACAO_BANCO_CRIPTOGRAFADO = false;

    private static final String DATABASE_NAME  = "BancoCompleto.db3";
    /**
     * onUpgrade only calls the empty onCreate, so raising this number does not change the tables
     * of a file that was already copied.
     */
    private static final int DATABASE_VERSION = 1;
    private String TAG = getClass().getSimpleName();
    private static  SQLiteHelper instance;
    private String myPath;
    private String myDir;
    private Context myContext;


    /**
     * myPath is myDir plus DATABASE_NAME: the file that SQLiteOpenHelper opens, from
     * getDatabasePath. checkDataBase and copyDataBase both rely on it.
     */
    private SQLiteHelper(Context context){
        super(context,  SQLiteHelper.DATABASE_NAME,null,  SQLiteHelper.DATABASE_VERSION);
        this.myContext = context;
        this.myDir = context.getDatabasePath(SQLiteHelper.DATABASE_NAME).getParent() + "/";
        this.myPath = context.getDatabasePath(SQLiteHelper.DATABASE_NAME).getPath();
    }


    /**
     * synchronized so two threads calling at once cannot build two helpers; keeping the
     * application context stops the singleton from holding on to the caller's activity.
     */
    public static synchronized  SQLiteHelper getInstance(Context context){

        if  (SQLiteHelper.instance == null){
            SQLiteHelper.instance = new SQLiteHelper(context.getApplicationContext());

        }

        return instance;
    }

    /**
     * Empty because the tables come from the asset copy. A file that the helper creates itself
     * stays without tables, and the repository's queries on devocional then throw SQLException and
     * return 0 or null.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        this.onCreate(sqLiteDatabase);
    }

    public void prepareDataBase(){


        Log.i(TAG,"Preparando para copiar banco de dados");

        if(checkDataBase()){

            Log.i(TAG,"Banco de dados já existe no local especificado");

        }else{

            Log.d(TAG, "Banco de dados não existe.");
            try {
                Log.i(TAG,"Iniciando copia do banco de dados");
                copyDataBase();
                Log.i(TAG,"finalizando copia do banco de dados");
            }catch (IOException ioe){

                Log.e(TAG,ioe.getMessage());
                ioe.printStackTrace();
                // A copy that stopped halfway must not count as present on the next start.
                new File(myPath).delete();

            }

        }
    }

    /**
     * Only existence is checked: an empty file at myPath counts as present, and its length is only
     * logged. A SecurityException is printed and treated as absent.
     */
    private boolean checkDataBase(){
        Log.i(TAG,"Verificando se a banco ja foi copiado");
        boolean bancoDeDadosExiste = false;

        try{

            File arquivo = new File(myPath);
            bancoDeDadosExiste = arquivo.exists();
            Log.i(TAG, "Tamanho do banco de dados" + arquivo.length());

        }catch(SecurityException se)  {
            se.printStackTrace();
        }

        return bancoDeDadosExiste;
    }


    private void copyDataBase() throws IOException {
        OutputStream myOutput = null;
        InputStream myInput = null;

        File bancoCopiado = new File(myPath);
        File pastaBanco = new File(myDir);
        // mkdirs creates the databases directory on a fresh install; createNewFile returns false
        // without error when the file already exists, and FileOutputStream then truncates it.
        pastaBanco.mkdirs();
        bancoCopiado.createNewFile();
        try {
            myOutput = new FileOutputStream(myPath);
            BufferedOutputStream buffOut = new BufferedOutputStream(myOutput);


            myInput = myContext.getAssets().open( SQLiteHelper.DATABASE_NAME);
            BufferedInputStream buffInput = new BufferedInputStream(myInput);

            byte[] buff = new byte[1024];
            int cont = 0;

            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // cont bytes just read, so a 2500-byte asset could go as 1024, 1024 and 452.
            while ((cont = buffInput.read(buff)) > 0){
                buffOut.write(buff, 0, cont);
            }

            buffOut.flush();
            buffOut.close();
            myOutput.flush();
            myOutput.close();
            buffInput.close();
            myInput.close();
        } finally {
            // Closed here too, so a failed read or write does not leave the streams open.
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
        }
    }



    public String getMyPath() {
        return myPath;
    }

    /**
     * Changes only the target of checkDataBase and copyDataBase; SQLiteOpenHelper still opens the
     * file named by DATABASE_NAME at construction.
     */
    public void setMyPath(String myPath) {
        this.myPath = myPath;
    }




}
