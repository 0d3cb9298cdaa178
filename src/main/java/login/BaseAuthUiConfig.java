package login;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import app.video.LoginSdk;

/** A look of the one-click login page, applied to LoginSdk's helper by configure(). */
public abstract class BaseAuthUiConfig {
    /** The page's size in dp for the orientation it is shown in. */
    public int screenWidthDp;
    public int screenHeightDp;

    public abstract void configure() throws IOException;

    /** Takes the screen size in dp, width and height swapped for a landscape orientation. */
    public void applyScreenOrientation(int orientation) {
        DisplayMetrics metrics = LoginSdk.context.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels / metrics.density);
        int height = (int) (metrics.heightPixels / metrics.density);
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        screenWidthDp = landscape ? Math.max(width, height) : Math.min(width, height);
        screenHeightDp = landscape ? Math.min(width, height) : Math.max(width, height);
    }

    /** The "other login methods" line under the number, centred, marginTop dp from the top. */
    public View createSwitchView(int marginTop) {
        TextView view = new TextView(LoginSdk.context);
        view.setText("切换到其他方式");
        view.setTextColor(Color.parseColor("#FF999999"));
        view.setTextSize(13.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, (int) (marginTop * LoginSdk.context.getResources().getDisplayMetrics().density), 0, 0);
        view.setLayoutParams(params);
        return view;
    }
}
