/*
 * Expands the search view of one of three screens when tapped. index picks the screen type that
 * the stored activity is cast to.
 */
package app.failures;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.services.SelectSetTopBox;
import com.fennotro.services.SelectState;
import com.fennotro.services.SelectVIPNumber;

/**
 * A click listener that expands the search view when triggered.
 */
public final class ExpandSearchClickListener implements View.OnClickListener {
   public final int index;
   public final AppCompatActivity searchView;

   public ExpandSearchClickListener(AppCompatActivity searchView, int index) {
      this.index = index;
      this.searchView = searchView;
   }

   @Override
   public void onClick(View view) {
      // 0 means SelectSetTopBox, 1 means SelectState and anything else SelectVIPNumber; an
      // activity that does not match throws ClassCastException on tap.
      switch (index) {
         case 0:
            ((SelectSetTopBox) searchView).searchView.onActionViewExpanded();
            break;
         case 1:
            ((SelectState) searchView).searchView.onActionViewExpanded();
            break;
         default:
            ((SelectVIPNumber) searchView).searchView.onActionViewExpanded();
            break;
      }
   }
}
