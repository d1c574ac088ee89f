package com.mivaro.fpinterface;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int p_0011 = 2131165627;

        private drawable() {}
    }
}
