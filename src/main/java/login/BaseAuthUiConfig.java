package login;

import java.io.IOException;

/** A look of the one-click login page, applied to LoginSdk's helper by configure(). */
public abstract class BaseAuthUiConfig {
    public abstract void configure() throws IOException;
}
