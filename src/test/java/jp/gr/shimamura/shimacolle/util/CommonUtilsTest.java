/*
 * Checks that isVersionLower compares dotted versions number by number, not as text. It also
 * checks that isVersionUnsupported and isVersionOutdated treat equal or older versions as fine.
 */
package jp.gr.shimamura.shimacolle.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void versionsCompareNumberByNumber() {
        // Compared as text, "1.1.9" would sort above "1.1.10"; compared as numbers, the last parts
        // are 9 and 10.
        assertTrue(CommonUtils.isVersionLower("1.1.9", "1.1.10"));
        assertTrue(CommonUtils.isVersionLower("1.9.9", "2.0.0"));
        assertFalse(CommonUtils.isVersionLower("1.1.10", "1.1.9"));
        assertFalse(CommonUtils.isVersionLower("1.2.0", "1.2.0"));
        // アプリ自身（1.1.1）より新しいものだけが、サポート外・更新ありになる
        assertFalse(CommonUtils.isVersionUnsupported("1.1.1"));
        assertTrue(CommonUtils.isVersionUnsupported("1.1.2"));
        assertFalse(CommonUtils.isVersionOutdated("1.0.9"));
        assertTrue(CommonUtils.isVersionOutdated("1.2.0"));
    }
}
