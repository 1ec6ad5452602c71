package com.s.as.libpluginplatform;

public final class R {

    private R() {
    }

}
