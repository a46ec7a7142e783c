/*
 * Handles taps on three kinds of pickers owned by a WritingPracticeFragment: kind 0 is for
 * brushes, kind 1 for colors, and any other kind for grid cards. For a brush or color that is
 * still locked, it opens the owner's locked dialog and passes a SelectionRunnable that unlocks and
 * selects the item when run. An unlocked brush or color is selected at once. A grid tap stores the
 * index in the owner and in shared preferences, swaps the reference image, restyles the cards and
 * logs the choice. The views array is cast without a check, so it must hold the type its kind
 * expects.
 */
package app.writing;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import toast.NumberUtils;

public final class SelectionClickListener implements View.OnClickListener {
  public final int kind;
  public final WritingPracticeFragment owner;
  public final int index;
  public final View[] views;

  public SelectionClickListener(WritingPracticeFragment owner, int index, View[] views, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.index = index;
    this.views = views;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        MaterialButton[] buttons = (MaterialButton[]) this.views;
        WritingPracticeFragment owner = this.owner;
        int index = this.index;
        if (!owner.isBrushUnlocked(index)) {
          String label = owner.getString(WritingPracticeFragment.brushLabelIds[index]);
          String key = WritingPracticeFragment.brushKeys[index];
          // SelectionRunnable numbers its kinds the other way round, so kind 1 there reaches its
          // brush branch.
          owner.showLockedDialog(label, key, new SelectionRunnable(owner, index, buttons, 1));
        } else {
          owner.selectBrush(index, buttons);
        }
        break;
      }
      case 1: {
        MaterialButton[] buttons = (MaterialButton[]) this.views;
        WritingPracticeFragment owner = this.owner;
        int index = this.index;
        if (!owner.isColorUnlocked(index)) {
          String name = WritingPracticeFragment.colorNames[index];
          String key = WritingPracticeFragment.colorKeys[index];
          // Kind 0 reaches SelectionRunnable's color branch.
          owner.showLockedDialog(name, key, new SelectionRunnable(owner, index, buttons, 0));
        } else {
          owner.selectColor(index, buttons);
        }
        break;
      }
      default: {
        MaterialCardView[] cards = (MaterialCardView[]) this.views;
        WritingPracticeFragment owner = this.owner;
        int index = this.index;
        owner.gridIndex = index;
        SharedPreferences prefs = owner.requireContext().getApplicationContext()
            .getSharedPreferences("practice_writing_settings", Context.MODE_PRIVATE);
        // Only the stored value is clamped to 0..5. gridIndex and the array lookups below use
        // index as given, so index must already be a valid position in the grid arrays.
        int clamped = NumberUtils.clamp(index, 0, 5);
        prefs.edit().putInt("grid_index", clamped).apply();
        ImageView referenceImage = owner.referenceImage;
        if (referenceImage != null) {
          int drawable = WritingPracticeFragment.gridDrawableIds[owner.gridIndex];
          // A zero resource id means the grid has no image, so the reference image is cleared
          // instead of loading resource 0.
          if (drawable == 0) {
            referenceImage.setImageDrawable(null);
          } else {
            referenceImage.setImageResource(drawable);
          }
        }
        owner.updateGridStrokes(cards, owner.gridIndex);
        owner.logEvent("select_grid", "grid", WritingPracticeFragment.gridKeys[index]);
        break;
      }
    }
  }
}
