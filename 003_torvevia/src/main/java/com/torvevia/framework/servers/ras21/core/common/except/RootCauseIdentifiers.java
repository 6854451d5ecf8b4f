/*
 * Holds public string constants that callers pass as the root-cause argument when building a
 * ServerCoreException or one of its subclasses. ServerCoreException keeps the value unchanged and
 * returns it from getRootCause. Its toString and toDebugString print it in square brackets after
 * the message. Every constant's value is its own field name, so a bracketed identifier in a log
 * maps straight back to one field here. Because field names in a class are unique, no two
 * constants share a value. The class has no methods or state, only these constants.
 */
package com.torvevia.framework.servers.ras21.core.common.except;

/**
 * This class defines root cause identifiers.
 */
public class RootCauseIdentifiers
{
    //=========================================================================
    // Root-cause identifiers are used to indicate where in the code the fault
    // originated. In exceptions, the root-cause identifier is provided as a
    // parameter and is reported alongside the exception's message.
    //
    // Each numeric identifier is "RCIRASJ" followed by a 4-digit number.
    //=========================================================================
    //=========================================================================
    // Numeric root-cause identifiers.
    //=========================================================================
    public static final String RCIRASJTODO = "RCIRASJTODO";
    /**
     * The constants are compile-time constant strings built from literals, so Java copies their
     * values into every class that uses them. Changing a value therefore needs every caller to be
     * recompiled, or old copies will keep printing the old text. A new identifier should keep the
     * pattern of "RCIRASJ" plus four digits with the value equal to the name, so log output can
     * still be matched to a field. The pattern has the prefix followed by 4 digits, so the numeric
     * part stays within 1000 to 9999 here.
     */
    public static final String RCIRASJ1000 = "RCIRASJ1000";
    public static final String RCIRASJ1001 = "RCIRASJ1001";
    public static final String RCIRASJ1002 = "RCIRASJ1002";
    /**
     * The numbers are not consecutive: 1002 is followed by 1020 and then 1021. Before adding a new
     * number, check the whole list to confirm it is not already declared.
     */
    public static final String RCIRASJ1020 = "RCIRASJ1020";
    public static final String RCIRASJ1021 = "RCIRASJ1021";
    public static final String RCIRASJ1300 = "RCIRASJ1300";
    public static final String RCIRASJ1301 = "RCIRASJ1301";
    public static final String RCIRASJ1320 = "RCIRASJ1320";
    public static final String RCIRASJ1330 = "RCIRASJ1330";
    public static final String RCIRASJ1360 = "RCIRASJ1360";
    public static final String RCIRASJ1361 = "RCIRASJ1361";
    public static final String RCIRASJ1362 = "RCIRASJ1362";
    public static final String RCIRASJ1363 = "RCIRASJ1363";
    public static final String RCIRASJ1364 = "RCIRASJ1364";
    public static final String RCIRASJ1365 = "RCIRASJ1365";
    public static final String RCIRASJ1366 = "RCIRASJ1366";
    public static final String RCIRASJ1367 = "RCIRASJ1367";
    public static final String RCIRASJ1368 = "RCIRASJ1368";
    public static final String RCIRASJ1369 = "RCIRASJ1369";
    public static final String RCIRASJ1370 = "RCIRASJ1370";
    public static final String RCIRASJ1380 = "RCIRASJ1380";
    public static final String RCIRASJ1381 = "RCIRASJ1381";
    /**
     * This block runs from 1500 to 1551 with a gap between 1533 and 1540. Inside each run the
     * numbers are consecutive.
     */
    public static final String RCIRASJ1500 = "RCIRASJ1500";
    public static final String RCIRASJ1520 = "RCIRASJ1520";
    public static final String RCIRASJ1521 = "RCIRASJ1521";
    public static final String RCIRASJ1522 = "RCIRASJ1522";
    public static final String RCIRASJ1523 = "RCIRASJ1523";
    public static final String RCIRASJ1524 = "RCIRASJ1524";
    public static final String RCIRASJ1525 = "RCIRASJ1525";
    public static final String RCIRASJ1526 = "RCIRASJ1526";
    public static final String RCIRASJ1527 = "RCIRASJ1527";
    public static final String RCIRASJ1528 = "RCIRASJ1528";
    public static final String RCIRASJ1529 = "RCIRASJ1529";
    public static final String RCIRASJ1530 = "RCIRASJ1530";
    public static final String RCIRASJ1531 = "RCIRASJ1531";
    public static final String RCIRASJ1532 = "RCIRASJ1532";
    public static final String RCIRASJ1533 = "RCIRASJ1533";
    public static final String RCIRASJ1540 = "RCIRASJ1540";
    public static final String RCIRASJ1541 = "RCIRASJ1541";
    public static final String RCIRASJ1542 = "RCIRASJ1542";
    public static final String RCIRASJ1543 = "RCIRASJ1543";
    public static final String RCIRASJ1544 = "RCIRASJ1544";
    public static final String RCIRASJ1545 = "RCIRASJ1545";
    public static final String RCIRASJ1546 = "RCIRASJ1546";
    public static final String RCIRASJ1547 = "RCIRASJ1547";
    public static final String RCIRASJ1548 = "RCIRASJ1548";
    public static final String RCIRASJ1549 = "RCIRASJ1549";
    public static final String RCIRASJ1550 = "RCIRASJ1550";
    public static final String RCIRASJ1551 = "RCIRASJ1551";
    /**
     * The series jumps from 1551 to 3040, and then to 3300, 3520, 3560 and 3580 to 3584. Only the
     * values appear here, with no further meaning attached to these ranges.
     */
    public static final String RCIRASJ3040 = "RCIRASJ3040";
    public static final String RCIRASJ3300 = "RCIRASJ3300";
    public static final String RCIRASJ3301 = "RCIRASJ3301";
    public static final String RCIRASJ3520 = "RCIRASJ3520";
    public static final String RCIRASJ3560 = "RCIRASJ3560";
    public static final String RCIRASJ3580 = "RCIRASJ3580";
    public static final String RCIRASJ3581 = "RCIRASJ3581";
    public static final String RCIRASJ3582 = "RCIRASJ3582";
    public static final String RCIRASJ3583 = "RCIRASJ3583";
    public static final String RCIRASJ3584 = "RCIRASJ3584";
    /**
     * Numbers 4000 to 4002, 4020 to 4022 and the consecutive run 4060 to 4081 form this block.
     */
    public static final String RCIRASJ4000 = "RCIRASJ4000";
    public static final String RCIRASJ4001 = "RCIRASJ4001";
    public static final String RCIRASJ4002 = "RCIRASJ4002";
    public static final String RCIRASJ4020 = "RCIRASJ4020";
    public static final String RCIRASJ4021 = "RCIRASJ4021";
    public static final String RCIRASJ4022 = "RCIRASJ4022";
    public static final String RCIRASJ4060 = "RCIRASJ4060";
    public static final String RCIRASJ4061 = "RCIRASJ4061";
    public static final String RCIRASJ4062 = "RCIRASJ4062";
    public static final String RCIRASJ4063 = "RCIRASJ4063";
    public static final String RCIRASJ4064 = "RCIRASJ4064";
    public static final String RCIRASJ4065 = "RCIRASJ4065";
    public static final String RCIRASJ4066 = "RCIRASJ4066";
    public static final String RCIRASJ4067 = "RCIRASJ4067";
    public static final String RCIRASJ4068 = "RCIRASJ4068";
    public static final String RCIRASJ4069 = "RCIRASJ4069";
    public static final String RCIRASJ4070 = "RCIRASJ4070";
    public static final String RCIRASJ4071 = "RCIRASJ4071";
    public static final String RCIRASJ4072 = "RCIRASJ4072";
    public static final String RCIRASJ4073 = "RCIRASJ4073";
    public static final String RCIRASJ4074 = "RCIRASJ4074";
    public static final String RCIRASJ4075 = "RCIRASJ4075";
    public static final String RCIRASJ4076 = "RCIRASJ4076";
    public static final String RCIRASJ4077 = "RCIRASJ4077";
    public static final String RCIRASJ4078 = "RCIRASJ4078";
    public static final String RCIRASJ4079 = "RCIRASJ4079";
    public static final String RCIRASJ4080 = "RCIRASJ4080";
    public static final String RCIRASJ4081 = "RCIRASJ4081";
    /**
     * From here the 5000 series is consecutive, from 5000 through 5116, with no gaps.
     */
    public static final String RCIRASJ5000 = "RCIRASJ5000";
    public static final String RCIRASJ5001 = "RCIRASJ5001";
    public static final String RCIRASJ5002 = "RCIRASJ5002";
    public static final String RCIRASJ5003 = "RCIRASJ5003";
    public static final String RCIRASJ5004 = "RCIRASJ5004";
    public static final String RCIRASJ5005 = "RCIRASJ5005";
    public static final String RCIRASJ5006 = "RCIRASJ5006";
    public static final String RCIRASJ5007 = "RCIRASJ5007";
    public static final String RCIRASJ5008 = "RCIRASJ5008";
    public static final String RCIRASJ5009 = "RCIRASJ5009";
    public static final String RCIRASJ5010 = "RCIRASJ5010";
    public static final String RCIRASJ5011 = "RCIRASJ5011";
    public static final String RCIRASJ5012 = "RCIRASJ5012";
    public static final String RCIRASJ5013 = "RCIRASJ5013";
    public static final String RCIRASJ5014 = "RCIRASJ5014";
    public static final String RCIRASJ5015 = "RCIRASJ5015";
    public static final String RCIRASJ5016 = "RCIRASJ5016";
    public static final String RCIRASJ5017 = "RCIRASJ5017";
    /**
     * SerializationException._rethrowHelper uses this identifier when its Throwable is not already
     * a SerializationException, and hands it to ExceptionRethrower together with the Throwable.
     * Suppose the wrapped failure is a SerializationException with message M. Its toString then
     * gives "ErrorInternal \nM [RCIRASJ5018]\n", because that class always passes
     * ErrorCode.INTERNAL. If this value changed, logs would show the new text only after that
     * class was recompiled.
     */
    public static final String RCIRASJ5018 = "RCIRASJ5018";
    public static final String RCIRASJ5019 = "RCIRASJ5019";
    public static final String RCIRASJ5020 = "RCIRASJ5020";
    public static final String RCIRASJ5021 = "RCIRASJ5021";
    public static final String RCIRASJ5022 = "RCIRASJ5022";
    public static final String RCIRASJ5023 = "RCIRASJ5023";
    public static final String RCIRASJ5024 = "RCIRASJ5024";
    public static final String RCIRASJ5025 = "RCIRASJ5025";
    public static final String RCIRASJ5026 = "RCIRASJ5026";
    public static final String RCIRASJ5027 = "RCIRASJ5027";
    public static final String RCIRASJ5028 = "RCIRASJ5028";
    public static final String RCIRASJ5029 = "RCIRASJ5029";
    public static final String RCIRASJ5030 = "RCIRASJ5030";
    public static final String RCIRASJ5031 = "RCIRASJ5031";
    public static final String RCIRASJ5032 = "RCIRASJ5032";
    public static final String RCIRASJ5033 = "RCIRASJ5033";
    public static final String RCIRASJ5034 = "RCIRASJ5034";
    public static final String RCIRASJ5035 = "RCIRASJ5035";
    public static final String RCIRASJ5036 = "RCIRASJ5036";
    public static final String RCIRASJ5037 = "RCIRASJ5037";
    public static final String RCIRASJ5038 = "RCIRASJ5038";
    public static final String RCIRASJ5039 = "RCIRASJ5039";
    public static final String RCIRASJ5040 = "RCIRASJ5040";
    public static final String RCIRASJ5041 = "RCIRASJ5041";
    public static final String RCIRASJ5042 = "RCIRASJ5042";
    public static final String RCIRASJ5043 = "RCIRASJ5043";
    public static final String RCIRASJ5044 = "RCIRASJ5044";
    public static final String RCIRASJ5045 = "RCIRASJ5045";
    public static final String RCIRASJ5046 = "RCIRASJ5046";
    public static final String RCIRASJ5047 = "RCIRASJ5047";
    public static final String RCIRASJ5048 = "RCIRASJ5048";
    public static final String RCIRASJ5049 = "RCIRASJ5049";
    public static final String RCIRASJ5050 = "RCIRASJ5050";
    public static final String RCIRASJ5051 = "RCIRASJ5051";
    public static final String RCIRASJ5052 = "RCIRASJ5052";
    public static final String RCIRASJ5053 = "RCIRASJ5053";
    public static final String RCIRASJ5054 = "RCIRASJ5054";
    public static final String RCIRASJ5055 = "RCIRASJ5055";
    public static final String RCIRASJ5056 = "RCIRASJ5056";
    public static final String RCIRASJ5057 = "RCIRASJ5057";
    public static final String RCIRASJ5058 = "RCIRASJ5058";
    public static final String RCIRASJ5059 = "RCIRASJ5059";
    public static final String RCIRASJ5060 = "RCIRASJ5060";
    public static final String RCIRASJ5061 = "RCIRASJ5061";
    public static final String RCIRASJ5062 = "RCIRASJ5062";
    public static final String RCIRASJ5063 = "RCIRASJ5063";
    public static final String RCIRASJ5064 = "RCIRASJ5064";
    public static final String RCIRASJ5065 = "RCIRASJ5065";
    public static final String RCIRASJ5066 = "RCIRASJ5066";
    public static final String RCIRASJ5067 = "RCIRASJ5067";
    public static final String RCIRASJ5068 = "RCIRASJ5068";
    public static final String RCIRASJ5069 = "RCIRASJ5069";
    public static final String RCIRASJ5070 = "RCIRASJ5070";
    public static final String RCIRASJ5071 = "RCIRASJ5071";
    public static final String RCIRASJ5072 = "RCIRASJ5072";
    public static final String RCIRASJ5073 = "RCIRASJ5073";
    public static final String RCIRASJ5074 = "RCIRASJ5074";
    public static final String RCIRASJ5075 = "RCIRASJ5075";
    public static final String RCIRASJ5076 = "RCIRASJ5076";
    public static final String RCIRASJ5077 = "RCIRASJ5077";
    public static final String RCIRASJ5078 = "RCIRASJ5078";
    public static final String RCIRASJ5079 = "RCIRASJ5079";
    public static final String RCIRASJ5080 = "RCIRASJ5080";
    public static final String RCIRASJ5081 = "RCIRASJ5081";
    public static final String RCIRASJ5082 = "RCIRASJ5082";
    public static final String RCIRASJ5083 = "RCIRASJ5083";
    public static final String RCIRASJ5084 = "RCIRASJ5084";
    public static final String RCIRASJ5085 = "RCIRASJ5085";
    public static final String RCIRASJ5086 = "RCIRASJ5086";
    public static final String RCIRASJ5087 = "RCIRASJ5087";
    public static final String RCIRASJ5088 = "RCIRASJ5088";
    public static final String RCIRASJ5089 = "RCIRASJ5089";
    public static final String RCIRASJ5090 = "RCIRASJ5090";
    public static final String RCIRASJ5091 = "RCIRASJ5091";
    public static final String RCIRASJ5092 = "RCIRASJ5092";
    public static final String RCIRASJ5093 = "RCIRASJ5093";
    public static final String RCIRASJ5094 = "RCIRASJ5094";
    public static final String RCIRASJ5095 = "RCIRASJ5095";
    public static final String RCIRASJ5096 = "RCIRASJ5096";
    public static final String RCIRASJ5097 = "RCIRASJ5097";
    public static final String RCIRASJ5098 = "RCIRASJ5098";
    public static final String RCIRASJ5099 = "RCIRASJ5099";
    public static final String RCIRASJ5100 = "RCIRASJ5100";
    public static final String RCIRASJ5101 = "RCIRASJ5101";
    public static final String RCIRASJ5102 = "RCIRASJ5102";
    public static final String RCIRASJ5103 = "RCIRASJ5103";
    public static final String RCIRASJ5104 = "RCIRASJ5104";
    public static final String RCIRASJ5105 = "RCIRASJ5105";
    public static final String RCIRASJ5106 = "RCIRASJ5106";
    public static final String RCIRASJ5107 = "RCIRASJ5107";
    public static final String RCIRASJ5108 = "RCIRASJ5108";
    public static final String RCIRASJ5109 = "RCIRASJ5109";
    public static final String RCIRASJ5110 = "RCIRASJ5110";
    public static final String RCIRASJ5111 = "RCIRASJ5111";
    public static final String RCIRASJ5112 = "RCIRASJ5112";
    public static final String RCIRASJ5113 = "RCIRASJ5113";
    public static final String RCIRASJ5114 = "RCIRASJ5114";
    public static final String RCIRASJ5115 = "RCIRASJ5115";
    /**
     * This is the last declared identifier. A new one appended after it, such as 5117, would keep
     * the 5000 run consecutive.
     */
    public static final String RCIRASJ5116 = "RCIRASJ5116";
} // End of RootCauseIdentifiers class
