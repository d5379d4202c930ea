package com.renvozo.mtlab.libomp;

public final class R {
    private R() {}
}
