/*
 * Assembles a support email for a reported problem. reportProblem calls Util.cleanDirectory on the
 * flavor's log and report folders, saves a JPEG of the given view, calls the database backup into
 * the log folder, then hands off to sendMail. sendMail writes a device and business info text file
 * there, calls collectAndCompressFiles to zip the whole log folder into the report folder, and
 * returns an ACTION_SEND intent that attaches the zip through a FileProvider URI. The zip's File
 * passes from collectAndCompressFiles to sendMail through the destinationFile field. Each step
 * except the zip helpers picks its folders by comparing the literal "galnerexPlayStore" with
 * flavor descriptions.
 */
package com.galnerex.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantCarePos;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.ConstantTailorPos;
import com.galnerex.model.Constants;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.dagger.MainApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportProblemService {

    /**
     * Shared by all instances; each method logs its failure here before rethrowing, except
     * takeScreenshot, which only logs.
     */
    public static final Logger log = LoggerFactory.getLogger(ReportProblemService.class);

    /**
     * Archive path written by collectAndCompressFiles and read by sendMail for both the body and
     * the attachment, so on one instance those calls must run in that order.
     */
    public File destinationFile;
    /**
     * Resolved once in the constructor from the application's dependency component.
     */
    public RestaurantDataService service;


    public ReportProblemService() {
        // Reads the component from the static AppData.mainApplication, so the application object
        // must be set and its component built before this service is constructed; requireNonNull
        // fails fast with a NullPointerException otherwise.
        AppComponent component = AppData.mainApplication.component;
        Objects.requireNonNull(component);
        service = component.getRestaurantDataService();
    }

    /**
     * The flavor is picked by comparing the literal "galnerexPlayStore" with each flavor description,
     * and the first match wins. If none match, nothing is zipped and destinationFile keeps its
     * previous value, which is null on a fresh instance. sendMail reads destinationFile right
     * after this call.
     */
    public final void collectAndCompressFiles(String dateString) throws Throwable {

        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            // dateString is yyyyMMddHHmmss, so the name is "GalneRex_" plus 14 digits plus ".zip".
            String zipFileName = "GalneRex".replace(" ", "") + "_" + dateString + ".zip";
            try {
                //Collect files for problem to be sent
                String sourceFolder = Constants.DIRECTORY_LOG_FILES;
                String destinationFolder = Constants.DIRECTORY_REPORT_PROBLEM;

                // zipFileAtPath can return without writing anything when a folder can neither be
                // created nor found, which is why the existence check below follows.
                zipFileAtPath(sourceFolder, destinationFolder, zipFileName);

                log.info("Sending file " + destinationFolder + "/" + zipFileName);
                // Assigned even when the archive was not written, so a later reader may get a path
                // that does not exist.
                destinationFile = new File(destinationFolder + "/" + zipFileName);

                // A missing archive is only logged; the method still returns normally.
                if (!destinationFile.isFile()) {
                    log.error("File(" + destinationFolder + "/" + zipFileName + ") could NOT be created!");
                }
            } catch (Throwable e) {
                // Rethrown so that sendMail's own catch also logs and rethrows it.
                log.error("collectAndCompressFiles error. " + Util.getErrorMsg(e));
                throw e;
            }
        } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
            // Same steps as the first branch, with the CarePOS folders and a "CarePOS_" prefix.
            String zipFileName = "CarePOS".replace(" ", "") + "_" + dateString + ".zip";
            try {
                //Collect files for problem to be sent
                String sourceFolder = ConstantCarePos.DIRECTORY_LOG_FILES;
                String destinationFolder = ConstantCarePos.DIRECTORY_REPORT_PROBLEM;

                zipFileAtPath(sourceFolder, destinationFolder, zipFileName);

                log.info("Sending file " + destinationFolder + "/" + zipFileName);
                destinationFile = new File(destinationFolder + "/" + zipFileName);

                if (!destinationFile.isFile()) {
                    log.error("File(" + destinationFolder + "/" + zipFileName + ") could NOT be created!");
                }
            } catch (Throwable e) {
                log.error("collectAndCompressFiles error. " + Util.getErrorMsg(e));
                throw e;
            }
        } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            // Same steps with the ServicePOS folders and a "ServicePOS_" prefix.
            String zipFileName = "ServicePOS".replace(" ", "") + "_" + dateString + ".zip";
            try {
                //Collect files for problem to be sent
                String sourceFolder = ConstantServicePos.DIRECTORY_LOG_FILES;
                String destinationFolder = ConstantServicePos.DIRECTORY_REPORT_PROBLEM;

                zipFileAtPath(sourceFolder, destinationFolder, zipFileName);

                log.info("Sending file " + destinationFolder + "/" + zipFileName);
                destinationFile = new File(destinationFolder + "/" + zipFileName);

                if (!destinationFile.isFile()) {
                    log.error("File(" + destinationFolder + "/" + zipFileName + ") could NOT be created!");
                }
            } catch (Throwable e) {
                log.error("collectAndCompressFiles error. " + Util.getErrorMsg(e));
                throw e;
            }
        } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            // Same steps with the TailorPOS folders and a "TailorPOS_" prefix.
            String zipFileName = "TailorPOS".replace(" ", "") + "_" + dateString + ".zip";
            try {
                //Collect files for problem to be sent
                String sourceFolder = ConstantTailorPos.DIRECTORY_LOG_FILES;
                String destinationFolder = ConstantTailorPos.DIRECTORY_REPORT_PROBLEM;

                zipFileAtPath(sourceFolder, destinationFolder, zipFileName);

                log.info("Sending file " + destinationFolder + "/" + zipFileName);
                destinationFile = new File(destinationFolder + "/" + zipFileName);

                if (!destinationFile.isFile()) {
                    log.error("File(" + destinationFolder + "/" + zipFileName + ") could NOT be created!");
                }
            } catch (Throwable e) {
                log.error("collectAndCompressFiles error. " + Util.getErrorMsg(e));
                throw e;
            }
        }

    }

    /**
     * Prepares the log folder and then delegates to sendMail, returning its intent without
     * starting it; the view is used only for the screenshot.
     */
    public Intent reportProblem(View view, String txt) throws Throwable {

        try {
            // The same Date goes to sendMail, which formats it with the same pattern, so the
            // screenshot "<stamp>.jpg" and the archive "<prefix>_<stamp>.zip" share one 14-digit
            // stamp.
            Date currentDate = new Date();
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateString = df.format(currentDate);

            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                String sourceFolder = Constants.DIRECTORY_LOG_FILES;
                // These calls run before anything new is written, and their extensions match what
                // later steps produce: takeScreenshot writes .jpg files into this folder and
                // collectAndCompressFiles writes .zip files into the report folder.
                Util.cleanDirectory(sourceFolder, ".jpg", null, null);
                Util.cleanDirectory(sourceFolder, ".db", null, null);

                Util.cleanDirectory(Constants.DIRECTORY_REPORT_PROBLEM, ".zip", null, null);

                // takeScreenshot catches and logs its own errors, so a failed capture does not
                // stop the backup or the mail.
                takeScreenshot(view, dateString);

                //Database backup
                AppData.dbHelper.backupDataBase(sourceFolder,"reportProblem");
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                // CarePOS variant of the same preparation; the ServicePOS and TailorPOS branches
                // below differ only in their constant class.
                String sourceFolder = ConstantCarePos.DIRECTORY_LOG_FILES;
                Util.cleanDirectory(sourceFolder, ".jpg", null, null);
                Util.cleanDirectory(sourceFolder, ".db", null, null);

                Util.cleanDirectory(ConstantCarePos.DIRECTORY_REPORT_PROBLEM, ".zip", null, null);

                takeScreenshot(view, dateString);

                //Database backup
                AppData.dbHelper.backupDataBase(sourceFolder,"reportProblem");
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                String sourceFolder = ConstantServicePos.DIRECTORY_LOG_FILES;
                Util.cleanDirectory(sourceFolder, ".jpg", null, null);
                Util.cleanDirectory(sourceFolder, ".db", null, null);

                Util.cleanDirectory(ConstantServicePos.DIRECTORY_REPORT_PROBLEM, ".zip", null, null);

                takeScreenshot(view, dateString);

                //Database backup
                AppData.dbHelper.backupDataBase(sourceFolder,"reportProblem");
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                String sourceFolder = ConstantTailorPos.DIRECTORY_LOG_FILES;
                Util.cleanDirectory(sourceFolder, ".jpg", null, null);
                Util.cleanDirectory(sourceFolder, ".db", null, null);

                Util.cleanDirectory(ConstantTailorPos.DIRECTORY_REPORT_PROBLEM, ".zip", null, null);

                takeScreenshot(view, dateString);

                //Database backup
                AppData.dbHelper.backupDataBase(sourceFolder,"reportProblem");
            }
            // Reached for every flavor, including when no branch matched and nothing was prepared.
            return sendMail(currentDate, txt);
        } catch (Throwable e) {
            // Errors from sendMail were already logged there, so they appear twice in the log.
            log.error("reportProblem error. " + Util.getErrorMsg(e));
            throw e;
        }

    }

    /**
     * Order matters here: the info text file must be written into the log folder before
     * collectAndCompressFiles zips it, and the body and attachment both need destinationFile,
     * which that call sets.
     */
    public final Intent sendMail(Date currentDate, String txt) throws Throwable {

        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        final String dateString = df.format(currentDate);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        Intent emailIntentSend = new Intent(Intent.ACTION_SENDTO);
        // This intent carries only the mailto: data; it serves as the selector below, not as the
        // intent that is delivered.
        emailIntentSend.setData(Uri.parse("mailto:"));

        try {
            String bluetoothName, bluetoothAddress;
            // getDefaultAdapter returns null on devices without Bluetooth, which selects the
            // fallback branch below.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String device = Build.DEVICE;

            if (bluetoothAdapter != null) {
                bluetoothName = bluetoothAdapter.getName();
                bluetoothAddress = bluetoothAdapter.getName();
            } else {
                // Without an adapter, the DEVICE line of the report shows Build.DEVICE instead.
                bluetoothAddress = device;
                bluetoothName = "No Bluetooth Device";
            }

            // Taken from the system Resources object, which needs no Context.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels, screenHeigth = Resources.getSystem().getDisplayMetrics().heightPixels;

            // Empty when no business data is loaded; otherwise a localized header and five "label
            // : value" lines, each ending in a newline, placed ahead of the device lines.
            String companyName = AppData.businessData != null ? LoginActivity.getStringResources().getString(R.string.Company_Prop) + "\n" +
                    LoginActivity.getStringResources().getString(R.string.Company_Name) + " : " +
                    AppData.businessData.name + "\n" +
                    LoginActivity.getStringResources().getString(R.string.Company_Address) + " : " +
                    AppData.businessData.adress + "\n" +
                    LoginActivity.getStringResources().getString(R.string.Company_Phone) + " : " +
                    AppData.businessData.phoneNumber + "\n" +
                    LoginActivity.getStringResources().getString(R.string.Company_WorkingHours) + " : " +
                    AppData.businessData.workinghours + "\n" +
                    LoginActivity.getStringResources().getString(R.string.Company_WebSite) + " : " +
                    AppData.businessData.webSite + "\n" : "";

            // The version and DB numbers are literals; the text is both logged and written to the
            // info file below.
            String systemInfo = companyName +
                    "APK Version: v1.00.36\n" +
                    "APK Compile Time: " + AppData.compileTime + "\n" +
                    "DB Version: 16\n" +
                    "Android Version: " + Build.VERSION.RELEASE + "\n" +
                    "Screen Resolution: " + screenWidth + "x" + screenHeigth + "\n" +
                    "Bluetooth DeviceName: " + bluetoothName + "\n" +
                    "BOARD: " + Build.BOARD + "\n" +
                    "BOOTLOADER: " + Build.BOOTLOADER + "\n" +
                    "BRAND: " + Build.BRAND + "\n" +
                    "DEVICE: " + bluetoothAddress + "\n" +
                    "DISPLAY: " + Build.DISPLAY + "\n" +
                    "HARDWARE: " + Build.HARDWARE + "\n" +
                    "HOST: " + Build.HOST + "\n" +
                    "ID: " + Build.ID + "\n" +
                    "MANUFACTURER: " + Build.MANUFACTURER + "\n" +
                    "MODEL: " + Build.MODEL + "\n" +
                    "TIME: " + Build.TIME + "\n" +
                    "USER: " + Build.USER + "\n" +
                    "FIRST INSTALL TIME: : " + AppData.installTime + "\n";

            log.info(systemInfo);
            File root;
            // Same flavor order as collectAndCompressFiles, so the info file lands in the folder
            // that is zipped next.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                root = new File(Constants.DIRECTORY_LOG_FILES);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                root = new File(ConstantCarePos.DIRECTORY_LOG_FILES);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                root = new File(ConstantServicePos.DIRECTORY_LOG_FILES);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                root = new File(ConstantTailorPos.DIRECTORY_LOG_FILES);
            } else {
                // With a null parent, the File constructor below resolves the name on its own,
                // outside any flavor folder.
                root = null;
            }

            if (root != null) {
                // mkdir creates only the last path element; if a parent is missing it returns
                // false and the FileWriter below throws into the catch instead.
                if (!root.exists()) {
                    root.mkdir();
                }
            }

            // The file name comes from a localized string, so it differs by locale; FileWriter
            // truncates any earlier copy of it.
            File s = new File(root, LoginActivity.getStringResources().getString(R.string.Software_Info) + ".txt");
            log.info(s.getAbsolutePath());
            FileWriter fileWriter = new FileWriter(s);
            fileWriter.append(systemInfo);
            fileWriter.flush();
            fileWriter.close();

            // Zips the log folder, including the screenshot, backup and info file written earlier,
            // and sets destinationFile.
            collectAndCompressFiles(dateString);

            /* Recipient, subject and body of the mail */
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@mail.example"});
            // Falls back to "login screen" when no user is signed in; the name ends the subject
            // line.
            String username = AppData.user == null ? "login screen" : AppData.user.username;

            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                // Subject layout: flavor, localized text, "GalneRex _v1.00.36_", the 14-digit stamp,
                // "_", then the user name.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneRex " + LoginActivity.getStringResources().getString(R.string.reportProblem1) + "GalneRex _v1.00.36_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(currentDate) + "_" + username);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                // Same subject layout as the first branch, with the CarePOS prefix.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CarePOS " + LoginActivity.getStringResources().getString(R.string.reportProblem1) + "CarePOS _v1.00.36_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(currentDate) + "_" + username);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ServicePOS " + LoginActivity.getStringResources().getString(R.string.reportProblem1) + "ServicePOS _v1.00.36_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(currentDate) + "_" + username);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TailorPos " + LoginActivity.getStringResources().getString(R.string.reportProblem1) + "TailorPos _v1.00.36_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(currentDate) + "_" + username);
            }

            // destinationFile must be non-null here; its name, for example "GalneRex_" plus the
            // stamp plus ".zip", is quoted in the body after the user's text.
            String body = LoginActivity.getStringResources().getString(R.string.reportProblem2) + "\n\n" +
                    txt +
                    "\n\n" +
                    "\n" + LoginActivity.getStringResources().getString(R.string.reportProblem4) +
                    " \"" + destinationFile.getName() + "\" " + LoginActivity.getStringResources().getString(R.string.reportProblem5) + "\n" +
                    LoginActivity.getStringResources().getString(R.string.reportProblem3) + "\n";

            emailIntent.putExtra(Intent.EXTRA_TEXT, body);


            // Installs a VM policy built with no detections or penalties, replacing whatever VM
            // policy the process had.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Only logged; the URI is still built and attached.
            if (!destinationFile.exists() || !destinationFile.canRead()) {
                log.info("Attachment Error");
            }

            // The selector makes resolution use the mailto: intent, so only mail apps are offered,
            // while the ACTION_SEND intent with its extras is what gets delivered.
            emailIntent.setSelector(emailIntentSend);
            // The authority must match a FileProvider registered for the app, and the file must
            // lie under a path its configuration exposes, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(
                    MainApplication.appContext,
                    "com.galnerex" + ".provider",
                    destinationFile);

            // These grants let the chosen mail app open the content URI without any storage
            // permission of its own.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // Returned unstarted; the caller launches it.
            return emailIntent;
        } catch (Throwable e) {
            // Failures from collectAndCompressFiles are logged there first and again here.
            log.error("sendMail error. " + Util.getErrorMsg(e));
            throw e;
        }

    }

    // Get bitmap from view and save it as jpg using class 'FileOutputStream'
    // in the log directory.
    public final void takeScreenshot(View view, String dateString) throws Throwable {
        // Failures here are logged and swallowed, unlike in the other methods, so reportProblem
        // proceeds without a screenshot.
        try {
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())||"galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                String sourceFolder = Constants.DIRECTORY_LOG_FILES;

                File directory = new File(sourceFolder);

                // mkdir returns false when the folder already exists, so isDirectory tells an
                // existing folder apart from one that could not be created.
                if (!directory.mkdir()) {
                    if (!directory.isDirectory()) {
                        log.error("Source directory(" + sourceFolder + ") could NOT be found");
                        return;
                    }
                }

                File targetFile;
                // The stamp name ties the image to the archive of the same report, and writing it
                // into the log folder puts it into that archive.
                String destinationString = sourceFolder + "/" + dateString + ".jpg";
                targetFile = new File(destinationString);
                // Enabling and building the cache renders the view into a bitmap; it is copied
                // before caching is switched off because disabling discards the cache.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                // getDrawingCache can return null, for example for a view with no size, and
                // createBitmap then throws into the catch below.
                Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                FileOutputStream fos = new FileOutputStream(targetFile);
                // Quality 100 is the highest JPEG setting.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                // Identical capture steps with the CarePOS folder; the next two branches differ
                // only in their constant class.
                String sourceFolder = ConstantCarePos.DIRECTORY_LOG_FILES;

                File directory = new File(sourceFolder);

                if (!directory.mkdir()) {
                    if (!directory.isDirectory()) {
                        log.error("Source directory(" + sourceFolder + ") could NOT be found");
                        return;
                    }
                }

                File targetFile;
                String destinationString = sourceFolder + "/" + dateString + ".jpg";
                targetFile = new File(destinationString);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                FileOutputStream fos = new FileOutputStream(targetFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                String sourceFolder = ConstantServicePos.DIRECTORY_LOG_FILES;

                File directory = new File(sourceFolder);

                if (!directory.mkdir()) {
                    if (!directory.isDirectory()) {
                        log.error("Source directory(" + sourceFolder + ") could NOT be found");
                        return;
                    }
                }

                File targetFile;
                String destinationString = sourceFolder + "/" + dateString + ".jpg";
                targetFile = new File(destinationString);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                FileOutputStream fos = new FileOutputStream(targetFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                String sourceFolder = ConstantTailorPos.DIRECTORY_LOG_FILES;

                File directory = new File(sourceFolder);

                if (!directory.mkdir()) {
                    if (!directory.isDirectory()) {
                        log.error("Source directory(" + sourceFolder + ") could NOT be found");
                        return;
                    }
                }

                File targetFile;
                String destinationString = sourceFolder + "/" + dateString + ".jpg";
                targetFile = new File(destinationString);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                FileOutputStream fos = new FileOutputStream(targetFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            log.error("takeScreenshot error. " + Util.getErrorMsg(e));
        }
    }

    /**
     * Writes destinationPath/zipFileName from the source folder, and returns early without writing
     * when either folder can neither be created nor found.
     */
    public final void zipFileAtPath(String sourcePath, String destinationPath, String zipFileName) throws Throwable {

        try {
            final int BUFFER = 2048;

            File sourceFile = new File(sourcePath);
            File targetFile;

            // mkdir also creates a missing source folder, which then holds nothing to archive.
            if (!sourceFile.mkdir()) {
                if (!sourceFile.isDirectory()) {
                    log.error("Source directory(" + sourcePath + ") could NOT be found");
                    return;
                }
            }

            File targetDir = new File(destinationPath);

            // Same mkdir-then-isDirectory test for the report folder.
            if (!targetDir.mkdir()) {
                if (!targetDir.isDirectory()) {
                    log.error("Target directory(" + destinationPath + ") could NOT be created:");
                    return;
                }
            }

            targetFile = new File(destinationPath + "/" + zipFileName);

            // Closing out in the finally below also closes the buffered and file streams beneath
            // it and finishes the archive.
            FileOutputStream dest = new FileOutputStream(targetFile.getPath());
            BufferedOutputStream buff = new BufferedOutputStream(dest);
            ZipOutputStream out = new ZipOutputStream(buff);

            try {
            if (!sourceFile.isDirectory()) {
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(sourcePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                String lastComponent;
                try {
                    String[] sourceComponents = sourcePath.split("/");
                    lastComponent = sourceComponents[sourceComponents.length - 1];
                } catch (Throwable tt) {
                    log.error("getLastPathComponent error. " + Util.getErrorMsg(tt));
                    throw tt;
                }

                ZipEntry entry = new ZipEntry(lastComponent);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
            } else {
                // With a source of "/a/logs", the parent "/a" plus its separator has length 3, so
                // "/a/logs/x.txt" becomes entry "logs/x.txt".
                zipSubFolder(out, sourceFile, sourceFile.getParent().length() + 1);
            }
            } finally {
            // Runs even when zipping throws, so the file handle is released; a partial archive can
            // be left on disk.
            out.close();
            }
        } catch (Throwable e) {
            // Logged and rethrown to collectAndCompressFiles.
            log.error("zipFileAtPath error. " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Adds every regular file under folder, at any depth, as an entry named by dropping the first
     * basePathLength characters of its path; directories get no entry of their own, so empty
     * folders are left out.
     */
    public final void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws Throwable {

        try {

            // listFiles returns null on an I/O error or when folder is not a directory; iterating
            // null then throws, which is logged and rethrown.
            File[] fileList = folder.listFiles();
            assert fileList != null;
            // Entries follow listFiles order, which is not guaranteed to be sorted.
            for (File file : fileList) {
                if (!file.isDirectory())  // if file, then archive it
                {
                    final int BUFFER = 2048;
                    byte[] data = new byte[BUFFER];
                    String unmodifiedFilePath = file.getPath();
                    // For example, base length 3 and path "/a/logs/sub/y.log" give
                    // "logs/sub/y.log".
                    String relativePath = unmodifiedFilePath.substring(basePathLength);
                    log.info("Searching SubFolders Path: " + relativePath);
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                    try {
                    ZipEntry entry = new ZipEntry(relativePath);
                    // putNextEntry closes the previous entry, so no closeEntry call is needed
                    // between files.
                    out.putNextEntry(entry);

                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    } finally {
                    // Closes the input file even when writing the entry fails; the shared
                    // ZipOutputStream is closed by zipFileAtPath.
                    origin.close();
                    }
                } else {
                    // Recurses with the same basePathLength, so nested files keep their folder
                    // prefix in the entry name.
                    zipSubFolder(out, file, basePathLength);
                }
            }
        } catch (Throwable e) {
            // A failure deep in the tree is logged once per recursion level as it is rethrown
            // upward.
            log.error("zipSubFolder error. " + Util.getErrorMsg(e));
            throw e;
        }
    }
}
