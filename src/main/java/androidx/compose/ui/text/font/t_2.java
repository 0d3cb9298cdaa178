package androidx.compose.ui.text.font;

/** A font family known by its platform name (c), such as "sans-serif". */
public final class t_2 {
    public final String c;

    public t_2(String name) {
        this.c = name;
    }
}
