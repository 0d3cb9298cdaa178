package i7;

import androidx.compose.material3.i1_2;

import b5.a0_2;
import b5.q_2;

/** A reader of SEI samples in a transport stream: b creates its track, a consumes one sample. */
public interface b0_2 {
    void b(a0_2 adjuster, b6.q_2 output, i1_2 idGenerator);

    void a(q_2 data);
}
