/*
 * Enum-like set of seven template types, each pairing a numeric code with a name. A private
 * constructor records every instance in a static lookup array, and that array is declared before
 * the constants so it already exists when their initializers run. The two convert methods scan the
 * array to map a code or a name back to its instance.
 */
package com.tencent.grobot.presenter.jce;

import java.io.Serializable;

public final class TplType implements Serializable
{
    private static TplType[] __values = new TplType[7];
    private int __value;
    private String __T = new String();

    public static final int _Text = 1;
    public static final TplType Text = new TplType(0, _Text, "Text");
    public static final int _Image = 2;
    public static final TplType Image = new TplType(1, _Image, "Image");
    public static final int _Video = 3;
    public static final TplType Video = new TplType(2, _Video, "Video");
    public static final int _Tip = 4;
    public static final TplType Tip = new TplType(3, _Tip, "Tip");
    public static final int _Tool = 5;
    public static final TplType Tool = new TplType(4, _Tool, "Tool");
    public static final int _Container = 6;
    public static final TplType Container = new TplType(5, _Container, "Container");
    public static final int _HotQuestion = 7;
    public static final TplType HotQuestion = new TplType(6, _HotQuestion, "HotQuestion");

    public static TplType convert(int val)
    {
        // Linear search by code: convert(3) returns Video. A code outside 1 to 7 reaches the end
        // and returns null, after an assertion failure when assertions are enabled.
        for(int __i = 0; __i < __values.length; __i++)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        assert(false);
        return null;
    }

    /**
     * Matches the exact, case-sensitive name, so "Tip" yields the instance whose value is 4, and
     * an unknown name returns null.
     */
    public static TplType convert(String val)
    {
        for(int __i = 0; __i < __values.length; __i++)
        {
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        assert(false);
        return null;
    }

    public int value()
    {
        return __value;
    }

    @Override
    public String toString()
    {
        return __T;
    }

    private TplType(int index, int val, String s)
    {
        __T = s; __value = val; __values[index] = this;
    }

};
