/*
 * Exercises the account tasks against the server: registration, login, fetching and updating
 * details, password reset and logout. The checks read the results both from each task's Outcome
 * and from BaobabAccountPreferences. register() attaches the device's current reader id to the new
 * account. login() uses run rather than result, so a rejected password comes back as a failed
 * Outcome instead of failing the test.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.data.dto.UpdateUserDto;
import com.symeria.hermes.base.data.dto.User;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountTasksTest extends HermesServerTest {

    private Credentials register(String email, String password, String first, String last) throws Exception {
        RegisterUserDto dto = new RegisterUserDto();
        // The account is registered for the reader the check-in created; the first case asserts
        // that this id survives registration and login.
        dto.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        dto.credential = new Credentials(email, password, Credentials.TYPE_EMAIL);
        PersonDto person = new PersonDto();
        person.firstName = first;
        person.lastName = last;
        Outcome<Credentials> o = new Outcome<>();
        return result(new UserRegisterTask(context, dto, person, o), o);
    }

    private Outcome<UserLoginResult> login(String email, String password) throws Exception {
        Outcome<UserLoginResult> o = new Outcome<>();
        // run returns the Outcome even on failure, so callers can assert on failed and message.
        return run(new UserLoginTask(context, new Credentials(email, password, Credentials.TYPE_EMAIL), o), o);
    }

    @Test
    public void registeredReaderLogsInWithItsPasswordOnly() throws Exception {
        checkIn();
        String reader = BaobabAccountPreferences.get().getDeviceReaderId(context);
        register("ann@example.org", "secret1", "Ann", "Smith");
        assertEquals(reader, BaobabAccountPreferences.get().getDeviceReaderId(context));
        assertEquals(Credentials.TYPE_EMAIL, BaobabAccountPreferences.get().getAccountType(context));

        Outcome<UserLoginResult> wrong = login("ann@example.org", "nope");
        // The server's error text reaches the callback as the failure message.
        assertTrue(wrong.failed);
        assertEquals("Wrong password", wrong.message);

        Outcome<UserLoginResult> ok = login("ann@example.org", "secret1");
        assertTrue(ok.result.success);
        assertEquals(reader, BaobabAccountPreferences.get().getDeviceReaderId(context));
        // A successful login leaves a non-empty security token in the preferences.
        assertFalse(BaobabAccountPreferences.get().getAccountSecurityToken(context).isEmpty());
    }

    @Test
    public void fetchReadsRegisteredNamesAndUpdateChangesNamesAndPassword() throws Exception {
        checkIn();
        register("bob@example.org", "secret1", "Bob", "Jones");
        login("bob@example.org", "secret1");
        Outcome<User> fetched = new Outcome<>();
        assertEquals("Bob", result(new UserDetailsDownloadTask(context, fetched), fetched).name_first);
        // The stored user name joins first and last name with a space: "Bob" and "Jones" give "Bob
        // Jones".
        assertEquals("Bob Jones", BaobabAccountPreferences.get().getUserName(context));

        UpdateUserDto update = new UpdateUserDto();
        // The update must carry the current credentials, read back from the preferences, next to
        // the new ones.
        update.credential = BaobabAccountPreferences.get().getCredentials(context, false);
        update.newCredential = new Credentials("bob@example.org", "secret2", Credentials.TYPE_EMAIL);
        update.newPerson = new PersonDto();
        update.newPerson.firstName = "Robert";
        update.newPerson.lastName = "Jones";
        Outcome<Void> updated = new Outcome<>();
        // run is used here because the callback's type is Void; success is checked as the absence
        // of failure.
        run(new UserDetailsUpdateTask(context, update, updated), updated);
        assertFalse(updated.failed);

        Outcome<User> again = new Outcome<>();
        assertEquals("Robert", result(new UserDetailsDownloadTask(context, again), again).name_first);
        assertTrue(login("bob@example.org", "secret2").result.success);
        // After the update the old password "secret1" is rejected.
        assertTrue(login("bob@example.org", "secret1").failed);
    }

    @Test
    public void resetPasswordAnswersForKnownAccountsOnly() throws Exception {
        checkIn();
        register("cy@example.org", "secret1", "Cy", "Li");
        Outcome<Void> known = new Outcome<>();
        run(new UserForgotPasswordTask(context, "cy@example.org", known), known);
        assertFalse(known.failed);
        Outcome<Void> unknown = new Outcome<>();
        run(new UserForgotPasswordTask(context, "nobody@example.org", unknown), unknown);
        // An address that was never registered makes the reset task fail.
        assertTrue(unknown.failed);
    }

    @Test
    public void logoutGivesTheDeviceANewReader() throws Exception {
        checkIn();
        register("di@example.org", "secret1", "Di", "Ng");
        String reader = BaobabAccountPreferences.get().getDeviceReaderId(context);
        Outcome<Void> o = new Outcome<>();
        run(new UserLogoutTask(context, o), o);
        assertFalse(o.failed);
        String newReader = BaobabAccountPreferences.get().getDeviceReaderId(context);
        assertNotEquals(reader, newReader);
        // The replacement reader id differs from the old one and consists of digits only.
        assertTrue(newReader.matches("\\d+"));
    }
}
