/*
 * Checks how PhoneCallManager.dialWithSim picks a SIM and a way to call. The @Before step installs
 * two subscriptions, slot 0 ending 2222 and slot 1 ending 1234, and grants phone permissions. Each
 * test then adds telecom phone accounts or dialer activities and reads back the call placed or the
 * activity started. The SIM argument is matched with isSameNumber, whose rule the last test pins
 * down.
 */
package ai.calvalia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhoneCallManager manager = new PhoneCallManager(app);
    /**
     * Its address in the first test matches the slot-1 subscription, so this is the handle the
     * placed call must carry.
     */
    private final PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName("system.phone", "system.phone.Sim"), "sim1");

    @Before
    public void twoSims() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("13811112222").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setNumber("+86 139-0000-1234").buildSubscriptionInfo());
    }

    /**
     * Registers an activity that resolves the given action on tel: URIs in the default category;
     * with none present, nothing can start and dialWithSim returns false, as the blank-number test
     * shows.
     */
    private void handle(String action) throws Exception {
        ComponentName dialer = new ComponentName("system.phone", "system.phone." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
    }

    @Test
    public void dialsThroughTheMatchingSimsPhoneAccount() {
        // The first SIM's account comes first; the call goes through the one whose number matches.
        app.getSystemService(TelecomManager.class).registerPhoneAccount(
                PhoneAccount.builder(new PhoneAccountHandle(sim.getComponentName(), "sim0"), "SIM").setAddress(Uri.parse("tel:13811112222"))
                        .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        app.getSystemService(TelecomManager.class).registerPhoneAccount(
                PhoneAccount.builder(sim, "SIM").setAddress(Uri.parse("tel:+8613900001234"))
                        .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        // 1234 matches the last four digits of the sim account's address tel:+8613900001234 but
        // not 13811112222, so placeCall carries that account's handle.
        assertTrue(manager.dialWithSim("1234", "10086"));
        ShadowTelecomManager.OutgoingCallRecord call = shadowOf(app.getSystemService(TelecomManager.class)).getOnlyOutgoingCall();
        assertEquals("tel:10086", call.address.toString());
        assertEquals(sim, call.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    @Test
    public void withoutAPhoneAccountTheSimSlotGoesInTheCallIntent() throws Exception {
        handle(Intent.ACTION_CALL);
        // The full digits 008613900001234 and 8613900001234 differ, but both end in 1234, so slot
        // 1 is chosen; with no phone account, the slot goes into the ACTION_CALL intent under both
        // extra keys.
        assertTrue(manager.dialWithSim("0086 139 0000 1234", "10086"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        assertEquals(1, started.getIntExtra("com.android.phone.extra.slot", -1));
        assertEquals(1, started.getIntExtra("sim_slot", -1));
    }

    @Test
    public void anUnknownSimFallsBackToTheDefaultSimThenToTheDialer() throws Exception {
        handle(Intent.ACTION_DIAL);
        // 5678 ends neither subscription number, and only an ACTION_DIAL activity exists, so the
        // manager ends at the dialer.
        assertTrue(manager.dialWithSim("5678", "10086"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:10086", started.getDataString());

        handle(Intent.ACTION_CALL);
        // Once an ACTION_CALL activity also resolves, an empty SIM argument still gets a direct
        // call.
        assertTrue(manager.dialWithSim("", "10010"));
        assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aBlankNumberOrNoPhoneAppDialsNothing() {
        assertFalse(manager.dialWithSim("1234", " "));
        // The number is valid here, but no activity is registered, so this fails too.
        assertFalse(manager.dialWithSim("5678", "10086"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void numbersMatchOnAllDigitsOrTheLastFour() {
        assertTrue(PhoneCallManager.isSameNumber("+86 139-0000-1234", "13900001234"));
        assertTrue(PhoneCallManager.isSameNumber("12", "1-2"));
        // With only three digits the last-four rule does not apply, so 123 fails against 9123
        // although it is a suffix; the first case matches only on 1234, because the +86 prefix
        // makes the full digits differ.
        assertFalse(PhoneCallManager.isSameNumber("123", "9123"));
        assertFalse(PhoneCallManager.isSameNumber("13900001234", "13900001235"));
    }
}
