/*
 * Keeps one User in a private SharedPreferences file and reads it back, with the password sealed
 * under an AES key held in the Android key store. saveUser and getUser share a static
 * SharedPreferences, opened lazily by whichever of them runs first. saveUser passes the password
 * through seal and getUser passes it through open. Both of those get their key from key(), which
 * creates it on first use.
 */
package com.ixbezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.ixbezo.bean.User;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class UserShared  {

    private static String CONFIG = "user";
    /**
     * Opened once from the first Context passed in, then reused for every later call.
     */
    private static SharedPreferences sp;
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "passWord";

    /**
     * 对User对象进行SharedPreferences存储
     * 传入null 清空存储
     *
     * @param context
     * @param user
     */
    public static void saveUser(Context context, User user) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // A null user clears the whole file, so getUser afterwards returns only the defaults.
        if (user == null) {
            edit.clear();
            edit.commit();
        } else {
            int id = user.getId();
            String userName = user.getUserName();
            String passWord = user.getPassWord();
            String isVIP = user.getIsVIP();
            String vipdate = user.getVipdate();
            // id is always written, but empty strings are skipped. A field left empty therefore
            // keeps whatever value an earlier save stored.
            edit.putInt("id", id);
            if (!TextUtils.isEmpty(userName))
                edit.putString("userName", userName);
            if (!TextUtils.isEmpty(passWord))
                edit.putString("passWord", seal(passWord));
            if (!TextUtils.isEmpty(isVIP))
                edit.putString("isVIP", isVIP);
            if (!TextUtils.isEmpty(vipdate))
                edit.putString("vipdate", vipdate);
            edit.commit();
        }
    }


    /**
     * 从SharedPreferences中获取User对象
     *
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, context.MODE_PRIVATE);
        User user = new User();

        // Defaults stand in for anything never saved: id -1, isVIP "0" and a fixed default
        // vipdate. A missing password reads as "" because open finds no ':'.
        int id = sp.getInt("id", -1);
        String userName = sp.getString("userName", "");
        String passWord = open(sp.getString("passWord", ""));
        String isVIP = sp.getString("isVIP", "0");
        String vipdate = sp.getString("vipdate", "1977-01-01 00:00:00");

        user.setUserName(userName);
        user.setPassWord(passWord);
        user.setVipdate(vipdate);
        user.setIsVIP(isVIP);
        user.setId(id);

        return user;
    }

    /**
     * The password sealed with AES-GCM under a key that the device's key store keeps and never
     * hands out: the IV and the sealed bytes, each in Base64, joined by ':'. "" where the device
     * has no such key store, so no password is kept in the clear.
     */
    private static String seal(String passWord) {
        try {
            // A fresh cipher is made on each call. No IV is passed in encrypt mode, so the
            // provider generates one, and getIV reads it back below so that open can reuse it.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] sealed = cipher.doFinal(passWord.getBytes("UTF-8"));
            // Base64 output never contains ':', so open can split the stored value on its first
            // colon.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            return "";
        }
    }

    /**
     * The password that seal kept; "" where none is kept or it can't be opened.
     */
    private static String open(String stored) {
        // A value with no ':' means nothing usable was stored, either because nothing was ever
        // saved or because seal wrote "". It is treated as no password.
        int colon = stored.indexOf(':');
        if (colon < 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits. If the IV or the sealed bytes were altered,
            // doFinal fails the tag check and the catch returns "".
            cipher.init(Cipher.DECRYPT_MODE, key(),
                    new GCMParameterSpec(128, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP)), "UTF-8");
        } catch (GeneralSecurityException | IOException e) {
            return "";
        }
    }

    /**
     * The key store's AES key for the password, made there on first use.
     */
    private static SecretKey key() throws GeneralSecurityException, IOException {
        // Below API 23 the key store can't make AES keys. This throw sends seal and open into
        // their catch blocks instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new KeyStoreException("the key store keeps AES keys from Android 6 on");
        }
        KeyStore store = KeyStore.getInstance(KEY_STORE);
        // The AndroidKeyStore must be loaded before it can be queried. load(null) takes no file or
        // password here.
        store.load(null);
        // An existing key under the alias is reused, which keeps values sealed earlier openable. A
        // newly generated key could not open them.
        if (store.containsAlias(KEY_ALIAS)) {
            return (SecretKey) store.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The key is limited to GCM with no padding, matching the "AES/GCM/NoPadding"
        // transformation used in seal and open.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
