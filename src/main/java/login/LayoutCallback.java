package login;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** The delegate of PrimaryAuthUiConfig's custom layout: its views are wired as LoginViewDelegate wires them. */
public final class LayoutCallback extends AbstractPnsViewDelegate {
    public final BaseAuthUiConfig config;

    public LayoutCallback(BaseAuthUiConfig config) {
        this.config = config;
    }

    @Override
    public void onViewCreated(View view) {
        new LoginViewDelegate().setRootView(view);
    }
}
