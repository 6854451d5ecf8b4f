/*
 * Represents a CORBA IDL enum of where a value came from, as seven singleton instances with codes
 * 0 to 6. Each instance records itself in a static array under its code while it is constructed,
 * so from_int can turn a wire code back into the same instance whose value() produced it.
 */
package com.torvevia.framework.servers.ras21.core.common.corba.RAS21Internal;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ValueSource
    implements IDLEntity
{
    //
    // Static fields
    //
    private static ValueSource[] values_ = new ValueSource[7];

    //
    // Instance fields
    //
    private int value_;

    //
    // Static fields
    //
    public static final int _ValueSourceNoValue = 0;
    /**
     * values_ is declared earlier, so it already exists when these constructors run; moving it
     * below them would leave it null during construction.
     */
    public static final ValueSource ValueSourceNoValue = new ValueSource(_ValueSourceNoValue);
    public static final int _ValueSourceDefaultValue = 1;
    public static final ValueSource ValueSourceDefaultValue = new ValueSource(_ValueSourceDefaultValue);
    public static final int _ValueSourceFromCommandLineArgument = 2;
    public static final ValueSource ValueSourceFromCommandLineArgument = new ValueSource(_ValueSourceFromCommandLineArgument);
    public static final int _ValueSourceFromServerStoredConfiguration = 3;
    public static final ValueSource ValueSourceFromServerStoredConfiguration = new ValueSource(_ValueSourceFromServerStoredConfiguration);
    public static final int _ValueSourceFromRegistry = 4;
    public static final ValueSource ValueSourceFromRegistry = new ValueSource(_ValueSourceFromRegistry);
    public static final int _ValueSourceFromServerConfigurationProxy = 5;
    public static final ValueSource ValueSourceFromServerConfigurationProxy = new ValueSource(_ValueSourceFromServerConfigurationProxy);
    public static final int _ValueSourceSetValue = 6;
    public static final ValueSource ValueSourceSetValue = new ValueSource(_ValueSourceSetValue);

    //
    // Constructors and instance methods
    //
    protected ValueSource(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }


    //
    // Static methods
    //
    public static ValueSource from_int(int value)
    {
        // Codes outside 0 to 6, such as from_int(7), throw ArrayIndexOutOfBoundsException rather
        // than returning null.
        return values_[value];
    }

}  // end final class ValueSource
