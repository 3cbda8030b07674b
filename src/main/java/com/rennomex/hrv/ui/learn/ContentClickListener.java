package com.rennomex.hrv.ui.learn;

/**
 * Takes id of learn holder and triggers the click listener for logic in LearnFragment
 */
public interface ContentClickListener {
 /**
  * Receives the LearnHolderId value bound to the item; LearnFragment ignores 0.
  */
 void onClick(int contentId);


}
