/*
 * Checks a server for a newer build of this app, downloads its APK with DownloadManager and asks
 * the user to install it. All state is static and shared: the context, activity, locale and server
 * base URL, plus the server version code and the download id, both kept in SharedPreferences
 * across launches. init, SetServerApkURL and SetLocale each store one input and call Start once
 * all four inputs are set. Start fetches game.xml on a background task, whose onPostExecute
 * records the server version and posts Update. Update either shows the install dialogs for an APK
 * that is already copied, starts a download, or checks the running download and copies the
 * finished file into the update folder. close drops the context and activity so that late task
 * results are ignored.
 */
package com.g5e.g5store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

//Class for self-updates.

public class AutoUpdater {

    private static final String TAG = "g5store.AutoUpdater";

    /**
     * Preferences file that holds the keys "VersionCode" (the last server version seen) and
     * "DownloadID" (the pending DownloadManager id).
     */
    private static final String SHARED_PREFERENCES_ID = "com.g5e.g5store.AutoUpdater.download";
    /**
     * The installed app's versionCode, read in init; it stays 0 until init succeeds.
     */
    private static int VERSION_CODE;
    private static Context m_Context;
    private static Activity m_Activity;
    private static Locale m_Locale;
    /**
     * The latest server version code, or -1 when none is stored; it is loaded in Start and
     * replaced in onPostExecute.
     */
    private static int m_VersionCode = -1;
    /**
     * APK file name appended to m_ServerApkURL in BeginDownload; it is replaced by the server's
     * ApplicationName attribute.
     */
    private static String m_ServerApkName = "game.apk";
    /**
     * Base URL, joined by plain concatenation with "game.xml" and the APK name, so it must end
     * with "/".
     */
    private static String m_ServerApkURL;
    /**
     * DownloadManager id of the current download, or -1 when there is none; SetDownload keeps it
     * in step with the preferences.
     */
    private static long m_DownloadID = -1; //Download Manager
    /**
     * Authority for FileProvider.getUriForFile on API 24 and above; it has to match a provider the
     * app declares, or the install request fails and is only logged.
     */
    private static String m_FileProviderAuthority = "";


//  Init method sequence
//  init() → Start() → TaskCheckUpdate::onPostExecute() → Update() → StartDialogs()



/**Functions**/



    private static boolean IsReady() {
        // The gate checked by init, both setters and onPostExecute; close makes it false again.
        return m_Context != null && m_Activity != null && m_Locale != null && m_ServerApkURL != null;
    }

    private static String GetUpdateDir() {
        String pathName;
        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // exception falls through to a path built by hand in the same conventional layout.
            pathName = m_Context.getExternalFilesDir(null).getAbsolutePath() + "/g5store_update";
        } catch (Throwable throwable) {
            pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + m_Context.getPackageName() + "/files/g5store_update";
        }
        return pathName;
    }

    private static String GetAPKPath() {
        // Fixed name for the copied APK, kept apart from the file that DownloadManager writes.
        String fileName = "update.apk";
        return GetUpdateDir() + "/" + fileName;
    }

    /**
     * True only when the server version is newer than the installed one and the copied APK exists.
     * For example, installed 10 and server 11 with the file present gives true, while server -1
     * gives false. The APK's own version is not checked.
     */
    private static boolean IsUpdateAvailable() {
        boolean retval = true;
        if (m_VersionCode <= VERSION_CODE) {
            //Previously downloaded APK no longer needed
            retval = false;
        } else {
            //Ensure previous download finished with success
            File file = new File(GetAPKPath());
            if (!file.exists()) {
                //No APK - no updates
                retval = false;
            }
        }
        return retval;
    }

    /**
     * On API 24 and above, file URIs cannot be passed to another app, so a FileProvider content
     * URI with a read grant is used; older versions use a plain file URI with ACTION_VIEW. Any
     * failure is only logged.
     */
    private static void RequestInstall(String fileName) {
        Log.i(TAG, "RequestInstall");

        try {
            Intent intent;
            // confugure intent for installing the APK file we've downloaded
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // new way
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(m_Context, m_FileProviderAuthority, new File(fileName)), "application/vnd.android.package-archive");
            } else {
                // old way
                Uri fileURI = Uri.fromFile(new File(fileName));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileURI, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //Install
            m_Context.startActivity(intent);
        } catch ( Throwable e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

    }

    private static void BeginDownload() {
        String strUrl = m_ServerApkURL + m_ServerApkName;
        Log.i(TAG, "BeginDownload: " + strUrl);

        DownloadManager dm = (DownloadManager)m_Context.getSystemService(Context.DOWNLOAD_SERVICE); //Download Manager Service
        Uri downloadUrlOfFile = Uri.parse(strUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUrlOfFile);
        request.setVisibleInDownloadsUi(false); //Hide Download Manager UI
        // Saves into the root of the app's external files folder as "<last
        // segment>.G5_autoupdate.apk". For example, "game.apk" becomes
        // "game.apk.G5_autoupdate.apk". FinishDownload later moves it into the update folder.
        request.setDestinationInExternalFilesDir(m_Context, null, downloadUrlOfFile.getLastPathSegment() + ".G5_autoupdate.apk");
        request.setAllowedOverMetered(true);

        // Hidden visibility needs this permission, so it is requested only when the permission is
        // granted; otherwise the normal notification shows.
        if (m_Context.checkPermission("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN); //Hide download notification if possible
        }
        long downloadID = dm.enqueue(request); //Return ID in download manager
        // Saves the new id and removes any earlier DownloadManager entry.
        SetDownload(downloadID);
        Log.i(TAG, "BeginDownload -> downloadID is " + downloadID);
    }

    /**
     * Clears the saved id and removes the DownloadManager entry together with its file.
     */
    private static void CancelDownload() {
        SetDownload(-1);
    }

    /**
     * Moves the finished download to GetAPKPath in up to three ways: rename, then a stream copy of
     * the path from DownloadManager, then a copy through openDownloadedFile. Returns false only
     * when the last of these fails.
     */
    private static boolean FinishDownload() {
        boolean success = false;
        boolean tryOtherMethod = true;
        File dirFile = new File(GetUpdateDir());
        // Creates only the last folder level and ignores the result; a missing folder shows up
        // later as a copy exception.
        dirFile.mkdir();
        File apkFile = new File(GetAPKPath());
        // An id of -1 here means an earlier call already copied the file and cleared the id, so
        // the result rests on whether the APK still exists.
        if (GetDownload() == -1) {
            //Already copied
            success = apkFile.exists();
            return success;
        }
        // Removes a stale copy so that the rename below is not blocked by an existing target.
        if (apkFile.exists()){
            apkFile.delete();
        }
        try {
            // COLUMN_LOCAL_URI is a file URI string. A null path makes URI.create throw, which
            // sends control to the descriptor route.
            File downloadedFile = new File(URI.create(GetDownloadPath()));
            // A rename fails across file systems, for example, so a byte copy is made instead.
            if (!downloadedFile.renameTo(apkFile)) {
                //Rename failed, copy the file instead
                try (FileInputStream fis = new FileInputStream(downloadedFile);
                     FileOutputStream fos = new FileOutputStream(apkFile)) {
                    fis.getChannel().transferTo(0, fis.getChannel().size(), fos.getChannel());
                }
            }
            // Reached only after the rename or the copy completed.
            tryOtherMethod = false;
        } catch (Exception e) {
            //Fall back to the file descriptor from the download manager
        }
        if (tryOtherMethod) {
            DownloadManager downloadManager = (DownloadManager)m_Context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Reads through DownloadManager's own descriptor, which works even when the local path
            // cannot be opened directly.
            try (ParcelFileDescriptor fileDescriptor = downloadManager.openDownloadedFile(GetDownload());
                 FileInputStream fis = new FileInputStream(fileDescriptor.getFileDescriptor());
                 FileOutputStream fos = new FileOutputStream(apkFile)) {

                FileChannel src = fis.getChannel();
                FileChannel dst = fos.getChannel();

                src.transferTo(0, src.size(), dst);
            } catch (Exception e) {
                return false;
            }
        }
        // Removes the DownloadManager entry and its file; the cleared id then marks the copy as
        // done for later calls.
        CancelDownload();
        success = true;
        return success;
    }

    private static void ShowInstallDialog(String fileName) {
        final String apkFileName = fileName;
        // A one-element array so both listener classes can share and change one flag. The first
        // click or dismissal sets it, so a choice is acted on once.
        final boolean[] hasResult = new boolean[1];
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (hasResult[0]) {
                    //Prevent repeat with OnDismiss event
                    return;
                }
                hasResult[0] = true;
                dialog.dismiss();
                // After launching the installer, a fresh dialog with its own flag is shown at
                // once, so returning without installing shows the prompt again. Choosing Later
                // does nothing, and the prompt returns only on a later Update.
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    //Install
                    //Call immediately
                    RequestInstall(apkFileName);
                    //In case we can not be installed, the dialog will return when canceled
                    ShowInstallDialog(apkFileName);
                    Log.i(TAG, "ShowInstallDialog -> Install");
                } else {
                    Log.i(TAG, "ShowInstallDialog -> Later");
                }

            }
        };

        // Texts are resolved in m_Locale rather than in the device locale.
        String installTitle = GetStringByLocale(DialogStringIds.installTitle);
        String installMessage = GetStringByLocale(DialogStringIds.installMessage);
        String installConfirmButton = GetStringByLocale(DialogStringIds.installConfirmButton);
        String installLaterButton = GetStringByLocale(DialogStringIds.installLaterButton);

        AlertDialog dialog = new AlertDialog.Builder(m_Context).create();
        dialog.setTitle(installTitle);
        dialog.setMessage(installMessage);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasResult[0] = true;
                Log.i(TAG, "ShowInstallDialog -> onDismiss");
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, installConfirmButton, listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, installLaterButton, listener);
        Log.i(TAG, "ShowInstallDialog -> show");
        dialog.show();
    }

    private static void ShowPermissionDialog(String fileName) {
        // The per-app permission to install unknown apps exists only from API 26, so older
        // versions get no dialog here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //Android versions < 8 does not have this setting
            Log.e(TAG, "ShowPermissionDialog -> SDK version is " + Build.VERSION.SDK_INT);
            return;
        }

        final String apkFileName = fileName;
        final boolean[] hasResult = new boolean[1];
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (hasResult[0]) {
                    //Prevent repeat with OnDismiss event
                    return;
                }
                hasResult[0] = true;
                dialog.dismiss();
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    //Allow

                    //Ask user
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // A "package:<name>" URI opens the settings page for this app.
                    intent.setData(Uri.parse(String.format("package:%s", m_Context.getPackageName())));
                    m_Activity.startActivity(intent);

                    //In case we can not be installed, the dialog will return when canceled
                    ShowInstallDialog(apkFileName);
                    Log.i(TAG, "ShowPermissionDialog -> Allow");
                } else {
                    Log.i(TAG, "ShowPermissionDialog -> Later");
                }

            }
        };

        String permissionTitle = GetStringByLocale(DialogStringIds.permissionTitle);
        String permissionMessage = GetStringByLocale(DialogStringIds.permissionMessage);
        String permissionConfirmButton = GetStringByLocale(DialogStringIds.permissionConfirmButton);
        String permissionLaterButton = GetStringByLocale(DialogStringIds.permissionLaterButton);

        AlertDialog dialog = new AlertDialog.Builder(m_Context).create();
        dialog.setTitle(permissionTitle);
        dialog.setMessage(permissionMessage);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasResult[0] = true;
                Log.i(TAG, "ShowPermissionDialog -> onDismiss");
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, permissionConfirmButton, listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, permissionLaterButton, listener);
        Log.i(TAG, "ShowPermissionDialog -> show");
        dialog.show();
    }

    private static void StartDialogs() {
        boolean showInstallDialog = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // When installs are not yet allowed, the permission dialog goes first and leads on to
            // the install dialog; otherwise the install dialog shows directly.
            boolean isAllowed = m_Context.getPackageManager().canRequestPackageInstalls();
            if (!isAllowed) {
                //Show permission dialog and then install
                ShowPermissionDialog(GetAPKPath());
                showInstallDialog = false;
            }
        }
        if (showInstallDialog) {
            ShowInstallDialog(GetAPKPath());
        }
    }

    /**
     * Returns the DownloadManager STATUS_* value for m_DownloadID, or -1 when no row matches, for
     * example after the entry was removed outside this class.
     */
    private static int GetDownloadStatus() {
        DownloadManager downloadManager = (DownloadManager)m_Context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(m_DownloadID);
        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

            int status = cursor.getInt(columnIndex);
            cursor.close();
            return status;
        }
        cursor.close();
        return -1;
    }


    /**
     * The order of checks matters: a copied APK wins, then a missing download is started, then the
     * download status decides. Update runs only from onPostExecute, so a pending, running or
     * paused download is checked again only on a later Start.
     */
    private static void Update() {
        if (!IsReady()) {
            return;
        }
        if (IsUpdateAvailable()){
            StartDialogs();
            return;
        }
        // -1 here means no download was started, or the copied APK has since been deleted.
        if (GetDownload() == -1){
            Log.i(TAG, "Download was not started");
            BeginDownload();
            return;
        }
        int status = GetDownloadStatus();
        Log.i(TAG, "Download status: " + status);
        switch (status) {
            case DownloadManager.STATUS_FAILED:
            // A failed or vanished download is removed and started again from scratch.
            case -1:
                CancelDownload();
                BeginDownload();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                //APK Download finished
                if (FinishDownload()) {
                    StartDialogs();
                }
                break;
            default: //DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING
                break;
        }
    }

    /**
     * Reloads saved state, drops a leftover APK when it is no longer needed, then checks the
     * server. It runs again each time a setter is called while all inputs are set, so server
     * checks can overlap.
     */
    private static void Start() {
        Log.i(TAG, "Autoupdate started");
        SharedPreferences preferences = m_Activity.getSharedPreferences(SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
        // -1 on first run, which makes the check below true and clears any leftovers.
        m_VersionCode = preferences.getInt("VersionCode", -1);
        m_DownloadID = preferences.getLong("DownloadID", -1);
        Log.i(TAG, "Server last version: " + m_VersionCode + ". Current version: " + VERSION_CODE);
        // For example, with 12 stored and 12 installed after a successful update, the old APK and
        // its download are removed.
        if (m_VersionCode <= VERSION_CODE) {
            //Previously downloaded APK no longer needed
            CancelDownload();
            File file = new File(GetAPKPath());
            if (file.exists()){
                if (file.delete()){
                    Log.i(TAG, "Old APK removed");
                } else {
                    Log.e(TAG, "Failed to delete old APK");
                }
            }
        }
        //XML analysis
        String updateURL = m_ServerApkURL + "game.xml";
        new TaskCheckUpdate().execute(updateURL);
    }

    /**
     * One of the three entry points. Start runs only once init, this call and SetLocale have all
     * been made, in any order.
     */
    public static void SetServerApkURL(String serverApkURL) {
        m_ServerApkURL = serverApkURL;
        if (IsReady()){
            Start();
        }
    }

    /**
     * Turns underscore codes into language tags, with three special cases mapped to script or
     * region tags. For example, "pt_BR" gives "pt-BR" and "zh_CN" gives "zh-Hans". A null code
     * throws.
     */
    private static Locale GetLocale_forLocaleCode(String locale_) {
        String locale;
        if (locale_.equals("zh_CN"))
            locale = "zh-Hans";
        else if (locale_.equals("zh_TW"))
            locale = "zh-Hant";
        else if (locale_.equals("es_US"))
            locale = "es-419";
        else
            locale = locale_.replaceAll("_", "-");

        Locale result = Locale.forLanguageTag(locale);
        return result;
    }

    /**
     * Sets the dialog language, then starts the check if the other inputs are already set.
     */
    public static void SetLocale(String locale_) {
        m_Locale = GetLocale_forLocaleCode(locale_);
        Log.i(TAG, "Locale: " + m_Locale.toString());
        if (IsReady()){
            Start();
        }
    }

    /**
     * Saves the new id, or removes the key when a live id is cleared. It then removes the old
     * DownloadManager entry and its file, and only after that replaces the field, so the old id is
     * still known during removal.
     */
    private static void SetDownload(long downloadId) {
        SharedPreferences preferences = m_Activity.getSharedPreferences(SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
        if (downloadId != -1) {
            preferences.edit().putLong("DownloadID", downloadId).commit();
        } else {
            if (m_DownloadID != -1) {
                preferences.edit().remove("DownloadID").commit();
            }
        }
        if (m_DownloadID != -1) {
            DownloadManager dm = (DownloadManager) m_Context.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.remove(m_DownloadID);
        }
        m_DownloadID = downloadId;
    }

    private static long GetDownload() {
        return m_DownloadID;
    }

    /**
     * Returns DownloadManager's local URI string for the current download, or null when there is
     * no id or no matching row.
     */
    private static String GetDownloadPath() {
        long downloadId = GetDownload();
        if (downloadId == -1) {
            return null;
        }
        DownloadManager downloadManager = (DownloadManager) m_Context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int fileNameIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String path = cursor.getString(fileNameIdx);
            cursor.close();
            return path;
        }
        cursor.close();
        return null;
    }

    /**
     * Copies the current configuration, sets m_Locale on it and builds a configuration context, so
     * the lookup ignores the device locale. A new context is created on each call.
     */
    private static String GetStringByLocale(int id) {
        String retval = null;
        Configuration configuration = new Configuration(m_Context.getResources().getConfiguration());
        configuration.setLocale(m_Locale);
        Context localContext = m_Context.createConfigurationContext(configuration);
        retval = localContext.getResources().getString(id);
        return retval;
    }

    /**
     * Downloads the given URL on a background thread and parses it into a DOM, returning null on a
     * network or parse failure; onPostExecute then runs on the UI thread.
     */
    static class TaskCheckUpdate extends AsyncTask<String, Void, Document> {

        @Override
        protected Document doInBackground(String... str) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            Log.i(TAG, "Try get: " + str[0]);
            try (ReadableByteChannel rbc = Channels.newChannel(new URL(str[0]).openStream())) {
                ByteBuffer buf = ByteBuffer.allocate(1024);
                // read returns -1 at the end of the stream; the loop also stops on a zero-byte
                // read.
                while (rbc.read(buf) > 0) {
                    ((Buffer) buf).flip();
                    //Decoded once at the end, so a character split across chunks stays whole
                    result.write(buf.array(), 0, buf.limit());
                    //Make room for the next chunk
                    ((Buffer) buf).clear();
                }
            } catch (Exception e) {
                Log.e(TAG, "XML downloading error");
                return null;
            }
            Document dom;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    //Reject DOCTYPE declarations where the parser supports it
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception e) {
                    //Feature not supported by this parser
                }
                // The collected bytes are decoded in one go as UTF-8 before parsing.
                dom = factory.newDocumentBuilder().parse(new InputSource(new StringReader(result.toString("UTF-8"))));
            } catch (Exception e) {
                Log.e(TAG, "XML parsing error");
                return null;
            }
            return dom;
        }

        @Override
        protected void onPostExecute(Document dom) {
            //Nothing to do once close() has dropped the context
            if (dom == null || !IsReady()) {
                return;
            }
            // The earlier value is kept so a newer server version can be detected below.
            int prevVersionCode = m_VersionCode;
            int versionCode;
            String applicationName;
            try {
                // Expects an Application element with VersionCode and ApplicationName attributes.
                // A missing element or attribute, or a non-numeric code, throws and is caught. For
                // example, VersionCode="15" and ApplicationName="game15.apk" set version 15 and
                // the download name "game15.apk".
                Node root = dom.getElementsByTagName("Application").item(0);
                NamedNodeMap namedNodeMap = root.getAttributes();
                versionCode = Integer.parseInt(namedNodeMap.getNamedItem("VersionCode").getNodeValue());
                applicationName = namedNodeMap.getNamedItem("ApplicationName").getNodeValue();
            } catch (Exception e) {
                Log.e(TAG, "XML attr parsing error");
                return;
            }
            // A server value of -1 counts as no version.
            if (versionCode != -1) {
                m_VersionCode = versionCode;
                SharedPreferences preferences = m_Activity.getSharedPreferences(SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
                preferences.edit().putInt("VersionCode", versionCode).commit();
                Log.i(TAG, "Server version: " + versionCode + ". Current version: " + VERSION_CODE);
                if (applicationName != null) {
                    m_ServerApkName = applicationName;
                } else {
                    Log.e(TAG, "Failed to get application name from server");
                }
                // For example, with 11 stored and 12 from the server, the download and APK for 11
                // are dropped. On first run the stored value is -1, so any leftovers are cleared
                // too.
                if (prevVersionCode < m_VersionCode) {
                    //New APK appeared on server. Delete previously downloaded APK
                    CancelDownload();
                    File file = new File(GetAPKPath());
                    if (file.exists()){
                        if (file.delete()){
                            Log.i(TAG, "Old APK removed");
                        } else {
                            Log.e(TAG, "Failed to delete old APK");
                        }
                    }
                }
                // Nothing to install when the installed build is the same or newer.
                if (VERSION_CODE >= m_VersionCode) {
                    //Already updated
                    return;
                }
                // Posted to the main looper, so Update runs on a later turn of the UI thread.
                Handler handler = new Handler(m_Context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Update();
                    }
                });
            } else {
                Log.e(TAG, "Failed to get version code from server");
            }
        }
    }

    /**
     * Stores the context, activity and authority, and reads the installed versionCode. If that
     * lookup fails, the context and activity are cleared so IsReady stays false.
     */
    public static void init(Context context, Activity activity, String fileProviderAuthority) {
        m_Context = context;
        m_Activity = activity;
        m_FileProviderAuthority = fileProviderAuthority;
        try {
            PackageManager pm = m_Context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(m_Context.getPackageName(), 0);
            VERSION_CODE = pi.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "Init failed");
            e.printStackTrace();
            m_Context = null;
            m_Activity = null;
            return;
        }
        Log.i(TAG, "Init complete with authority: " + m_FileProviderAuthority);
        if (IsReady()){
            Start();
        }
    }

    /**
     * Only the context and activity are cleared; the locale, URL and version fields stay set, so a
     * later init starts a new check right away.
     */
    public static void close() {
        m_Context = null;
        m_Activity = null;
    }
}
