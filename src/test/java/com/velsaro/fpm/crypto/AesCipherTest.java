package com.velsaro.fpm.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import javax.crypto.BadPaddingException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stored accounts are kept encrypted with AesCipher; sign-in reads them back with the same key and iv. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCipherTest {
    @Test
    public void decryptsWithItsKeyAndRefusesAnother() throws Exception {
        String key = AesCipher.generateKey();
        String iv = AesCipher.generateIv();
        String stored = AesCipher.encrypt(key, iv, "[{\"email\":\"a@b.c\",\"password\":\"pw\"}]");
        assertNotEquals("[{\"email\":\"a@b.c\",\"password\":\"pw\"}]", stored);
        assertEquals("[{\"email\":\"a@b.c\",\"password\":\"pw\"}]", AesCipher.decrypt(key, iv, stored));
        try {
            String wrong = AesCipher.decrypt(AesCipher.generateKey(), iv, stored);
            assertNotEquals("[{\"email\":\"a@b.c\",\"password\":\"pw\"}]", wrong);
        } catch (BadPaddingException expected) {
            // the usual outcome of a wrong key
        }
    }
}
