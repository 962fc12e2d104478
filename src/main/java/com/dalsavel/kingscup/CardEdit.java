/*
 * Lets the player choose between a card's built-in rule and a custom one. onCreate reads the card
 * number from the launching intent and loads the stored choice and custom text for that card from
 * Cards.settings. The radio handler only updates ruleIndex, and btnSave_onClick later writes the
 * chosen rule into the shared Cards.rules and Cards.explaination arrays and stores everything
 * through Cards.editor before finishing.
 */
package com.dalsavel.kingscup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class CardEdit extends Activity {

	int		card, ruleIndex;
	String	rule, explaination;
	EditText etCustomRuleName, etCustomRuleExplaination2;
	TextView tvDefaultRuleName2, tvDefaultRuleExplaination1;
	RadioButton radDefault, radCustom;
	String	prefKey, prefKeyCustomRuleName, prefKeyCustomExplaination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_edit);

		// Falls back to card 1 when no "card" extra is sent; the value directly indexes the Cards
		// arrays, so it must be a valid slot.
		card = getIntent().getIntExtra("card", 1);

		tvDefaultRuleName2 = findViewById(R.id.tvDefaultRuleName2);
		tvDefaultRuleExplaination1 = findViewById(R.id.tvDefaultRuleExplaination1);
		etCustomRuleName = findViewById(R.id.etCustomRuleName);
		etCustomRuleExplaination2 = findViewById(R.id.etCustomRuleExplaination2);

		tvDefaultRuleName2.setText(Cards.defaultRules[card]);
		tvDefaultRuleExplaination1.setText(Cards.defaultExplaination[card]);
		radDefault = findViewById(R.id.radDefaultRuleName1);
		radCustom = findViewById(R.id.radCustomRuleName);
		// Keys are built per card, so card 5 uses "card5ruleindex", "card5rulename" and
		// "card5ruleexplaination".
		prefKey = "card" + card + "ruleindex";
		prefKeyCustomRuleName = "card" + card + "rulename";
		prefKeyCustomExplaination = "card" + card + "ruleexplaination";
		// A stored 0, or no stored value, selects the default rule; any other value selects the
		// custom button.
		ruleIndex = Cards.settings.getInt(prefKey, 0);
		if (ruleIndex == 0) {
			radDefault.setChecked(true);
		} else {
			radCustom.setChecked(true);
		}
		// The saved custom text is shown even when the default rule is chosen, so earlier custom
		// text is not lost.
		rule = Cards.settings.getString(prefKeyCustomRuleName, "");
		explaination = Cards.settings.getString(prefKeyCustomExplaination, "");
		etCustomRuleName.setText(rule);
		etCustomRuleExplaination2.setText(explaination);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.card_edit, menu);
		return true;
	}

	/**
	 * Clears the other button by hand and records the choice in ruleIndex, which is what
	 * btnSave_onClick reads.
	 */
	public void radioGroup_onClick(View view) {
		if (view.getId() == R.id.radCustomRuleName) {
			radDefault.setChecked(false);
			ruleIndex = 1;
		} else {
			radCustom.setChecked(false);
			ruleIndex = 0;
		}
	}

	public void btnSave_onClick(View view) {
		String prefKeyChosenRule = "chosenrulecard" + card;
		String prefKeyChosenExplaination =
			"chosenruleexplainationcard" + card;
		// The custom fields are read and saved whatever the choice, so text typed here survives
		// switching back to the default rule.
		rule = etCustomRuleName.getText().toString();
		explaination = etCustomRuleExplaination2.getText().toString();
		if (ruleIndex == 0) {
			Cards.rules[card] = Cards.defaultRules[card];
			Cards.explaination[card] = Cards.defaultExplaination[card];
		} else {
			Cards.rules[card] = rule;
			Cards.explaination[card] = explaination;
		}
		// The choice and custom text let this screen rebuild its state; the chosen rule is also
		// stored under its own keys, for example "chosenrulecard5".
		Cards.editor.putInt(prefKey, ruleIndex);
		Cards.editor.putString(prefKeyCustomRuleName, rule);
		Cards.editor.putString(prefKeyCustomExplaination, explaination);
		Cards.editor.putString(prefKeyChosenRule, Cards.rules[card]);
		Cards.editor.putString(prefKeyChosenExplaination, Cards.explaination[card]);
		Cards.editor.commit();
		this.finish();
	}

	/**
	 * Finishes without writing anything, so unsaved edits are dropped.
	 */
	public void btnClose_onClick(View view) {
		this.finish();
	}

}
