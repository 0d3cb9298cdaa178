package dev.renravex.mobile_scanner;

public final class r_2 {

    public final s_2 a;
    public final p_2 b;

    public r_2(s_2 a, p_2 b) {
        this.a = a;
        this.b = b;
    }

    // Clears the pending request state before reporting the result
    public final void a(String errorCode) {
        // Resetting first means anything run from the reply already sees no request pending.
        s_2 state = this.a;
        state.b = false;
        state.a = null;
        b.a(errorCode);
    }

}
