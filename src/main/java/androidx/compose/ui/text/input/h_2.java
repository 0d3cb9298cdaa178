package androidx.compose.ui.text.input;

import com.lormeza.syncservice.sdk.property.WizSportGoalType;

/**
 * The app's class under this name; kind 3 is a workout's goal: four 2-byte goal values (b, c, d,
 * e_3) and the goal type f.
 */
public final class h_2 {
    public final int kind;
    public int b;
    public int c;
    public int d;
    public int e_3;
    public WizSportGoalType f;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "SportGoalBean{type=" + f + ", values=" + b + "," + c + "," + d + "," + e_3 + '}';
    }
}
