/*
 * Downloads a CSV file from a URL to a fixed app data path, then replaces every stored
 * WashLocation in Realm with one built from each row. AsyncTask runs downloadFile through
 * doInBackground on a worker thread, passes progress through onProgressUpdate to reportProgress,
 * and then runs loadCsvObjects through onPostExecute on the main thread. The two phases share
 * state only through the fileName and directoryPath fields, so loading depends on the download
 * having set them.
 */
package app.alerts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import app.about.WashLocation;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class CsvDownloadTask extends AsyncTask<String, String, String> {

    /**
     * Set during the download and read afterwards when loading. If the download fails, it is
     * cleared, so loading throws and its catch logs it, and no partial file is loaded.
     */
    private String fileName;
    private String directoryPath;
    private Context context;

    public CsvDownloadTask(Context context) {
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Only the first URL is used, and the return value is always null; success or failure shows
     * only in fileName.
     */
    protected String downloadFile(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = connection.getContentLength();
            Log.d("ANDRO_ASYNC","Lenght of file: " + lenghtOfFile);

            fileName = "data.csv";
            // Name and folder are the same on each run, so each download overwrites the previous
            // file.
            directoryPath = Environment.getDataDirectory() + "/data/ixnetro.BlueBeacon/data_content/";

            File folderfile = new File(directoryPath);
            File file = new File(directoryPath, fileName);
            Log.d("FILEPATH", file.getAbsolutePath());
            if(!folderfile.exists()) {
                folderfile.mkdirs();
            }
            if(!file.exists()) {
                file.createNewFile();
                file.setReadable(true, false); // world-readable but only user-writable
            }

            InputStream input = new BufferedInputStream(url.openStream());
            // FileOutputStream truncates the existing file, so no bytes from a longer earlier
            // download remain.
            OutputStream output = new FileOutputStream(file.getAbsolutePath());

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        }
        catch (Exception e) {
            Log.d("ASYNC FAIL", "ASYNC FAIL");
            fileName = null;
        }
        return null;
    }

    /**
     * Empty; onProgressUpdate forwards each percent string here, so a subclass can override it to
     * show progress.
     */
    protected void reportProgress(String... progress) {
    }

    /**
     * The argument is ignored; the file path comes from the fields set during the download.
     */
    protected void loadCsvObjects(String unused) {
        try {
            final List<Map<String, String>> rows = AlertUtils.readCsvRows(new File(directoryPath, fileName));
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.d("LOADING OBJECTS: ", "STARTING LOAD");
                    // Deleting every stored WashLocation before the inserts leaves the table
                    // holding exactly this file's rows.
                    realm
                            .where(WashLocation.class)
                            .findAll()
                            .where()
                            .findAll()
                            .deleteAllFromRealm();
                    // A row that cannot be converted throws, which cancels the transaction and
                    // leaves the stored locations as they were.
                    for (Map<String, String> row : rows) {
                        Log.d("LOADING OBJECT: ",row.get("Loc #"));
                        // The "Loc #" column becomes the location ID, and the whole row map also
                        // goes to the constructor.
                        String locationId = row.get("Loc #");
                        realm.insert(new WashLocation(locationId, row));
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void onProgressUpdate(String... progress) {
        this.reportProgress(progress);
    }


    @Override
    protected String doInBackground(String... urls) {
        return downloadFile(urls);
    }

    protected void onPostExecute(String unused) {
        this.loadCsvObjects(unused);
    }

}
