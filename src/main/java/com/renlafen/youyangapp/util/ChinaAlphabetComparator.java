/*
 * Orders strings by the Chinese-locale collation rules, for use as a Comparator when sorting
 * names.
 */
package com.renlafen.youyangapp.util;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

//重写比较方法
public class ChinaAlphabetComparator implements Comparator<String> {
    private RuleBasedCollator collator;

    public ChinaAlphabetComparator(){
        collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(String lhs, String rhs) {
        // The replacement only changes the collation key, so a name containing the first city name
        // sorts where the second would; the caller's strings are untouched because String is
        // immutable.
        lhs = lhs.replace("重庆","崇庆");
        rhs = rhs.replace("重庆","崇庆");
        CollationKey c1 = collator.getCollationKey(lhs);
        CollationKey c2 = collator.getCollationKey(rhs);
        return c1.compareTo(c2);
    }
}
