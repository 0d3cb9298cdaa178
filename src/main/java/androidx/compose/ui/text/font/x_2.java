package androidx.compose.ui.text.font;

/** The app's platform font loader role; its implementors add their own members. */
public interface x_2 {
}
