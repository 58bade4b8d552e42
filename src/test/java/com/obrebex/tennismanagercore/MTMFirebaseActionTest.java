package com.obrebex.tennismanagercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Calls MTMFirebaseAction as Unity does; each test uses tokens of its own, as accounts outlive a test. */
@RunWith(RobolectricTestRunner.class)
public class MTMFirebaseActionTest
{
    private static final String UNITY = "UNITY FirebaseUI Message / JavaMessage : ";
    private static final String GUEST = entry("guest", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so tearDown can restore the real console.
     */
    private final PrintStream console = System.out;
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void setUp()
    {
        System.setOut(new PrintStream(out, true));
        // The flag is static, so a test that turned logging on would otherwise leave it on for the
        // next one.
        MTMFireBaseAuthManager.EnableLog = false;
        auth.signOut();
        // A fresh Unity activity, so getNextStartedActivity sees only Intents started in this
        // test.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown()
    {
        System.setOut(console);
    }

    private static String entry(String provider, String id)
    {
        return "{\"ProviderId\":\"" + provider + "\",\"FirebaseId\":\"" + id + "\",\"DisplayName\":\"\",\"Email\":\"\",\"Photo\":\"\"}";
    }

    private static String user(String entries)
    {
        return "{\"Method\":\"GetUser\",\"Providers\":[" + entries + "]}";
    }

    /** What was printed since the last look, once the main looper has run the task listeners. */
    private String printed()
    {
        // Listeners of completed tasks run on the main looper, so their Unity messages only appear
        // after this.
        UnityExample.idle();
        String text = out.toString();
        // Emptied so the next look sees only newer output.
        out.reset();
        return text;
    }

    private static List<String> unity(String printed)
    {
        List<String> messages = new ArrayList<>();
        // Log lines and other output lack the prefix and are dropped.
        for (String line : printed.split("\n"))
            if (line.startsWith(UNITY))
                messages.add(line.substring(UNITY.length()));
        return messages;
    }

    private List<String> unity()
    {
        return unity(printed());
    }

    private static List<String> offered(Activity activity)
    {
        // Peeks rather than takes, so UnityExample.answer can still take the same Intent
        // afterwards.
        return shadowOf(activity).peekNextStartedActivityForResult().intent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
    }

    @Test
    public void getFirebaseUserWithNobodySignedInSendsNoUser()
    {
        MTMFirebaseAction.GetFirebaseUser();
        assertEquals(List.of("No User"), unity());
    }

    @Test
    public void anonymousUserIsSentWithTheGuestEntry()
    {
        auth.signInAnonymously();
        MTMFirebaseAction.GetFirebaseUser();
        assertEquals(List.of(user(GUEST)), unity());
    }

    @Test
    public void fbUserWithANewTokenSignsInAndIsSent()
    {
        // With nobody signed in, an unknown token makes a new account holding that credential.
        MTMFirebaseAction.GetFirebaseFBUser("fb-new");
        assertEquals(List.of(user(entry("facebook.com", "fb-new"))), unity());
    }

    @Test
    public void fbUserIsLinkedToTheAnonymousUser()
    {
        auth.signInAnonymously();
        FirebaseUser guest = auth.getCurrentUser();
        MTMFirebaseAction.GetFirebaseFBUser("fb-link");
        assertEquals(List.of(user(entry("facebook.com", "fb-link"))), unity());
        // The same user object proves the token was linked to the guest rather than a new account
        // signed in.
        assertSame(guest, auth.getCurrentUser());
    }

    @Test
    public void fbTokenThatAnotherAccountHoldsSignsThatAccountIn()
    {
        // Makes the account that holds "fb-held"; printed() drops its message.
        MTMFirebaseAction.GetFirebaseFBUser("fb-held");
        printed();
        FirebaseUser holder = auth.getCurrentUser();
        auth.signOut();
        auth.signInAnonymously();
        MTMFirebaseAction.GetFirebaseFBUser("fb-held");
        assertEquals(List.of(user(entry("facebook.com", "fb-held"))), unity());
        // Linking fails because another account holds the token, so the holder is expected to
        // become the current user.
        assertSame(holder, auth.getCurrentUser());
    }

    @Test
    public void emptyFbTokenSendsNoUser()
    {
        MTMFirebaseAction.GetFirebaseFBUser("");
        assertEquals(List.of("No User"), unity());
    }

    @Test
    public void signOutLeavesNoUser()
    {
        MTMFirebaseAction.GetFirebaseFBUser("fb-out");
        // Drops the sign-in message so only GetFirebaseUser's answer is checked.
        printed();
        MTMFirebaseAction.SignOut();
        MTMFirebaseAction.GetFirebaseUser();
        assertEquals(List.of("No User"), unity());
    }

    @Test
    public void enableLogStartsTheJavaLogLines()
    {
        MTMFirebaseAction.GetFirebaseUser();
        assertFalse(printed().contains("JAVA LOG : "));
        MTMFirebaseAction.EnableLog();
        MTMFirebaseAction.GetFirebaseUser();
        assertTrue(printed().contains("JAVA LOG : MANAGER : GetCurrentUser\n"));
    }

    @Test
    public void loginSignsOutOffersAnonymousAndSendsTheSignedInGuest() throws Exception
    {
        MTMFirebaseAction.GetFirebaseFBUser("fb-login");
        printed();
        MTMFirebaseAction.EnableLog();
        MTMFirebaseAction.Login("Login");
        // Login signs the user out at once, before any screen is answered.
        assertNull(auth.getCurrentUser());
        Activity screen = UnityExample.startedActivity();
        // The "Login" argument adds the anonymous provider last; "Settings" leaves it out.
        assertEquals(List.of("google.com", "apple.com", "password", "twitter.com", "anonymous"), offered(screen));
        // Signs in anonymously, then returns RESULT_OK to the screen.
        assertTrue(UnityExample.answer(screen, "anonymous"));
        String printed = printed();
        assertTrue(printed.contains("JAVA LOG : MANAGER : sendEventLoginStep : onActivityResult success\n"));
        assertEquals(List.of(user(GUEST)), unity(printed));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recreatedLoginScreenOpensNoSecondPickerAndKeepsTheSignedInUser()
    {
        MTMFirebaseAction.Login("Login");
        // Built by hand from the started Intent so the controller can recreate the screen.
        ActivityController<MTMFireBaseUI> screen = Robolectric.buildActivity(MTMFireBaseUI.class, shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()).setup();
        IntentForResult picker = shadowOf(screen.get()).getNextStartedActivityForResult();
        auth.signInAnonymously();
        screen.recreate();
        assertNull(offered(screen.get()));
        // The result comes to the recreated screen with the first picker's request code.
        screen.get().onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(user(GUEST)), unity());
    }

    @Test
    public void settingsLoginOffersNoAnonymousAndCancelSendsNoUser() throws Exception
    {
        MTMFirebaseAction.Login("Settings");
        Activity screen = UnityExample.startedActivity();
        assertEquals(List.of("google.com", "apple.com", "password", "twitter.com"), offered(screen));
        // Returns RESULT_CANCELED with no data.
        UnityExample.answer(screen, "cancel");
        assertEquals(List.of("No User"), unity());
        assertNull(auth.getCurrentUser());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void googleLoginLinksThePickedAccount() throws Exception
    {
        auth.signInAnonymously();
        MTMFirebaseAction.GoogleLogin();
        Activity picker = UnityExample.startedActivity();
        // Returns id "id-g-link" and ID token "g-link"; the token becomes the entry's FirebaseId.
        UnityExample.answer(picker, "google:g-link");
        assertEquals(List.of(user(entry("google.com", "g-link"))), unity());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cancelledGooglePickerSendsNothing() throws Exception
    {
        auth.signInAnonymously();
        MTMFirebaseAction.GoogleLogin();
        Activity picker = UnityExample.startedActivity();
        UnityExample.answer(picker, "cancel");
        assertEquals(List.of(), unity());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void failedGoogleLinkStillSendsTheProviders() throws Exception
    {
        // The account already holds a Google credential, so linking "g-other" fails and the
        // providers still sent show only "g-had".
        auth.signInWithCredential(GoogleAuthProvider.getCredential("g-had", null));
        MTMFirebaseAction.GoogleLogin();
        UnityExample.answer(UnityExample.startedActivity(), "google:g-other");
        assertEquals(List.of(user(entry("google.com", "g-had"))), unity());
    }
}
