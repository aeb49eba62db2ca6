/*
 * Drives the communication settings screen against the host object and checks that alarm and SMS
 * phone numbers are added, edited and deleted both on screen and in the host's alarmPhones and
 * smsPhones maps. It also checks that a number typed but not confirmed survives adding a row, that
 * the alarm list still shows after a save when the SMS test tab was opened earlier, and that the
 * message mode and a test message reach the host. Each test opens the screen, clicks tabs and row
 * buttons, then waits for the list or the host's state to change.
 */
package elvadex.lifecube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import elvadex.lifecube.HostedAppTest;

import org.junit.Test;

import allelin.lifecube.R;

public class CommunicationSettingTest extends HostedAppTest {

	/**
	 * Set by each test before rows() is called, since rows() reads whatever list is held here.
	 */
	private ListView list;

	/** The rows the list shows, once it has laid them out. */
	private View[] rows() {
		// A ListView's getChildCount counts only the rows it has laid out, so the main looper is
		// run briefly before they are read.
		app.pump(50);
		View[] rows = new View[list.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i);
		}
		return rows;
	}

	@Test
	public void alarmNumbersAreAddedCheckedAndDeleted() {
		SettingCommunication communication = openSetting(R.id.setting_btn_communicate, SettingCommunication.class);
		communication.findViewById(R.id.communication_setting_duress_alarm).performClick();
		list = (ListView) communication.findViewById(R.id.communicate_set_listview);
		// The host starts with one alarm number, 13800000001, so the adapter holds that row plus
		// the button row: a count of 2.
		assertTrue("the host's number and the button row", app.until(() -> list.getAdapter().getCount()
				== 2, 10000));

		View[] rows = rows();
		// rows[1] is the button row; once timer_add is clicked and the rows are read again, the
		// test finds the new entry at row 1 and the buttons at row 2.
		rows[1].findViewById(R.id.timer_add).performClick();
		rows = rows();
		((EditText) rows[1].findViewById(R.id.listview_communication_setting_phone)).setText("12ab");
		((EditText) rows[1].findViewById(R.id.listview_communication_setting_country)).setText("86");
		rows[2].findViewById(R.id.timer_sure).performClick();
		// "12ab" fails the host's check that a number is an optional + and then 3 to 20 digits,
		// and the host answers "bad or repeated number". The test expects that text as a toast.
		assertTrue("a bad number is refused", toast("bad or repeated number"));

		((EditText) rows[1].findViewById(R.id.listview_communication_setting_phone)).setText("13900000003");
		rows[2].findViewById(R.id.timer_sure).performClick();
		// The host keys each alarm number by its digits, so the confirmed number shows up as a key
		// of alarmPhones.
		assertTrue(app.until(() -> host.alarmPhones.containsKey("13900000003"), 10000));
		// Two numbers from the host plus the button row.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3, 10000));

		// a number typed but not yet confirmed stays when a row is added
		rows = rows();
		((EditText) rows[1].findViewById(R.id.listview_communication_setting_phone)).setText("13900000004");
		// Row 1 is the confirmed 13900000003, now overwritten but not sent. The assert checks that
		// the edited text survives the add instead of going back to 13900000003.
		rows[2].findViewById(R.id.timer_add).performClick();
		assertEquals("13900000004", ((EditText) rows()[1].findViewById(
				R.id.listview_communication_setting_phone)).getText().toString());

		// Row 0 is the number the host started with; the host's delete removes it from alarmPhones
		// by its digits.
		rows()[0].findViewById(R.id.address_list_deletebutton).performClick();
		assertTrue(app.until(() -> !host.alarmPhones.containsKey("13800000001"), 10000));
	}

	/**
	 * The text in row 0's phone field, which is the first number in the list.
	 */
	private static String firstNumber(View[] rows) {
		return ((EditText) rows[0].findViewById(R.id.listview_communication_setting_phone)).getText().toString();
	}

	@Test
	public void alarmAndSmsNumbersAreEdited() {
		SettingCommunication communication = openSetting(R.id.setting_btn_communicate, SettingCommunication.class);
		list = (ListView) communication.findViewById(R.id.communicate_set_listview);
		// The two tabs, paired by index with the number the host starts with in each: 13800000001
		// among the alarm numbers and 13800000002 among the SMS numbers.
		int[] tabs = { R.id.communication_setting_duress_alarm, R.id.communication_setting_message_alarm };
		String[] numbers = { "13800000001", "13800000002" };
		for (int tab = 0; tab < tabs.length; tab++) {
			communication.findViewById(tabs[tab]).performClick();
			app.pump(500); // the host's list
			View[] rows = rows();
			assertEquals(numbers[tab], firstNumber(rows));
			((EditText) rows[0].findViewById(R.id.listview_communication_setting_phone)).setText("13800000009");
			rows[1].findViewById(R.id.timer_add).performClick();
			assertEquals("a typed number stays when a row is added", "13800000009", firstNumber(rows()));
			rows()[2].findViewById(R.id.timer_sure).performClick();
			// The confirmed edit is only seen once the list is read again from the host's reply,
			// so the check waits on the rows.
			assertTrue("the edit is confirmed", app.until(() -> firstNumber(rows()).equals("13800000009"), 10000));
		}
		// The host's edit removes the old number's key and puts the new one, so both maps end up
		// holding 13800000009.
		assertTrue(host.alarmPhones.containsKey("13800000009") && host.smsPhones.containsKey("13800000009"));
	}

	@Test
	public void theAlarmListStaysAfterASaveWhenTheTestTabWasOpenedBefore() {
		SettingCommunication communication = openSetting(R.id.setting_btn_communicate, SettingCommunication.class);
		// Opens the SMS test tab before the screen is closed and opened again from Setting, which
		// is the case this test covers.
		communication.findViewById(R.id.communication_setting_sms_test).performClick();
		communication.finish();
		app.waitFor(Setting.class, 5000).findViewById(R.id.setting_btn_communicate).performClick();
		communication = app.waitFor(SettingCommunication.class, 5000);
		list = (ListView) communication.findViewById(R.id.communicate_set_listview);
		app.pump(500); // the host's list
		View[] rows = rows();
		((EditText) rows[0].findViewById(R.id.listview_communication_setting_phone)).setText("13800000008");
		// With one alarm number in the list, the button row is rows[1].
		rows[1].findViewById(R.id.timer_sure).performClick();
		assertTrue(toast(string(R.string.infomation_set_sucess)));
		assertEquals("the list is still shown", "13800000008", firstNumber(rows()));
	}

	@Test
	public void aTestMessageIsSentAndTheModeKept() {
		SettingCommunication communication = openSetting(R.id.setting_btn_communicate, SettingCommunication.class);
		app.pump(200);
		((RadioButton) communication.findViewById(R.id.communication_setting_mode_pdu)).setChecked(true);
		// Checking the PDU radio button is expected to send the mode, which the host stores as
		// "mode" in its system object.
		assertTrue(app.until(() -> host.system.optInt("mode") == 1, 10000));

		communication.findViewById(R.id.communication_setting_sms_test).performClick();
		communication.findViewById(R.id.communication_setting_sms_send_btn).performClick();
		// With the number field still empty, the test expects the send to be refused with the
		// number-is-null message.
		assertTrue(toast(string(R.string.communication_setting_number_is_null)));
		((EditText) communication.findViewById(R.id.communication_setting_sms_test_edit))
				.setText("13900000009");
		communication.findViewById(R.id.communication_setting_sms_send_btn).performClick();
		assertTrue(toast(string(R.string.main_send_to_server_ok)));
		// For a test message the host answers OK and then pushes reply 34581 with an mms_notice of
		// "sent to " plus the number, which the screen is expected to show in its state text.
		assertTrue("the host's notice shows", app.until(() -> ((TextView) communication.findViewById(
				R.id.communication_setting_state_text)).getText().toString()
				.contains("sent to 13900000009"), 10000));
	}
}
