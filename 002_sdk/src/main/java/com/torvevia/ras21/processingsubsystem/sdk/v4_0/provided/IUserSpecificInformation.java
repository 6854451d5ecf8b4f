package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

/**
 * This interface donotes the user specific information
 */
public interface IUserSpecificInformation {

	/**
	 * Returns a boxed Integer rather than a Locale; check null before unboxing.
	 */
	public Integer getPreferredViewingLocale();

	public String getSecondaryUserName();

	public String getSecondaryPassword();

	public String getSlUserSecurityHash();	
}
