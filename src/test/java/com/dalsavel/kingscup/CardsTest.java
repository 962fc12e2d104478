/*
 * Drives the game screen through Robolectric the way a player would: each test launches Cards from
 * the launcher intent, clicks a button, builds whichever activity that click started, and resumes
 * the game once that activity is finishing. Resetting the shared statics before each launch makes
 * onCreate deal a fresh deck. The tests cover the launch prompt and stored rules, hidden picked
 * slots, a new deal after all 52 picks, and saving rule edits.
 */
package com.dalsavel.kingscup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	ActivityController<Cards>	game;
	Cards						cards;

	@Before
	public void startFromLauncher() {
		// The game's statics outlive an activity, as in one app process; each test is a new process.
		Cards.deck = null;
		Cards.cardPicked = false;
		CardSelector.pickedCardSlot = -1;
		// Stored before launch so that onCreate reads this text for rank 3 instead of its default.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("chosenrulecard3", "Stored rule").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalsavel.kingscup");
		assertEquals(Cards.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume; with deck null, onCreate deals.
		game = Robolectric.buildActivity(Cards.class, launch).setup();
		cards = game.get();
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the click on Cards's button started, as Android would. */
	<T extends Activity> T open(Class<T> type, int button) {
		cards.findViewById(button).performClick();
		Intent started = shadowOf(cards).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Pausing lets the later game.resume replay a return to the game screen.
		game.pause();
		return Robolectric.buildActivity(type, started).setup().get();
	}

	void backToGame(Activity closed) {
		assertTrue(closed.isFinishing());
		// Cards.onResume now counts a pending pick down, stores its slot as hidden and shows that
		// card's rule.
		game.resume();
	}

	/** Picks the card in a slot through btnNext and CardSelector, and returns its rank. */
	int pick(int slot) {
		CardSelector selector = open(CardSelector.class, R.id.btnNext);
		selector.findViewById(R.id.btnCard1 + slot - 1).performClick();
		// Runs main-looper tasks posted up to one second ahead, so the selector has finished
		// before backToGame checks it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		backToGame(selector);
		// The deck's index 0 is padding, so the slot number indexes the deck directly.
		int card = Cards.deck.get(slot);
		assertEquals(Cards.rules[card], text(cards, R.id.tvRuleName));
		assertEquals(Cards.explaination[card], text(cards, R.id.tvRuleExplaination));
		return card;
	}

	@Test
	public void launcherStartsWithPromptAndChosenRules() {
		// No pick yet, so pickedCardSlot stays -1 and onResume leaves the layout's prompt text in
		// place.
		assertEquals("Tap Next card to pick a card.", text(cards, R.id.tvRuleName));
		assertEquals("Waterfall", Cards.rules[1]);
		assertEquals(Cards.defaultExplaination[3], Cards.explaination[3]);
		assertEquals("Stored rule", Cards.rules[3]);
	}

	@Test
	public void pickedCardShowsItsRuleAndStaysHidden() {
		pick(5);
		pick(9);
		CardSelector selector = open(CardSelector.class, R.id.btnNext);
		for (int i = 1; i <= 52; i++) {
			View card = selector.findViewById(R.id.btnCard1 + i - 1);
			boolean picked = i == 5 || i == 9;
			// Picked slots are only made invisible; every button stays enabled.
			assertEquals(picked ? View.INVISIBLE : View.VISIBLE, card.getVisibility());
			assertTrue(card.isEnabled());
		}
	}

	@Test
	public void newDealOnceAll52ArePicked() {
		int[] ranks = new int[14];
		for (int slot = 1; slot <= 52; slot++) {
			// Tallies each rank drawn; a full deal gives 4 of each of the 13 ranks.
			ranks[pick(slot)]++;
		}
		for (int rank = 1; rank <= 13; rank++) {
			assertEquals(4, ranks[rank]);
		}
		// After 52 picks cardsLeft is 0, so btnNext calls deal, which shows all 52 slots again and
		// resets pickedCardSlot to -1.
		CardSelector selector = open(CardSelector.class, R.id.btnNext);
		for (int i = 1; i <= 52; i++) {
			assertEquals(View.VISIBLE,
					selector.findViewById(R.id.btnCard1 + i - 1).getVisibility());
		}
		assertEquals(-1, CardSelector.pickedCardSlot);
	}

	@Test
	public void editedRuleIsSavedAndShown() {
		// With no card picked, the intent carries no "card" extra, and the edit screen shows rank
		// 1.
		CardEdit edit = open(CardEdit.class, R.id.btnRule);
		assertEquals(Cards.defaultRules[1], text(edit, R.id.tvDefaultRuleName2));
		edit.findViewById(R.id.btnClose).performClick();
		backToGame(edit);

		int card = pick(7);
		edit = open(CardEdit.class, R.id.btnRule);
		assertEquals(Cards.defaultRules[card], text(edit, R.id.tvDefaultRuleName2));
		edit.findViewById(R.id.radCustomRuleName).performClick();
		((EditText) edit.findViewById(R.id.etCustomRuleName)).setText("Dance");
		((EditText) edit.findViewById(R.id.etCustomRuleExplaination2)).setText("Everyone dances.");
		edit.findViewById(R.id.btnSave).performClick();
		backToGame(edit);
		assertEquals("Dance", Cards.rules[card]);
		assertEquals("Everyone dances.", Cards.explaination[card]);
		assertEquals("Dance", text(cards, R.id.tvRuleName));
		// Index 1 marks the custom choice, matching the radio button selected above.
		assertEquals(1, Cards.settings.getInt("card" + card + "ruleindex", 0));
		assertEquals("Dance", Cards.settings.getString("chosenrulecard" + card, null));

		edit = open(CardEdit.class, R.id.btnRule);
		RadioButton radDefault = edit.findViewById(R.id.radDefaultRuleName1);
		assertTrue(((RadioButton) edit.findViewById(R.id.radCustomRuleName)).isChecked());
		assertFalse(radDefault.isChecked());
		assertEquals("Everyone dances.", text(edit, R.id.etCustomRuleExplaination2));
		((EditText) edit.findViewById(R.id.etCustomRuleName)).setText("Not saved");
		edit.findViewById(R.id.btnClose).performClick();
		backToGame(edit);
		assertEquals("Dance", Cards.settings.getString("card" + card + "rulename", null));

		edit = open(CardEdit.class, R.id.btnRule);
		edit.findViewById(R.id.radDefaultRuleName1).performClick();
		assertFalse(((RadioButton) edit.findViewById(R.id.radCustomRuleName)).isChecked());
		edit.findViewById(R.id.btnSave).performClick();
		backToGame(edit);
		assertEquals(Cards.defaultRules[card], text(cards, R.id.tvRuleName));
		assertEquals(Cards.defaultRules[card],
				Cards.settings.getString("chosenrulecard" + card, null));
		// Saving the default rule leaves the stored custom name in place for a later switch back.
		assertEquals("Dance", Cards.settings.getString("card" + card + "rulename", null));
	}
}
