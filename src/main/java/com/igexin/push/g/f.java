/*
 * Builds dash-separated key strings once, when each nested class is first loaded, by passing a
 * shared prefix and a fixed suffix to ObjectUtils.appendStrings. Both nested classes read the
 * outer prefix, and each also defines its own longer prefix that later fields in that class
 * extend. Java runs static initializers in the order they appear in the source, so every derived
 * prefix is set before the fields that use it. The fields are not final, so reassigning a prefix
 * after a class has loaded leaves its existing keys unchanged.
 */
package com.igexin.push.g;

import app.camera2.ObjectUtils;

// Keys of the form "dim-2-<group>-<n>-<m>", built from a shared prefix.
public final class f {
    /**
     * Root prefix for every key in both nested classes. It is a plain static field rather than a
     * compile-time constant, so reading it from a nested class first loads f and sets this value.
     */
    static String a = "dim-2-";

    /**
     * Key holders whose only public fields are the ones built directly from the root prefix; the
     * first four fields are visible only inside the package.
     */
    public static final class b_2 {
        /**
         * Must come before fields b to d, which read it during the same static initialization; if
         * it came after them, they would read null. If appendStrings joins its arguments in order,
         * this gives "dim-2-2-".
         */
        static String a = ObjectUtils.appendStrings(new StringBuilder(), f.a, "2-");
        /**
         * Continuing the example above, "dim-2-2-" plus "1-1" gives "dim-2-2-1-1". Fields c and d
         * follow the same pattern with "2-1" and "3-1".
         */
        static String b = ObjectUtils.appendStrings(new StringBuilder(), b_2.a, "1-1");
        static String c = ObjectUtils.appendStrings(new StringBuilder(), b_2.a, "2-1");
        static String d = ObjectUtils.appendStrings(new StringBuilder(), b_2.a, "3-1");
        /**
         * From here on, the fields skip b_2.a and extend the root prefix instead. With the same
         * joining, e becomes "dim-2-3-1-1", not "dim-2-2-3-1-1".
         */
        public static String e = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-1-1");
        public static String f_3 = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-1-2");
        public static String g = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-2-1");
        public static String h = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-2-2");
        public static String i = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-3-1");
        public static String j = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-3-2");
        public static String k = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-4-1");
        public static String l = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-4-2");
        public static String m = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-5-1");
        public static String n = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-5-2");
        public static String o = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-6-1");
        public static String p = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-6-2");
        public static String q = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-7-1");
        public static String r = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-7-2");
        public static String s = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-8-1");
        public static String t = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-8-2");
        public static String u = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-9-1");
        public static String v = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-9-2");
        /**
         * The middle number has two digits from here on, so a key such as "dim-2-3-10-1" is one
         * character longer than the keys before it.
         */
        public static String w = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-10-1");
        public static String x = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-10-2");
        public static String y = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-11-1");
        public static String z = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-11-2");
        /**
         * The last pair follows the same two-field pattern with a middle number of 13.
         */
        public static String A = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-13-1");
        public static String B = ObjectUtils.appendStrings(new StringBuilder(), f.a, "3-13-2");
    }

    /**
     * Package-private key holders, each built by extending this class's own prefix.
     */
    public static final class a_2 {
        /**
         * Must come first, because every later field in this class reads it while the class loads.
         * With in-order joining, this gives "dim-2-1-".
         */
        static String a = ObjectUtils.appendStrings(new StringBuilder(), f.a, "1-");
        /**
         * "dim-2-1-" plus "1-1" gives "dim-2-1-1-1". The groups numbered 1, 6, 17, 18 and 21 each
         * have four keys; every other group has one or two.
         */
        static String b = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "1-1");
        static String c = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "1-2");
        static String d = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "1-3");
        static String e = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "1-4");
        static String f_3 = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "2-1");
        static String g = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "2-2");
        static String h = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "2-3");
        static String i = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "2-4");
        static String j = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "3-1");
        static String k = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "4-1");
        static String l = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "5-1");
        static String m = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "6-1");
        static String n = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "6-2");
        static String o = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "6-3");
        static String p = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "6-4");
        static String q = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "7-1");
        static String r = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "8-1");
        static String s = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "9-1");
        static String t = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "10-1");
        static String u = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "11-1");
        static String v = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "12-1");
        static String w = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "13-1");
        static String x = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "14-1");
        static String y = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "15-1");
        static String z = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "16-1");
        static String A = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "16-2");
        static String B = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "17-1");
        static String C = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "17-2");
        static String D = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "17-3");
        static String E = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "17-4");
        static String F = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "18-1");
        static String G = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "18-2");
        static String H = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "18-3");
        static String I = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "18-4");
        static String J = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "19-1");
        static String K = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "20-1");
        static String L = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "21-1");
        static String M = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "21-2");
        static String N = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "21-3");
        static String O = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "21-4");
        /**
         * Last key in this class. With in-order joining, this gives "dim-2-1-22-1".
         */
        static String P = ObjectUtils.appendStrings(new StringBuilder(), a_2.a, "22-1");
    }
}
