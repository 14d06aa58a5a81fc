/*
 * Shows one course material as a PDF or as an image, depending on the file type passed in the
 * launching intent. PDFs are cached in a folder named myfile under the app's private files
 * directory, keyed by material id. A cached file opens directly; otherwise PdfDownloadTask fetches
 * the link into a temporary file on a background thread and renames it into the cache before
 * displaying it. Images load straight from the link with Picasso into a zoomable view, and a
 * missing link or type only shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.components.TouchImageView;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViwerAct extends BaseActivity{

    static final String TAG = PDFViwerAct.class.getName();
    ImageView backArrow;
    TextView titleView;
    ProgressBar progressBar;
    PDFView pdfView;
    TouchImageView imageView;
    /**
     * The material id names the cached PDF (materialId + ".pdf"), so reopening the same material
     * reuses the earlier download.
     */
    String materialId = "";
    String filePath = "";
    String fileType = "";
    /**
     * Page shown first when a PDF opens; nothing here changes it, so documents open on the first
     * page.
     */
    Integer pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_pdf_viwer);
            bindViews();


            titleView.setText(getString(R.string.lbl_mis));
            backArrow.setOnClickListener(new PdfCloseClickListener(this));

            Bundle bundle = getIntent().getExtras();
            // Extras are read only when Link is present; otherwise filePath and fileType keep
            // their empty defaults and the check below shows an error.
            if(bundle != null&&bundle.containsKey("Link")){
                filePath = bundle.getString("Link");
                fileType = bundle.getString("FileType");
                materialId = bundle.getString("CourMateObjId");
            }

            AppLogger.info(TAG, " path *==" + filePath +", fileType="+fileType);


            // The null test covers extras that had Link but no FileType, since getString returns
            // null for a missing key; the empty test covers the defaults.
            if(filePath == null || filePath.isEmpty() || fileType == null || fileType.isEmpty() ){
                Toast.makeText(this,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
            else if(fileType.equalsIgnoreCase("pdf")){
                pdfView.setVisibility(View.VISIBLE);


                File folder = new File(appContext.getFilesDir(), "myfile");
                File pdfFile = null;
                boolean pdfSaved;
                // The PDF counts as cached only when both the folder and materialId.pdf exist;
                // pdfFile stays null otherwise but is read only when pdfSaved is true.
                if (folder.exists()) {
                    pdfFile = new File(folder, materialId + ".pdf");

                    if (pdfFile.exists()) {
                        pdfSaved = true;
                    } else {
                        pdfSaved = false;
                    }
                } else {
                    pdfSaved = false;
                }
                if(pdfSaved){
                    PDFView.Configurator configurator =   pdfView.fromFile(new File( pdfFile.getPath()));
                    // Sets the start page, a page-change callback, a draggable scroll handle, a
                    // spacing of 10 between pages and annotation rendering; load() then starts
                    // rendering the cached file.
                    configurator.defaultPage(pageIndex);
                    configurator.onPageChange(new PdfPageChangeListener(this));
                    configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(appContext));
                    configurator.spacing(10);
                    configurator.enableAnnotationRendering(true);
                    configurator.load();
                }else {
                    // With no cached copy the file is downloaded first, and the viewer is
                    // configured in onPostExecute once the file is in place.
                    new PdfDownloadTask().execute();
                }


            }
            else if( fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")){
                // Images bypass the file cache and load from the link each time; any other file
                // type leaves both views hidden without an error.
                com.squareup.picasso.Picasso.with(appContext).load(filePath).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }



        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(this,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the URL from the activity's filePath field rather than from the execute arguments,
     * which are passed empty.
     */
    public class PdfDownloadTask extends AsyncTask<String, Void, Boolean> {
        File tempFile = null;
        ProgressDialog progressDialog;
        @Override
        protected Boolean doInBackground(String... sUrl) {
            try {

                URL url = new URL(filePath);
                HttpURLConnection urlConnection;

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                // Any status other than 200 counts as a failure, and onPostExecute then shows the
                // error toast.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    AppLogger.info(TAG, "*== Server returned HTTP " + responseCode
                            + " " + urlConnection.getResponseMessage());
                    return false;

                }
                File folder;
                folder = new File(appContext.getFilesDir(), "myfile");

                if (!folder.exists()) {
                    // The folder is created on the first download, so the cache check in onCreate
                    // finds it on later opens.
                    folder.mkdir();
                    AppLogger.info(TAG, "*== Directory Created.");
                }
                // Writing under a -Temp name keeps a partly written download from being taken for
                // a cached PDF, because onCreate looks only for the name without the suffix.
                tempFile = new File(folder, materialId + ".pdf" + "-Temp");
                FileOutputStream fos = new FileOutputStream(tempFile);
                InputStream istream = urlConnection.getInputStream();

                // Copies the response body in 1024-byte chunks until read returns -1 at end of
                // stream.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = istream.read(buffer)) != -1) {
                    fos.write(buffer, 0, bufferLength);
                }

                fos.close();
                istream.close();


                return true;
            } catch (Exception e) {
                progressDialog.dismiss();
                AppLogger.error(TAG, "doInBackground *==" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try{
                // The dialog is dismissed before the result is checked, so it goes away whether
                // the download worked or not.
                progressDialog.dismiss();
                if(result) {

                    File folder = new File(appContext.getFilesDir(), "myfile");
                    if(folder.exists()) {
                        // The temp path is rebuilt from materialId and matches the name written in
                        // doInBackground.
                        final File downloadedFile = new File(folder, materialId + ".pdf" + "-Temp");

                        if (downloadedFile.exists()) {

                            final File pdfFile = new File(folder, materialId + ".pdf");
                            // Renaming gives the file its cached name, so the next opening of this
                            // material skips the download.
                            downloadedFile.renameTo(pdfFile);

                            PDFView.Configurator pdfViewConfigurator = pdfView.fromFile(new File(pdfFile.getPath()));
                            pdfViewConfigurator.defaultPage(pageIndex);
                            pdfViewConfigurator.onPageChange(new PdfViewerPageListener(PDFViwerAct.this));
                            pdfViewConfigurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(appContext));
                            pdfViewConfigurator.spacing(10);
                            pdfViewConfigurator.enableAnnotationRendering(true);
                            pdfViewConfigurator.load();
                        } else {
                            AppLogger.error(TAG, "downloadedFile not exist *==");
                            Toast mToast = Toast.makeText(appContext, getString(R.string.msg_error), Toast.LENGTH_SHORT);
                            mToast.show();
                        }
                    }
                    else {
                        AppLogger.error(TAG, "directoryPath not exist *==");
                        Toast mToast = Toast.makeText(appContext, getString(R.string.msg_error), Toast.LENGTH_SHORT);
                        mToast.show();
                    }

                }
                else {
                    AppLogger.error(TAG, "result *== false");
                    Toast mToast = Toast.makeText(appContext, getString(R.string.msg_error), Toast.LENGTH_SHORT);
                    mToast.show();
                }
            }catch (Exception ex){
                AppLogger.error(TAG, "onPostExecute *==" + ex.getMessage());
                Toast.makeText(appContext, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so this non-cancelable
            // dialog blocks the screen for the whole download.
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there.
     */
    public void bindViews(){
        backArrow = (ImageView) findViewById(R.id.ivBackArrow);
        titleView = (TextView) findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        imageView = (TouchImageView) findViewById(R.id.ivFile);

    }
}
