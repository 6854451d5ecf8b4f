package com.torvevia.ras21.processingsubsystem.sdk.internal;

/**
 * RootCauseIdentifiers is the master list for internal root cause identifiers, 
 * so we don't have to synchronize separate values across processing subsystems
 *
 */
public abstract class RootCauseIdentifiers {
	
	/**
	 * Each value equals its constant's name, so an id seen in a log can be searched for directly.
	 * ProcessingSubsystemFactory uses each id at exactly one failure point.
	 */
	public static final String PSSWRAPJ1000 = "PSSWRAPJ1000";
	public static final String PSSWRAPJ1001 = "PSSWRAPJ1001";
	public static final String PSSWRAPJ1002 = "PSSWRAPJ1002";
	public static final String PSSWRAPJ1003 = "PSSWRAPJ1003";
	public static final String PSSWRAPJ1004 = "PSSWRAPJ1004";
	public static final String PSSWRAPJ1005 = "PSSWRAPJ1005";
	public static final String PSSWRAPJ1006 = "PSSWRAPJ1006";
	

	
}
