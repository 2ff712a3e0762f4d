package com.ralvotec.pg.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.ui.activities.options.DeleteAccountDataActivity;
import com.ralvotec.pg.utils.AES;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Supplies the app, device and account details shown on the product details screen.
 */
public class ProductDetailsViewModel extends ViewModel {

    private static final String EULA_URL = "http://www.vendor.example/product_terms_of_use.php";

    public final MutableLiveData<String> emailData = new MutableLiveData<>();

    public void eula(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EULA_URL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app handles the link.
            e.printStackTrace();
        }
    }

    public void openDeleteAccountActivity(Context context) {
        DeleteAccountDataActivity.open(context);
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The name this install was registered under, or the device model when none is stored.
     */
    public String deviceName() {
        String name = ApplicationPreferences.getInstance().getDeviceName();
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Reads the account email that sign-in and sign-up store encrypted in data.txt, and publishes
     * it to emailData. Returns "" when the file is missing or unreadable.
     */
    public String readData(Context context) {
        String email = "";
        File file = new File(context.getFilesDir(), "data.txt");
        try (FileInputStream stream = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = stream.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String decrypted = AES.decrypt(new String(bytes, 0, read, StandardCharsets.UTF_8));
            if (decrypted != null) {
                email = decrypted;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emailData.setValue(email);
        return email;
    }
}
