/*
 * Maps a bank's display name to its position in a fixed list and uses that position to look up the
 * drawable, colour or string resource named bank_<index>. An unknown, null or empty name gives 0
 * instead of a lookup.
 */
package com.fentenix.ui.bank;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.ui.resource.ResourceIds;

public final class BankLookup
{
    /** The bank's image (drawable bank_<index>), 0 for an unknown bank. */
    public static int getImageRes(Context context, String bankName)
    {
        int index = indexOfBank(bankName);
        // A known bank whose resource does not exist still yields 0, because getIdentifier returns
        // 0 when nothing matches.
        return index < 0 ? 0 : ResourceIds.getDrawableRes(context, "bank_" + index);
    }
    
    /** The bank's colour (color bank_<index>), 0 for an unknown bank. */
    public static int getColorRes(Context context, String bankName)
    {
        int index = indexOfBank(bankName);
        return index < 0 ? 0 : ResourceIds.getColorRes(context, "bank_" + index);
    }
    
    /** The bank's name text (string bank_<index>), 0 for an unknown bank. */
    public static int getNameRes(Context context, String bankName)
    {
        int index = indexOfBank(bankName);
        return index < 0 ? 0 : ResourceIds.getStringRes(context, "bank_" + index);
    }

    /**
     * Position is the resource suffix: "工商银行" sits at index 2 and maps to bank_2. Inserting a name
     * shifts the resources of every bank after it.
     */
    private static final String[] BANK_NAMES = new String[] { "应用豆", "北京银行", "工商银行", "光大银行",
            "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行", "交通银行","民生银行", "农业银行", "浦发银行",
            "上海银行","深发银行", "兴业银行", "招商银行", "中国人民银行", "中国银行", "中国邮政", "中信银行"};

    private static int indexOfBank(String bankName)
    {
        // The match is exact and case-sensitive over all 21 entries, and the first equal entry
        // wins.
        if (!TextUtils.isEmpty(bankName))
        {
            for (int i = 0; i < BANK_NAMES.length; i++)
            {
                if (bankName.equals(BANK_NAMES[i]))
                {
                    return i;
                }
            }
        }

        return -1;
    }

}
