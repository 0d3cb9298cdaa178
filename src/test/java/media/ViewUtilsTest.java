/*
 * Tests ViewUtils. forType picks a call-state notifier by type, and updateElevation sums the
 * elevations of a view's ancestors into the shape's state. When the provider is enabled,
 * updateElevation also tints the shape's colour for that sum.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.view.View;
import app.media.ViewUtils;
import app.ui.elevation.ElevationOverlayProvider;
import deviceinfo.AlternateCallStateNotifier;
import deviceinfo.DefaultCallStateNotifier;
import deviceinfo.MaterialShape;
import deviceinfo.MaterialShapeState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    @Test
    public void onlyType1GetsTheAlternateNotifier() {
        // Only type 1 gets the alternate notifier; 0 and negative types get the default.
        assertTrue(ViewUtils.forType(1) instanceof AlternateCallStateNotifier);
        assertTrue(ViewUtils.forType(0) instanceof DefaultCallStateNotifier);
        assertTrue(ViewUtils.forType(-3) instanceof DefaultCallStateNotifier);
    }

    @Test
    public void parentElevationTintsTheShapeOnlyWhenItChanges() {
        ElevationOverlayProvider provider = new ElevationOverlayProvider(RuntimeEnvironment.getApplication());
        // The provider's fields are set by reflection to force an enabled white-over-black
        // overlay, independent of the theme.
        ReflectionHelpers.setField(provider, "enabled", true);
        ReflectionHelpers.setField(provider, "overlayColor", Color.WHITE);
        ReflectionHelpers.setField(provider, "surfaceColor", Color.BLACK);
        // The shape starts with the plain surface colour.
        MaterialShape shape = new MaterialShape(new MaterialShapeState(provider, provider.surfaceColor));
        FrameLayout outer = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout inner = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        outer.addView(inner);
        inner.addView(view);
        outer.setElevation(6f);
        // Ancestor elevations add up: 6 from outer plus 4 from inner gives 10.
        inner.setElevation(4f);

        ViewUtils.updateElevation(view, shape);
        assertEquals(10f, shape.state.parentElevation, 0f);
        // A nonzero parent elevation gives a colour different from the plain surface.
        assertNotEquals(provider.surfaceColor, shape.getColor());
        int tinted = shape.getColor();
        inner.setElevation(0f);
        ViewUtils.updateElevation(view, shape);
        // With inner at 0 the sum drops to 6, and the tint changes with it.
        assertEquals(6f, shape.state.parentElevation, 0f);
        assertNotEquals(tinted, shape.getColor());

        // A disabled provider leaves the shape alone.
        ReflectionHelpers.setField(provider, "enabled", false);
        inner.setElevation(8f);
        ViewUtils.updateElevation(view, shape);
        // Disabled, the provider leaves the state alone: 6 plus 8 would give 14, yet 6 remains.
        assertEquals(6f, shape.state.parentElevation, 0f);
    }
}
