package com.erp.hongyar.activity;

import com.erp.hongyar.AppHost;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The host's wait the contact and expense screens' tests share. */
final class ContactsHost {

    private ContactsHost() {
    }

    /** Pumps until the condition holds (at most 10 s of fake time) while the stand-in answers; fails if it never does. */
    static void pumpUntil(String what, BooleanSupplier done) {
        for (long t = 0; t < 10000 && !done.getAsBoolean(); t += 100) {
            AppHost.pump(100);
        }
        assertTrue(what, done.getAsBoolean());
        AppHost.pump(100);
    }
}
