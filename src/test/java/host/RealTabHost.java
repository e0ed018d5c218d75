package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost and its TabSpec run their own code, as on a device: Robolectric's default shadows only
 * keep the tab specs in a list, so no tab indicator is ever added to the TabWidget and no tab
 * content shows.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
