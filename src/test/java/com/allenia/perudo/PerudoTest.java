/*
 * Robolectric tests that drive MainActivity through its buttons, dialogs, accelerometer and
 * options menu, and check the dice grid's adapter. Most tests build a fresh activity with start(),
 * which leaves the welcome dialog showing, and then dismiss it through startAndCloseWelcome().
 * click() and press() idle the main looper after each click, so posted work and newly opened
 * dialogs are settled before assertions run. dialog() always reads the most recently shown alert
 * dialog, so each check follows the dialog that the last action opened.
 */
package com.allenia.perudo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PerudoTest {

	/**
	 * Set by start() and replaced each time it runs; the view helpers below read the activity from
	 * here.
	 */
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;

	private void start() {
		// setup() takes the activity through creation to resumed and visible, so its views exist
		// and the welcome dialog is already up.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
	}

	private void startAndCloseWelcome() {
		start();
		// The positive button lets the game go on; the negative one finishes the activity, as the
		// first test shows.
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private GridView grid() {
		return mActivity.findViewById(R.id.grid_view);
	}

	private DiceAdapter adapter() {
		return (DiceAdapter) grid().getAdapter();
	}

	private void click(int pId) {
		mActivity.findViewById(pId).performClick();
		// Idling runs everything queued on the main thread, such as a dialog shown in response to
		// the click, before the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		// The app's dialogs are AlertDialog subclasses in the stub, so Robolectric records each
		// one as it is shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(int pWhich) {
		dialog().getButton(pWhich).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private long vibrated() {
		// The shadow reports the duration of the last vibration in milliseconds.
		return shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/**
	 * A roll must vibrate for 500 ms, keep the die count, and replace the first Dice object with a
	 * new one whose value, like every other, lies in 1 to 6.
	 */
	private void assertRolled(int pCount, Object pOldFirst) {
		assertEquals(500, vibrated());
		assertEquals(pCount, adapter().getActiveCount());
		assertNotSame(pOldFirst, adapter().getItem(0));
		for (int i = 0; i < pCount; i++) {
			int value = ((Dice) adapter().getItem(i)).getValue();
			assertTrue(value >= 1 && value <= 6);
		}
	}

	@Test
	public void startShowsFiveDiceButtonsAndWelcomeDialog() {
		start();
		// Five dice still fill six cells; the sixth cell exists but has no image.
		assertEquals(6, grid().getChildCount());
		assertEquals(5, adapter().getActiveCount());
		assertNotNull(((ImageView) grid().getChildAt(4)).getDrawable());
		assertNull(((ImageView) grid().getChildAt(5)).getDrawable());
		for (int id : new int[] {R.id.roll_button, R.id.lose_button, R.id.add_button, R.id.hide_button}) {
			assertTrue(mActivity.findViewById(id).isShown());
		}
		assertTrue(dialog().isShowing());
		assertEquals("Welcome", shadowOf(dialog()).getTitle());
		// The lose click shows no dialog, so press() still hits the welcome dialog; its positive
		// button must then leave five dice again.
		click(R.id.lose_button);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, adapter().getActiveCount());

		// A second, fresh activity is needed to test the welcome dialog's other button.
		start();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void rollVibratesAndRollsTheCurrentDiceWithAnimation() {
		startAndCloseWelcome();
		// Losing one die first means the roll has to keep four dice, not the default five.
		click(R.id.lose_button);
		Object first = adapter().getItem(0);
		// Clicked directly rather than through click(), which would idle the whole queue and let
		// the animations end before they are inspected.
		mActivity.findViewById(R.id.roll_button).performClick();
		// the next frame lays the grid out and starts the animations; later frames end them
		shadowOf(getMainLooper()).runOneTask();
		assertEquals(2, ((AnimationSet) grid().getChildAt(0).getAnimation()).getAnimations().size());
		assertRolled(4, first);
	}

	@Test
	public void shakeRollsUntilPaused() {
		// The sensor must be registered before start(), so the activity finds an accelerometer
		// when it resumes.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		startAndCloseWelcome();
		Object first = adapter().getItem(0);
		// Six readings of 30 on each axis, with timestamps of 0 to 500 ms given in nanoseconds,
		// must count as a shake that rolls the dice.
		for (int i = 0; i <= 5; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {30, 30, 30}).setTimestamp(i * 100_000_000L).build());
		}
		assertRolled(5, first);
		// Pausing must unregister the accelerometer listener.
		mController.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void loseRemovesTheLastDieAndTheLastOneLosesTheGame() {
		startAndCloseWelcome();
		Object first = adapter().getItem(0);
		click(R.id.lose_button);
		assertEquals(4, adapter().getActiveCount());
		assertSame(first, adapter().getItem(0));
		// The first three clicks take four dice down to one; the fourth, at one die, removes
		// nothing and opens the game-lost dialog.
		for (int i = 0; i < 4; i++) {
			click(R.id.lose_button);
		}
		assertEquals(1, adapter().getActiveCount());
		assertEquals("Game lost", shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, adapter().getActiveCount());

		// From five dice, four losses reach one and the fifth opens the game-lost dialog, where
		// the negative button quits.
		for (int i = 0; i < 5; i++) {
			click(R.id.lose_button);
		}
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void addAddsAOneUpToFiveDice() {
		startAndCloseWelcome();
		click(R.id.lose_button);
		// After one loss, add restores a fifth die showing 1; a second add at five dice keeps the
		// count and shows the maximum-dice message.
		click(R.id.add_button);
		assertEquals(5, adapter().getActiveCount());
		assertEquals(1, ((Dice) adapter().getItem(4)).getValue());
		click(R.id.add_button);
		assertEquals(5, adapter().getActiveCount());
		assertEquals(mActivity.getString(R.string.max_dice_content), shadowOf(dialog()).getMessage());
	}

	@Test
	public void hideTogglesTheDiceAndControls() {
		startAndCloseWelcome();
		Button hide = mActivity.findViewById(R.id.hide_button);
		for (String label : new String[] {"SHOW DICE", "HIDE DICE", "SHOW DICE"}) {
			click(R.id.hide_button);
			// The first click hides the dice, so the labels alternate starting with "SHOW DICE",
			// and hidden views are INVISIBLE, not GONE.
			int visibility = label.equals("SHOW DICE") ? View.INVISIBLE : View.VISIBLE;
			assertEquals(label, hide.getText().toString());
			assertEquals(visibility, grid().getVisibility());
			assertEquals(visibility, mActivity.findViewById(R.id.dice_control).getVisibility());
		}
	}

	@Test
	public void menuExitClosesTheApp() {
		startAndCloseWelcome();
		assertNotNull(shadowOf(mActivity).getOptionsMenu().findItem(R.id.action_exit));
		shadowOf(mActivity).clickMenuItem(R.id.action_exit);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void eachValueHasItsOwnFaceAndTheGridAlwaysHasSixCells() {
		Set<Integer> faces = new HashSet<>();
		for (int value = 1; value <= 6; value++) {
			faces.add(new Dice(value).getDrawable());
		}
		assertEquals(6, faces.size());
		assertEquals(R.drawable.dice_camel_alt, new Dice(1).getDrawable());

		ArrayList<Dice> dice = new ArrayList<>();
		dice.add(new Dice(6));
		DiceAdapter adapter = new DiceAdapter(RuntimeEnvironment.getApplication(), dice);
		assertEquals(6, adapter.getCount());
		assertNotNull(((ImageView) adapter.getView(0, null, null)).getDrawable());
		assertNull(((ImageView) adapter.getView(1, null, null)).getDrawable());
	}
}
