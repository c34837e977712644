package com.android.billingclient.api;

/** Test code only: makes the store stand-in's purchase flows end as paid, or unpaid again. */
public final class PlayStoreForTests {

    private PlayStoreForTests() {
    }

    public static void setPaid(boolean paid) {
        PlayStoreStandIn.setPaidForTests(paid);
    }
}
