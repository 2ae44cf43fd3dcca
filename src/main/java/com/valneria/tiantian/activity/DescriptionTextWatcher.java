/*
 * Saves the typed text as a draft after every edit, keyed by the current question id, through
 * InteractionDao; the before and on-change callbacks do nothing.
 */
package com.valneria.tiantian.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.valneria.tiantian.db.InteractionDao;

class DescriptionTextWatcher implements TextWatcher {
	
	final Question_DetailActivity activity;
	DescriptionTextWatcher(Question_DetailActivity activity){
		this.activity = activity;
	}

   @Override
   public void afterTextChanged(Editable s) {
       String content = s.toString();
       // A new InteractionDao is built on each change, and the question id becomes a string by
       // concatenation with an empty string.
       InteractionDao dao = new InteractionDao(activity.getApplicationContext());
      
       dao.saveContext(activity.mQuestion.getQuestion_id()+"", content);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,
           int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before,
           int count) {

   }
}
