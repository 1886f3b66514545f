/*
 * Checks that reading the VH parameter of a shared connection link keeps an encoded plus (%2B) as
 * a plus, while a bare plus decodes to a space.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reconstruction key of a shared connection link (VH parameter). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UrlUtilsTest {

    @Test
    public void encodedPlusInTheKeyStaysAPlus() {
        Uri uri = Uri.parse("https://example.org/bin/query.exe?L=vs&VH=%C2%B6HKI%C2%B6T%24A%3D1%40O%3DA%2BB%40+x");
        // The bare plus before x is read as a space.
        assertEquals("\u00b6HKI\u00b6T$A=1@O=A+B@ x", UrlUtils.getReconstructionKeyFromUrl(uri));
    }
}
