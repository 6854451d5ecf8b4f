/*
 * Holds the string constants passed as root cause identifiers. Each value is exactly its
 * constant's name, so a code seen in a log or exception can be searched for directly in the
 * source. ProcessingRequestMap passes them as the second argument of PSSAdapterException and also
 * puts them in parentheses in its log text. The constants fall into five blocks separated by blank
 * lines, numbered in the thousands from 1 to 5.
 */
package com.torvevia.ras21.servercore.bridge.common;

/**
 * This class contains the root cause identifiers for the adapter
 */
public class RootCauseIdentifiers {

    /**
     * Thirteen constants, 1000 through 1012, with no gaps.
     */
    public static final String R21ADAPTJ1000 = "R21ADAPTJ1000";
    public static final String R21ADAPTJ1001 = "R21ADAPTJ1001";
    public static final String R21ADAPTJ1002 = "R21ADAPTJ1002";
    public static final String R21ADAPTJ1003 = "R21ADAPTJ1003";
    public static final String R21ADAPTJ1004 = "R21ADAPTJ1004";
    public static final String R21ADAPTJ1005 = "R21ADAPTJ1005";
    public static final String R21ADAPTJ1006 = "R21ADAPTJ1006";
    public static final String R21ADAPTJ1007 = "R21ADAPTJ1007";
    public static final String R21ADAPTJ1008 = "R21ADAPTJ1008";
    public static final String R21ADAPTJ1009 = "R21ADAPTJ1009";
    public static final String R21ADAPTJ1010 = "R21ADAPTJ1010";
    public static final String R21ADAPTJ1011 = "R21ADAPTJ1011";
    public static final String R21ADAPTJ1012 = "R21ADAPTJ1012";

    /**
     * Thirteen constants, 2000 through 2012. Of these, 2003 to 2012 are raised by
     * ProcessingRequestMap, one per check, so each of those codes points to a single failure site.
     */
    public static final String R21ADAPTJ2000 = "R21ADAPTJ2000";
    public static final String R21ADAPTJ2001 = "R21ADAPTJ2001";
    public static final String R21ADAPTJ2002 = "R21ADAPTJ2002";
    /**
     * Raised by lookupOrAdd when the flag holder itself is null. This is the first check made,
     * before any state changes.
     */
    public static final String R21ADAPTJ2003 = "R21ADAPTJ2003";
    /**
     * Raised by lookupOrAdd when the request ID holder is null. This check comes second.
     */
    public static final String R21ADAPTJ2004 = "R21ADAPTJ2004";
    /**
     * Raised by lookupOrAdd when the processing request string holder is null.
     */
    public static final String R21ADAPTJ2005 = "R21ADAPTJ2005";
    /**
     * Raised by lookupOrAdd when the processing request buffer holder is null. This is the last
     * holder check.
     */
    public static final String R21ADAPTJ2006 = "R21ADAPTJ2006";
    /**
     * Raised by lookupOrAdd when the flag asks for a lookup but the ID holder's value is null.
     */
    public static final String R21ADAPTJ2007 = "R21ADAPTJ2007";
    /**
     * Raised by lookupOrAdd when the map's get throws NullPointerException during a lookup.
     */
    public static final String R21ADAPTJ2008 = "R21ADAPTJ2008";
    /**
     * Raised by lookupOrAdd when a lookup ID has no entry in the map. The message carries the ID
     * that was asked for.
     */
    public static final String R21ADAPTJ2009 = "R21ADAPTJ2009";
    /**
     * Raised by lookupOrAdd when the map's put throws NullPointerException while a new entry is
     * stored.
     */
    public static final String R21ADAPTJ2010 = "R21ADAPTJ2010";
    /**
     * Raised by lookupOrAdd when put returned an earlier entry, after that entry has been put
     * back. Unlike the other codes, this one is logged with LOGGER.error, and only when the ERROR
     * level is enabled, rather than through assertLog.
     */
    public static final String R21ADAPTJ2011 = "R21ADAPTJ2011";
    /**
     * Raised by remove when the map's remove throws NullPointerException.
     */
    public static final String R21ADAPTJ2012 = "R21ADAPTJ2012";

    /**
     * Thirty-three constants, 3000 through 3032, with no gaps.
     */
    public static final String R21ADAPTJ3000 = "R21ADAPTJ3000";
    public static final String R21ADAPTJ3001 = "R21ADAPTJ3001";
    public static final String R21ADAPTJ3002 = "R21ADAPTJ3002";
    public static final String R21ADAPTJ3003 = "R21ADAPTJ3003";
    public static final String R21ADAPTJ3004 = "R21ADAPTJ3004";
    public static final String R21ADAPTJ3005 = "R21ADAPTJ3005";
    public static final String R21ADAPTJ3006 = "R21ADAPTJ3006";
    public static final String R21ADAPTJ3007 = "R21ADAPTJ3007";
    public static final String R21ADAPTJ3008 = "R21ADAPTJ3008";
    public static final String R21ADAPTJ3009 = "R21ADAPTJ3009";
    public static final String R21ADAPTJ3010 = "R21ADAPTJ3010";
    public static final String R21ADAPTJ3011 = "R21ADAPTJ3011";
    public static final String R21ADAPTJ3012 = "R21ADAPTJ3012";
    public static final String R21ADAPTJ3013 = "R21ADAPTJ3013";
    public static final String R21ADAPTJ3014 = "R21ADAPTJ3014";
    public static final String R21ADAPTJ3015 = "R21ADAPTJ3015";
    public static final String R21ADAPTJ3016 = "R21ADAPTJ3016";
    public static final String R21ADAPTJ3017 = "R21ADAPTJ3017";
    public static final String R21ADAPTJ3018 = "R21ADAPTJ3018";
    public static final String R21ADAPTJ3019 = "R21ADAPTJ3019";
    public static final String R21ADAPTJ3020 = "R21ADAPTJ3020";
    public static final String R21ADAPTJ3021 = "R21ADAPTJ3021";
    public static final String R21ADAPTJ3022 = "R21ADAPTJ3022";
    public static final String R21ADAPTJ3023 = "R21ADAPTJ3023";
    public static final String R21ADAPTJ3024 = "R21ADAPTJ3024";
    public static final String R21ADAPTJ3025 = "R21ADAPTJ3025";
    public static final String R21ADAPTJ3026 = "R21ADAPTJ3026";
    public static final String R21ADAPTJ3027 = "R21ADAPTJ3027";
    public static final String R21ADAPTJ3028 = "R21ADAPTJ3028";
    public static final String R21ADAPTJ3029 = "R21ADAPTJ3029";
    public static final String R21ADAPTJ3030 = "R21ADAPTJ3030";
    public static final String R21ADAPTJ3031 = "R21ADAPTJ3031";
    public static final String R21ADAPTJ3032 = "R21ADAPTJ3032";

    /**
     * Seventeen constants, 4001 through 4017. This block starts at 4001, so no R21ADAPTJ4000
     * constant exists.
     */
    public static final String R21ADAPTJ4001 = "R21ADAPTJ4001";
    public static final String R21ADAPTJ4002 = "R21ADAPTJ4002";
    public static final String R21ADAPTJ4003 = "R21ADAPTJ4003";
    public static final String R21ADAPTJ4004 = "R21ADAPTJ4004";
    public static final String R21ADAPTJ4005 = "R21ADAPTJ4005";
    public static final String R21ADAPTJ4006 = "R21ADAPTJ4006";
    public static final String R21ADAPTJ4007 = "R21ADAPTJ4007";
    public static final String R21ADAPTJ4008 = "R21ADAPTJ4008";
    public static final String R21ADAPTJ4009 = "R21ADAPTJ4009";
    public static final String R21ADAPTJ4010 = "R21ADAPTJ4010";
    public static final String R21ADAPTJ4011 = "R21ADAPTJ4011";
    public static final String R21ADAPTJ4012 = "R21ADAPTJ4012";
    public static final String R21ADAPTJ4013 = "R21ADAPTJ4013";
    public static final String R21ADAPTJ4014 = "R21ADAPTJ4014";
    public static final String R21ADAPTJ4015 = "R21ADAPTJ4015";
    public static final String R21ADAPTJ4016 = "R21ADAPTJ4016";
    public static final String R21ADAPTJ4017 = "R21ADAPTJ4017";

    /**
     * Runs from 5011 to 5100 with numbers left out. The missing ones are 5014, 5036, 5038, 5042,
     * 5044, 5063, 5076, 5077, 5080, 5081, 5083 to 5091, and 5095. A reference to any of those
     * numbers will not compile against this class.
     */
    public static final String R21ADAPTJ5011 = "R21ADAPTJ5011";
    public static final String R21ADAPTJ5012 = "R21ADAPTJ5012";
    public static final String R21ADAPTJ5013 = "R21ADAPTJ5013";
    public static final String R21ADAPTJ5015 = "R21ADAPTJ5015";
    public static final String R21ADAPTJ5016 = "R21ADAPTJ5016";
    public static final String R21ADAPTJ5017 = "R21ADAPTJ5017";
    public static final String R21ADAPTJ5018 = "R21ADAPTJ5018";
    public static final String R21ADAPTJ5019 = "R21ADAPTJ5019";
    public static final String R21ADAPTJ5020 = "R21ADAPTJ5020";
    public static final String R21ADAPTJ5021 = "R21ADAPTJ5021";
    public static final String R21ADAPTJ5022 = "R21ADAPTJ5022";
    public static final String R21ADAPTJ5023 = "R21ADAPTJ5023";
    public static final String R21ADAPTJ5024 = "R21ADAPTJ5024";
    public static final String R21ADAPTJ5025 = "R21ADAPTJ5025";
    public static final String R21ADAPTJ5026 = "R21ADAPTJ5026";
    public static final String R21ADAPTJ5027 = "R21ADAPTJ5027";
    public static final String R21ADAPTJ5028 = "R21ADAPTJ5028";
    public static final String R21ADAPTJ5029 = "R21ADAPTJ5029";
    public static final String R21ADAPTJ5030 = "R21ADAPTJ5030";
    public static final String R21ADAPTJ5031 = "R21ADAPTJ5031";
    public static final String R21ADAPTJ5032 = "R21ADAPTJ5032";
    public static final String R21ADAPTJ5033 = "R21ADAPTJ5033";
    public static final String R21ADAPTJ5034 = "R21ADAPTJ5034";
    public static final String R21ADAPTJ5035 = "R21ADAPTJ5035";
    public static final String R21ADAPTJ5037 = "R21ADAPTJ5037";
    public static final String R21ADAPTJ5039 = "R21ADAPTJ5039";
    public static final String R21ADAPTJ5040 = "R21ADAPTJ5040";
    public static final String R21ADAPTJ5041 = "R21ADAPTJ5041";
    public static final String R21ADAPTJ5043 = "R21ADAPTJ5043";
    public static final String R21ADAPTJ5045 = "R21ADAPTJ5045";
    public static final String R21ADAPTJ5046 = "R21ADAPTJ5046";
    public static final String R21ADAPTJ5047 = "R21ADAPTJ5047";
    public static final String R21ADAPTJ5048 = "R21ADAPTJ5048";
    public static final String R21ADAPTJ5049 = "R21ADAPTJ5049";
    public static final String R21ADAPTJ5050 = "R21ADAPTJ5050";
    public static final String R21ADAPTJ5051 = "R21ADAPTJ5051";
    public static final String R21ADAPTJ5052 = "R21ADAPTJ5052";
    public static final String R21ADAPTJ5053 = "R21ADAPTJ5053";
    public static final String R21ADAPTJ5054 = "R21ADAPTJ5054";
    public static final String R21ADAPTJ5055 = "R21ADAPTJ5055";
    public static final String R21ADAPTJ5056 = "R21ADAPTJ5056";
    public static final String R21ADAPTJ5057 = "R21ADAPTJ5057";
    public static final String R21ADAPTJ5058 = "R21ADAPTJ5058";
    public static final String R21ADAPTJ5059 = "R21ADAPTJ5059";
    public static final String R21ADAPTJ5060 = "R21ADAPTJ5060";
    public static final String R21ADAPTJ5061 = "R21ADAPTJ5061";
    public static final String R21ADAPTJ5062 = "R21ADAPTJ5062";
    public static final String R21ADAPTJ5064 = "R21ADAPTJ5064";
    public static final String R21ADAPTJ5065 = "R21ADAPTJ5065";
    public static final String R21ADAPTJ5066 = "R21ADAPTJ5066";
    public static final String R21ADAPTJ5067 = "R21ADAPTJ5067";
    public static final String R21ADAPTJ5068 = "R21ADAPTJ5068";
    public static final String R21ADAPTJ5069 = "R21ADAPTJ5069";
    public static final String R21ADAPTJ5070 = "R21ADAPTJ5070";
    public static final String R21ADAPTJ5071 = "R21ADAPTJ5071";
    public static final String R21ADAPTJ5072 = "R21ADAPTJ5072";
    public static final String R21ADAPTJ5073 = "R21ADAPTJ5073";
    public static final String R21ADAPTJ5074 = "R21ADAPTJ5074";
    public static final String R21ADAPTJ5075 = "R21ADAPTJ5075";
    public static final String R21ADAPTJ5078 = "R21ADAPTJ5078";
    public static final String R21ADAPTJ5079 = "R21ADAPTJ5079";
    public static final String R21ADAPTJ5082 = "R21ADAPTJ5082";
    public static final String R21ADAPTJ5092 = "R21ADAPTJ5092";
    public static final String R21ADAPTJ5093 = "R21ADAPTJ5093";
    public static final String R21ADAPTJ5094 = "R21ADAPTJ5094";
    public static final String R21ADAPTJ5096 = "R21ADAPTJ5096";
    public static final String R21ADAPTJ5097 = "R21ADAPTJ5097";
    public static final String R21ADAPTJ5098 = "R21ADAPTJ5098";
    public static final String R21ADAPTJ5099 = "R21ADAPTJ5099";
    public static final String R21ADAPTJ5100 = "R21ADAPTJ5100";
}
