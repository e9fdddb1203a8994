/*
 * Checks the signed answer that both UpgradeParse and SafeParse expect, which is a 32-character
 * hex MD5 of the body followed by the body. An answer is accepted only when the digest matches the
 * body.
 */
package com.zenvabex.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvabex.dialog.SafeParse;
import com.zenvabex.utils.SecurityUtils;

import org.junit.Test;

public class AnswerMd5Test {

    private static final String BODY = "{\"errno\":\"0\",\"version_name\":\"电视 2.0\"}";

    @Test
    public void anAnswerHoldsOnlyWhenItsMd5MatchesItsBody() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtils.encryptMD5("abc"));
        String answer = SecurityUtils.encryptMD5(BODY) + BODY;
        String tampered = answer.replace("2.0", "2.1");
        UpgradeParse upgrade = new UpgradeParse();
        assertTrue(upgrade.checkDataMd5(answer));
        // parse() takes no argument, so it reads the body that checkDataMd5 accepted on this same
        // instance; call the check first.
        assertEquals("电视 2.0", upgrade.parse().version_name);
        // An uppercase digest passes too, so the comparison ignores letter case.
        assertTrue(new UpgradeParse().checkDataMd5(answer.substring(0, 32).toUpperCase() + BODY));
        assertFalse(new UpgradeParse().checkDataMd5(tampered));
        // Thirty-one characters cannot hold a whole digest, so the check returns false instead of
        // throwing.
        assertFalse(new UpgradeParse().checkDataMd5(answer.substring(0, 31)));
        assertEquals("0", new SafeParse().parse(answer).errno);
        assertNull(new SafeParse().parse(tampered));
        assertNull(new SafeParse().parse("0123456789"));
    }
}
