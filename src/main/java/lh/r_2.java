package lh;

import vh.c2_2;
import vh.d2_2;

/** Keyset info: the primary id and each key's type URL, status, id and prefix type (no key material). */
public final class r_2 {
    private r_2() {
    }

    public static StringBuilder a(d2_2 keyset) {
        StringBuilder info = new StringBuilder("primary_key_id: ").append(keyset.B());
        for (c2_2 key : keyset.A()) {
            info.append("\nkey_info { type_url: \"").append(key.A().B()).append("\" status: ").append(key.D())
                    .append(" key_id: ").append(key.B()).append(" output_prefix_type: ").append(key.C()).append(" }");
        }
        return info;
    }
}
