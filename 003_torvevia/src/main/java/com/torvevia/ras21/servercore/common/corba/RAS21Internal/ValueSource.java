/*
 * Fixed set of seven value-source constants, each pairing an int code with one shared instance.
 * Instances can therefore be compared by identity and recovered from their code with from_int.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

//
// Enumeration: ValueSource
//
public final class ValueSource implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  /**
   * Declared before the constants because static fields initialize in textual order. Each
   * constant's constructor stores itself into __array, which would still be null if it were
   * declared later.
   */
  private static int __size = 7;
  private static ValueSource[] __array = new ValueSource [__size];

  public static final int _ValueSourceNoValue = 0;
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

  public int value ()
  {
    return __value;
  }

  /**
   * Looks the instance up by its code; any value outside 0 to 6 throws
   * ArrayIndexOutOfBoundsException instead of returning null.
   */
  public static ValueSource from_int (int value)
  {
    return __array[value];
  }

  /**
   * Registers the new instance at __array[value], so a second instance with the same code would
   * replace the first in from_int lookups.
   */
  protected ValueSource (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class ValueSource
