/*
 * Defines four version markers as singleton instances with levels 1 to 4, with Latest pointing at
 * V4 and V listing all four in ascending order. Through the subclass chain, V3 and V4 are also
 * instances of V2, while V1 stands outside that chain.
 */
package com.cydevia.api.app.objects.meta;

public class Views {
    public static class Version {
        private int level;
        private Version() {}
        private Version(int level) {
            this.level = level;
        }
        public static final Version V1 = new V1();
        public static final Version V2 = new V2();
        public static final Version V3 = new V3();
        public static final Version V4 = new V4();
        public static final Version Latest = V4;
        public static final Version[] V = {V1, V2, V3, V4};
    }

    public static class V1 extends Version {
        private V1() {
            super(1);
        }
    }

    public static class V2 extends Version {
        private V2() {
            super(2);
        }

        private V2(int level) {
            super(level);
        }
    }

    /**
     * Extending V2, not Version, makes any type check for V2 also match V3 and V4.
     */
    public static class V3 extends V2 {
        private V3() {
            super(3);
        }

        private V3(int level) {
            super(level);
        }
    }

    public static class V4 extends V3 {
        private V4() {
            super(4);
        }
    }
}
