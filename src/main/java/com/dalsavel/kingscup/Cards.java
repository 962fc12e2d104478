package com.dalsavel.kingscup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The game screen: shows the rule of the card picked last, opens CardSelector for the next pick
 * and CardEdit for the shown card's rule. Rule arrays are indexed by card rank 1 to 13.
 */
public class Cards extends Activity {

	public static SharedPreferences			settings;
	public static SharedPreferences.Editor	editor;
	public static String[]					defaultRules, defaultExplaination, rules,
											explaination;
	public static boolean					cardPicked;
	/**
	 * The deal: the rank of the card in each selector slot 1 to 52; index 0 is unused.
	 */
	static List<Integer>					deck;
	static int								cardsLeft;
	TextView								tvRuleName, tvRuleExplaination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cards);

		settings = getSharedPreferences("settings", MODE_PRIVATE);
		editor = settings.edit();
		defaultRules = getResources().getStringArray(R.array.rules);
		defaultExplaination = getResources().getStringArray(R.array.explaination);
		rules = new String[14];
		explaination = new String[14];
		// The keys are the ones CardEdit's Save writes.
		for (int i = 1; i <= 13; i++) {
			rules[i] = settings.getString("chosenrulecard" + i, defaultRules[i]);
			explaination[i] = settings.getString("chosenruleexplainationcard" + i,
					defaultExplaination[i]);
		}
		tvRuleName = findViewById(R.id.tvRuleName);
		tvRuleExplaination = findViewById(R.id.tvRuleExplaination);
		// Statics outlive the activity, so a recreated screen keeps the current deal; only the
		// first start deals.
		if (deck == null) {
			deal();
		}
	}

	/**
	 * Shuffles four cards of each rank into the slots and shows all 52 in the selector again.
	 */
	static void deal() {
		deck = new ArrayList<Integer>();
		// i / 4 + 1 gives rank 1 for i 0 to 3 and rank 13 for i 48 to 51, four of each rank.
		for (int i = 0; i < 52; i++) {
			deck.add(i / 4 + 1);
		}
		Collections.shuffle(deck);
		// The 0 goes in after the shuffle so that slot n is deck index n and never gets shuffled
		// away.
		deck.add(0, 0);
		for (int i = 1; i <= 52; i++) {
			editor.putBoolean(CardSelector.PREF_KEY_CARDVISIBLEINSELECTOR + i, true);
		}
		editor.commit();
		cardsLeft = 52;
		// -1 means no card shown; onResume and btnRule_onClick then skip the deck lookup.
		CardSelector.pickedCardSlot = -1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cardPicked) {
			// Cleared first so a later resume doesn't count the same pick twice.
			cardPicked = false;
			cardsLeft--;
			// Keeps the picked card hidden the next time the selector opens.
			editor.putBoolean(CardSelector.PREF_KEY_CARDVISIBLEINSELECTOR
					+ CardSelector.pickedCardSlot, false);
			editor.commit();
		}
		if (CardSelector.pickedCardSlot > 0) {
			int card = deck.get(CardSelector.pickedCardSlot);
			tvRuleName.setText(rules[card]);
			tvRuleExplaination.setText(explaination[card]);
		}
	}

	public void btnNext_onClick(View view) {
		// The deck is redealt only when the next pick is asked for, so the 52nd card's rule stays
		// on screen until then.
		if (cardsLeft == 0) {
			deal();
		}
		startActivity(new Intent(this, CardSelector.class));
	}

	public void btnRule_onClick(View view) {
		Intent intent = new Intent(this, CardEdit.class);
		if (CardSelector.pickedCardSlot > 0) {
			// The cast makes the extra an int; with no card picked no extra is sent.
			intent.putExtra("card", (int) deck.get(CardSelector.pickedCardSlot));
		}
		startActivity(intent);
	}
}
