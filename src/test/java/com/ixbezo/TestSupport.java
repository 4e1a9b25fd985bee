package com.ixbezo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbezo.bean.Constance;
import com.ixbezo.bean.User;
import com.ixbezo.utils.UserShared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for the tests, and waiting for replies on the main looper.
 */
public final class TestSupport {

    private static BackendServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    private TestSupport() {
    }

    /**
     * Starts the server stand-in on the port Constance.ip names, once for the whole run, and
     * registers the device's key store, which UserShared seals the password with. Each
     * Robolectric sandbox (e.g. one per graphics mode) loads this class anew, so "once" is kept in
     * a system property, which all of them share.
     */
    public static synchronized void startServer() throws IOException {
        if (server == null && System.getProperty("ixbezo.server.started") == null) {
            server = BackendServer.start(URI.create(Constance.ip).getPort());
            System.setProperty("ixbezo.server.started", "true");
        }
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    /**
     * The device's key store, which the JVM lacks: AES keys made in software and kept by alias.
     * It uses no Android class, so the one registered for the JVM serves every sandbox.
     */
    public static final class DeviceKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", "1.0", "the device's key store, for the tests");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try {
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            DeviceKeyStore.KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return DeviceKeyStore.KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return DeviceKeyStore.KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(DeviceKeyStore.KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return DeviceKeyStore.KEYS.size();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            DeviceKeyStore.KEYS.remove(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Every request that the app sends from now on, as it goes to the server.
     */
    public static List<Request> recordRequests() throws Exception {
        final List<Request> sent = new CopyOnWriteArrayList<>();
        Field field = OkHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpUtils.getInstance());
        field.set(OkHttpUtils.getInstance(), client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build());
        return sent;
    }

    /**
     * How many live threads are running code of the class or of its inner classes.
     */
    public static int threadsRunning(Class<?> owner) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(owner.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * A GET straight to the server stand-in, e.g. "nowPerMedical?p_id=1".
     */
    public static String get(String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(Constance.ip + pathAndQuery).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * The activity that the given one started last, created as Android creates it.
     */
    public static <T extends Activity> T startedFrom(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user straight through the server stand-in. */
    public static void registerUser(String tel, String password) throws Exception {
        assertTrue(get("regis?tel=" + tel + "&password=" + password + "&password2=" + password).contains("注册成功"));
    }

    /**
     * Registers a user straight through the server stand-in and stores it as the logged-in user.
     */
    public static User logInNewUser(String tel, String password) throws Exception {
        registerUser(tel, password);
        JSONObject reply = new JSONObject(get("login?tel=" + tel + "&password=" + password));
        User user = new User();
        user.setId(reply.getJSONObject("description").getInt("id"));
        user.setUserName(tel);
        user.setPassWord(password);
        UserShared.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Registers and logs in a fresh user through the stand-in, stored the app's way; its id. */
    public static int logIn() throws Exception {
        return logInNewUser(String.format("1371%07d", PHONES.incrementAndGet()), "pw").getId();
    }

    /** A profile of the user, made straight in the stand-in. */
    public static void seedProfile(int userId, String name) throws Exception {
        get("upPerMedical?id=&p_id=" + userId + "&dirname=" + name + "&name=" + name + "&birthDay=1980-1-2");
    }

    /** A stored file's bytes, from its server path. */
    public static byte[] download(String serverPath) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(Constance.ip + serverPath.substring(1)).build())
                .execute().body().bytes();
    }

    public static byte[] png(int width, int height) {
        return png(width, height, Color.TRANSPARENT);
    }

    /** A PNG of one colour. */
    public static byte[] png(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A square PNG of the size, at the path under the external storage. */
    public static File writePng(String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(size, size));
        out.close();
        return file;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
