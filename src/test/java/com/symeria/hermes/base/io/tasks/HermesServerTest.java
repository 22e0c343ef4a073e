package com.symeria.hermes.base.io.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.HermesDatabase;
import com.symeria.hermes.base.io.service.KeyCache;
import com.symeria.hermes.stub.HermesStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the hermes tasks against the backend stand-in on localhost, configured as the app's setup
 * does: content host and product from the Remote Config defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HermesServerTest {

    protected HermesStubServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Restarts the stand-in on a copy of its data folder, which the case may then change. */
    protected File dataCopy() throws Exception {
        Path from = Paths.get(HermesStubServer.DEFAULT_DATA), to = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, to.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        server.stop();
        server = new HermesStubServer(HermesStubServer.DEFAULT_PORT, to.toFile()).start();
        return to.toFile();
    }
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // the port is shared with other builds on this machine: wait while one of them holds it
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(200)) {
            try {
                server = new HermesStubServer(HermesStubServer.DEFAULT_PORT, new File(HermesStubServer.DEFAULT_DATA)).start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        // a task that a screen of the previous test left running may have reopened its database
        clearStatic(HermesDatabase.class, "instance");
        context = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(com.symeria.athena.R.xml.remote_config_defaults);
        HostPreferences.get().addAll(context, remoteConfig);
        ProductPreferences.get().addAll(context, remoteConfig);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        db(new Callable<Void>() {
            public Void call() {
                HermesDatabase.getInstance(context).close();
                return null;
            }
        });
        clearStatic(HermesDatabase.class, "instance");
        clearStatic(KeyCache.class, "instance");
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Reads the app's database off the main thread, as Room requires. */
    protected <T> T db(Callable<T> query) throws Exception {
        java.util.concurrent.ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(query).get(10, TimeUnit.SECONDS);
        } finally {
            thread.shutdown();
        }
    }

    protected HermesDatabase database() {
        return HermesDatabase.getInstance(context);
    }

    /** Checks in with manifest download, as the app's start does. */
    protected void checkIn() throws Exception {
        Outcome<com.symeria.hermes.base.io.tasks.server.result.CheckInResult> o = new Outcome<>();
        result(new com.symeria.hermes.base.io.tasks.server.CheckInTask(context, true, o), o);
    }

    /** Downloads the continuous root section and its sections with their article lists. */
    protected void downloadSections() throws Exception {
        Outcome<com.symeria.hermes.base.data.room.entities.SectionEntity> o = new Outcome<>();
        result(new com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask(context, "daily", 1, "JSON", true, o), o);
    }

    /**
     * Registers and signs in a reader, has the Play stand-in accept a purchase of the product and
     * registers it through the app, then reads the product state as the account screen does.
     */
    protected com.symeria.hermes.base.data.dto.DecryptKey subscribe(String email) throws Exception {
        com.symeria.hermes.base.data.dto.Credentials c = new com.symeria.hermes.base.data.dto.Credentials(email, "secret1", "baobab_email");
        com.symeria.hermes.base.data.dto.RegisterUserDto dto = new com.symeria.hermes.base.data.dto.RegisterUserDto();
        dto.credential = c;
        Outcome<com.symeria.hermes.base.data.dto.Credentials> registered = new Outcome<>();
        result(new com.symeria.hermes.base.io.tasks.server.UserRegisterTask(context, dto, null, registered), registered);
        Outcome<com.symeria.hermes.base.io.tasks.server.result.UserLoginResult> login = new Outcome<>();
        result(new com.symeria.hermes.base.io.tasks.server.UserLoginTask(context, c, login), login);
        server.acceptPlayPurchase("token-" + email);
        Outcome<com.symeria.hermes.base.io.tasks.server.result.PlayStoreRegisterResult> purchase = new Outcome<>();
        result(new com.symeria.hermes.base.io.tasks.server.RegisterPlayStoreAction(context, "signature",
                "{\"productId\":\"hermes.monthly\",\"purchaseToken\":\"token-" + email + "\"}", purchase), purchase);
        return productState();
    }

    protected com.symeria.hermes.base.data.dto.DecryptKey productState() throws Exception {
        Outcome<com.symeria.hermes.base.data.dto.DecryptKey> o = new Outcome<>();
        return result(new com.symeria.hermes.base.io.tasks.server.ProductEntitlementStateTask(context, o), o);
    }

    /** Collects what a task reports to its callback. */
    public static class Outcome<T> implements BaseTaskCallback<T> {
        public boolean done, failed, resultNull;
        public T result;
        public String message;

        public void onTaskSuccess(T result) {
            this.result = result;
            done = true;
        }

        public void onTaskResultNull() {
            resultNull = true;
            done = true;
        }

        public void onTaskFailure(AsyncTask task, String msg) {
            message = msg;
            failed = true;
            done = true;
        }
    }

    /** Runs the task as the app does and waits for its callback. */
    protected <T> Outcome<T> run(BaseAsyncTask<T> task, Outcome<T> outcome) throws InterruptedException {
        task.run();
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!outcome.done) fail("task did not finish: " + task.getClass().getSimpleName());
        return outcome;
    }

    /** Runs the task and returns its result, failing the test on a failure or null result. */
    protected <T> T result(BaseAsyncTask<T> task, Outcome<T> outcome) throws InterruptedException {
        run(task, outcome);
        if (outcome.failed || outcome.resultNull) fail(task.getClass().getSimpleName() + " failed: " + outcome.message);
        return outcome.result;
    }
}
