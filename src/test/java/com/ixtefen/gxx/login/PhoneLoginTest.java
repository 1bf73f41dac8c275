/*
 * Logs in a user stored with a phone number by typing only digits in the account field. The screen
 * first fills in a default country. It switches to phone mode when the field's editor action
 * fires, and then the country picker's result replaces the code before the login. The saved
 * account then holds the national number, the code without its plus, and the country name, and a
 * second screen offers that account back.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.account.AccountInfo;
import com.ixtefen.gxx.base.account.AccountManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.phone.GGMobilePhoneCodeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A digits-only account switches to phone mode with a default country; the picker's choice is used. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private Backends backends;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
    }

    @Test
    public void digitsOnlySwitchToPhoneModeAndLogInWithTheChosenCountry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stored number 6091234567 is the picked code 60 followed by the typed 091234567
        // without its leading zero, that is 91234567, which is what the saved account holds below.
        long uid = backends.store.addUser("bob", null, "6091234567", "pw").uid;
        final GGLoginActivity_ activity = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        TextView code = activity.findViewById(R.id.login_country_code);
        TextView name = activity.findViewById(R.id.login_country_name);
        // The default country is filled in asynchronously, so the test waits until the code view
        // has any text.
        Backends.await(() -> code.getText().length() > 0);
        assertEquals("+65", code.getText().toString());
        assertEquals("Singapore", name.getText().toString());

        EditText account = activity.findViewById(R.id.login_account_input);
        account.setText("091234567");
        // Phone mode is chosen when the editor action runs, not while typing, so the action is
        // fired directly.
        account.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_phone_code_layout).getVisibility());

        code.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GGMobilePhoneCodeActivity_.class.getName(), picker.getComponent().getClassName());
        // Stands in for the picker by returning the two extras it sends back.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_COUNTRY_CODE", "+60").putExtra("EXTRA_COUNTRY_NAME", "Malaysia"));
        assertEquals("+60", code.getText().toString());

        ((EditText) activity.findViewById(R.id.login_password_input)).setText("pw");
        activity.findViewById(R.id.login_button).performClick();
        Backends.await(() -> activity.isFinishing());
        assertEquals(uid, GuideFlags.getUserId());
        AccountInfo saved = AccountManager.getAccounts().get(0);
        assertTrue("91234567".equals(saved.phoneNumber) && "60".equals(saved.countryCode) && "Malaysia".equals(saved.countryName));

        // the saved phone account is offered with the cursor at its end
        GuideFlags.setToken(null);
        GGLoginActivity_ again = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        EditText offered = again.findViewById(R.id.login_account_input);
        assertEquals("91234567", offered.getText().toString());
        // 8 is the length of 91234567, so the cursor sits after the last digit.
        assertEquals(8, offered.getSelectionStart());
    }
}
