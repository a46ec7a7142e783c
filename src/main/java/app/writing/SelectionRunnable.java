/*
 * Runs once a locked color or brush has been accepted in the fragment's dialog. Kind 0 adds the
 * index to the owner's unlocked colors and then selects that color; any other kind does the same
 * with the unlocked brushes. Adding to the set first means a repeated unlock just leaves the index
 * in place.
 */
package app.writing;

import com.google.android.material.button.MaterialButton;

import java.util.HashSet;

public final class SelectionRunnable implements Runnable {
  public final int kind;
  public final WritingPracticeFragment owner;
  public final int index;
  public final MaterialButton[] buttons;

  public SelectionRunnable(WritingPracticeFragment owner, int index, MaterialButton[] buttons, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.index = index;
    this.buttons = buttons;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        WritingPracticeFragment owner = this.owner;
        HashSet unlockedColors = owner.unlockedColors;
        int key = this.index;
        unlockedColors.add(key);
        owner.selectColor(key, buttons);
        break;
      }
      default: {
        WritingPracticeFragment owner = this.owner;
        HashSet unlockedBrushes = owner.unlockedBrushes;
        int key = this.index;
        unlockedBrushes.add(key);
        owner.selectBrush(key, buttons);
        break;
      }
    }
  }
}
