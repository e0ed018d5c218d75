package androidx.appcompat.app;

import android.view.View;

import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOperatorNew1;

/**
 * Click listener whose mode picks the screen it acts on.
 * 24, 27, 28, 29: a tap on the search box of SelectCircle, SelectBillingUnit, SelectDTHBoxPackage
 * or SelectOperatorNew1 opens it for typing.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public d_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 24:
                ((SelectCircle) this.target).searchView.onActionViewExpanded();
                return;
            case 27:
                ((SelectBillingUnit) this.target).searchView.onActionViewExpanded();
                return;
            case 28:
                ((SelectDTHBoxPackage) this.target).searchView.onActionViewExpanded();
                return;
            case 29:
                ((SelectOperatorNew1) this.target).searchView.onActionViewExpanded();
                return;
            default:
                return;
        }
    }
}
